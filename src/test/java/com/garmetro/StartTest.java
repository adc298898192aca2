/*
 * Drives the app's start under Robolectric: splash() builds SplashActivity, runs three seconds of
 * main-looper time and requires the splash to be finishing, so its next started intent can be
 * read. The routing test runs the splash twice, first with no saved session and then after writing
 * login flags into the shared preferences, and checks the screen and chat login each time. The
 * second test opens MainActivity for a logged-in user and walks its four tabs, the publish popup
 * and the double back press, with real sleeps between the presses.
 */
package com.garmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.garmetro.activity.FindActivity;
import com.garmetro.activity.HomeActivity;
import com.garmetro.activity.MeActivity;
import com.garmetro.activity.MessageActivity;
import com.garmetro.activity.PublishImgActivity;
import com.garmetro.activity.ServiesListActivity;
import com.garmetro.activity.SplashActivity;
import com.garmetro.activity.ViewFlipperActivity;
import com.garmetro.backend.Store;
import com.garmetro.utils.SetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J1 (the splash routes by the kept session) and J6 (the main screen's tabs, publish menu and back twice). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Three seconds of virtual looper time cover the splash's delayed work; after that the splash
     * must have finished and queued its next screen.
     */
    private static SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void splashRoutesToIntroOrToMainWithChatLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // No login flags are stored yet, so the splash is expected to open the intro
        // (ViewFlipperActivity).
        AppRun.started(splash(), ViewFlipperActivity.class);

        Store.User user = AppRun.login(app, "小红");
        // Writes the flags a login keeps: isLogin and the chat key "hx" plus the user id; commit()
        // writes synchronously, so the next splash reads them.
        SetUtils.getSPEditor(app).putBoolean("isLogin", true).putString("userHuanKey", "hx" + user.id).commit();
        // With a session the splash must open MainActivity with toMain set to "toJudge" and also
        // log the chat client in under the stored key.
        assertEquals("toJudge", AppRun.started(splash(), MainActivity.class).getStringExtra("toMain"));
        assertEquals("hx" + user.id, EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void mainTabsHighlightPublishMenuOpensAndBackTwiceLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRun.login(app, "小刚");
        MainActivity main = AppRun.open(MainActivity.class, new Intent().putExtra("toMain", "toJudge"));
        // Parallel arrays indexed by tab: entry i of each gives the clickable layout, the icon,
        // the label, the {plain, highlighted} drawables and the activity that tab hosts.
        int[] layouts = {R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4};
        int[] imgs = {R.id.img1, R.id.img2, R.id.img3, R.id.img4};
        int[] tvs = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4};
        int[][] icons = {{R.drawable.tabbar_home, R.drawable.tabbar_home_highlighted},
                {R.drawable.tabbar_discover, R.drawable.tabbar_discover_highlighted},
                {R.drawable.tabbar_comment, R.drawable.tabbar_comment_highlighted},
                {R.drawable.tabbar_profile, R.drawable.tabbar_profile_highlighted}};
        Class<?>[] tabs = {HomeActivity.class, FindActivity.class, MessageActivity.class, MeActivity.class};
        // Clicks from the last tab to the first; after each click only tab i may show its
        // highlighted icon and the 0xff4ebdbf label color, every other tab the plain icon and
        // 0xff555555.
        for (int i = 3; i >= 0; i--) {
            main.findViewById(layouts[i]).performClick();
            // The current tab spec's content intent names the hosted activity's class.
            assertEquals(tabs[i].getName(), shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec())
                    .getContentAsIntent().getComponent().getClassName());
            for (int j = 0; j < 4; j++) {
                ImageView img = main.findViewById(imgs[j]);
                // getCreatedFromResId gives the resource a drawable came from, e.g. with i = 1, j
                // = 1 expects tabbar_discover_highlighted and j = 0 expects tabbar_home.
                assertEquals(icons[j][i == j ? 1 : 0], shadowOf(img.getDrawable()).getCreatedFromResId());
                assertEquals(i == j ? 0xff4ebdbf : 0xff555555, ((TextView) main.findViewById(tvs[j])).getCurrentTextColor());
            }
        }

        // The publish button opens a popup window, read back as the application's latest popup.
        main.findViewById(R.id.layout_fabiao).performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        // Each popup item starts its own screen from MainActivity, checked in turn.
        menu.findViewById(R.id.more_window_collect).performClick();
        AppRun.started(main, ServiesListActivity.class);
        menu.findViewById(R.id.more_window_external).performClick();
        AppRun.started(main, PublishImgActivity.class);

        Thread.sleep(600); // MainActivity reads the real clock
        // The first back press only shows the toast and must leave the activity running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("亲，再按一次我回到桌面哦。。。", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        Thread.sleep(100);
        // A second press 100 ms after the first must finish the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
