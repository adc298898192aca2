/*
 * Builds the data the screens need through the app's own server calls, logs the buyer in through
 * LoginActivity, then starts each activity the manifest lists and asserts it resumes. Each
 * activity gets the extras from a table. A seller adds a service and a photo product, a buyer
 * orders the service, and the ids and order number feed the extras.
 */
package com.garmetro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.garmetro.activity.LoginActivity;
import com.garmetro.activity.SplashActivity;
import com.garmetro.backend.Store;
import com.garmetro.model.SerializableMap;
import com.garmetro.utils.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Opens every Activity of the manifest with the extras its caller passes, for a logged-in user, and sees it resume. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyActivityResumes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store store = AppRun.server().store;
        // Each login registers a fresh user and writes its id under userId, so the buyer logged in
        // later is the one the screens see.
        Store.User seller = AppRun.login(app, "卖家");
        AppRun.post(Path.PATHADDSERVICE, "userId", "" + seller.id, "prodStatus", "2", "prodName", "外景婚纱", "price", "100",
                "city", "北京", "prodDesc", "一天外景");
        AppRun.post(Path.PATHADDSERVICE, "userId", "" + seller.id, "prodStatus", "2", "prodName", "照片", "price", "1");
        // Relies on servicesOf listing the seller's products in the order they were posted.
        Store.Product serv = store.servicesOf(seller.id).get(0), photo = store.servicesOf(seller.id).get(1);
        photo.photo = true; // a photo as releasePhoto would keep it (that call takes a file)
        Store.User me = AppRun.login(app, "买家");
        // payPrice equals the service price of 100; the returned order number feeds
        // BuyPhotoShopActivity.
        String orderNo = AppRun.post(Path.PATHSSUBMITORDER, "userId", "" + me.id, "prodId", "" + serv.id, "orderType", "2",
                "payPrice", "100").getString("orderNo");
        String ofId = "" + store.order(orderNo).id, img = Path.BASE + "files/avatar.png";

        Robolectric.buildActivity(SplashActivity.class).setup(); // the SDKs are set up as at every start
        Intent in = new Intent(app, LoginActivity.class).putExtra("phone", me.phone).putExtra("password", "123456");
        LoginActivity login = AppRun.open(LoginActivity.class, in);
        login.findViewById(R.id.btn_login).performClick();
        // The start is only peeked here, so started can then take it and check that it opens
        // MainActivity.
        AppRun.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        AppRun.started(login, MainActivity.class);

        SerializableMap map = new SerializableMap();
        map.setName("ident.jpg");
        // Each row is an activity's simple class name followed by name/value pairs; every value
        // must be Serializable for the putExtra below.
        Object[][] extras = {
                {"MainActivity", "toMain", "toJudge"},
                {"AttenActivity", "focusUserId", "" + me.id}, {"FanActivity", "focusUserId", "" + me.id},
                {"PhotoAllActivity", "focusUserId", "" + seller.id}, {"MeActivity", "focusUserId", "" + seller.id},
                {"SquActivity", "focusUserId", "" + seller.id},
                {"SquareItemActivity", "prodId1", photo.id, "userId1", "11"}, {"AttentionItemActivity", "prodId", photo.id},
                {"BuyPhotoShopActivity", "prodImg", img, "price", "1.00,元", "prodId", "" + photo.id, "orderNo", orderNo},
                {"ServDetailsActivity", "prodId", serv.id}, {"EditServiesActivity", "isAdd", true},
                {"SubmitServOrdActivity", "images", img, "name", "外景婚纱", "money", "100.00", "prodId", "" + serv.id,
                        "prodDesc", "一天外景"},
                {"WriteServMesActivity", "isAdd", true, "requestCode", 5, "item", "外景婚纱"},
                {"OrderDataActivity", "ofId", ofId}, {"EvalDataActivity", "ofId", ofId},
                {"GuanggaoActivity", "prodId", "1", "type", "1"},
                {"MessageDateActivity", "item1", img, "item2", "卖家", "item3", "1700000000", "item4", "订单已付款"},
                {"MyIdent2Activity", "once", 2, "map", map, "img", new byte[] {1}},
                {"ChatActivity", "chatType", 1, "userHuanKey", "hx" + seller.id, "push_userNickname", "卖家"}};
        Map<String, Object[]> byName = new HashMap<>();
        for (Object[] e : extras) {
            byName.put((String) e[0], e);
        }
        // Lists every activity the app's manifest declares.
        ActivityInfo[] all = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : all) {
            Intent intent = new Intent().setClassName(app, info.name);
            // For com.run.emc.ChatActivity the key is ChatActivity. An unlisted activity gets a
            // one-slot array, so the loop below adds no extras.
            Object[] e = byName.getOrDefault(info.name.substring(info.name.lastIndexOf('.') + 1), new Object[1]);
            for (int i = 1; i < e.length; i += 2) {
                intent.putExtra((String) e[i], (Serializable) e[i + 1]);
            }
            // setup takes the activity through create, start and resume, with the extras as its
            // intent.
            Activity a = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
            // Idles the main looper 15 times with 20 ms pauses, so replies to HTTP calls the
            // screen started are handled before the check.
            AppRun.settle();
            assertTrue(info.name, a.isResumed());
        }
    }
}
