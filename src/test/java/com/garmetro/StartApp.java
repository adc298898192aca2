package com.garmetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.garmetro.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start: runs the app in its host, Robolectric. Not a test of its own (the README's start command runs it):
 * starts the backend replacement, launches SplashActivity, lets its 3 s pass, follows each activity started and
 * writes a PNG of each screen it reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.server();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int n = 0;
        while (activity != null && n < 10) {
            AppRun.settle();
            AppRun.screenshot(activity, new File("target/screens/" + (++n) + "-" + activity.getClass().getSimpleName() + ".png"));
            System.out.println("screen " + n + ": " + activity.getClass().getName());
            if (activity instanceof MainActivity) {
                // the host's part: TabHost runs no tab activity here, so the current tab's activity is built on its own
                TabHost.TabSpec spec = shadowOf(((MainActivity) activity).getTabHost()).getCurrentTabSpec();
                Intent tab = shadowOf(spec).getContentAsIntent();
                activity = Robolectric.buildActivity(Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab).setup().get();
                continue;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            activity = intent == null ? null
                    : Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        }
    }
}
