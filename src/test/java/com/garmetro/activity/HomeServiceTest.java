/*
 * Exercises the home page, the ad and class pages, the service detail and buying a service against
 * the backend replacement, which @Before starts for every test. service() publishes a service
 * through the same request the service editor sends and returns its id from the store; list()
 * waits until a home fragment's view and list adapter exist; row() finds a service by its prodName
 * among adapter items, which are maps. Tests move across home pages with the radio group or the
 * view pager and check both the intents started and what the server's store holds, such as the
 * order and the WeChat pay request recorded in WXAPIFactory.lastPayReq.
 */
package com.garmetro.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garmetro.AppRun;
import com.garmetro.R;
import com.garmetro.backend.BackendServer;
import com.garmetro.backend.Store;
import com.garmetro.fragment.FragmentView;
import com.garmetro.utils.Path;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** J7 home page, J8 ad and class pages, J15 service detail and buying a service. */
@RunWith(RobolectricTestRunner.class)
public class HomeServiceTest {

    @Before
    public void server() {
        AppRun.server();
    }

    /** J7: banner, featured row, pulling reloads the city's services, category pages, changing the city. */
    @Test
    public void homeShowsTheCityServices() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView hot = list(home, 0, R.id.content_hot);
        AdapterView<?> banner = home.fragments.get(0).getView().findViewById(R.id.adgallery);
        // The seeded banner has two ads; the second opens the ad page with type "1" and prodId
        // "2", while the first hot row opens it with type "2" and prodId "1".
        assertEquals(2, banner.getAdapter().getCount());
        banner.performItemClick(banner.getAdapter().getView(1, null, banner), 1, 1);
        Intent ad = AppRun.started(home, GuanggaoActivity.class);
        assertEquals("1", ad.getStringExtra("type"));
        assertEquals("2", ad.getStringExtra("prodId"));
        hot.getAdapter().getView(0, null, hot).performClick();
        Intent featured = AppRun.started(home, GuanggaoActivity.class);
        assertEquals("2", featured.getStringExtra("type"));
        assertEquals("1", featured.getStringExtra("prodId"));

        // nanoTime makes the name unique, so row() matches only this test's service.
        String name = "写真" + System.nanoTime();
        // Type "2" is the kind listed on page 2 of the home pager, checked below.
        int prodId = service(name, "北京", "2", "88.50");
        ViewGroup pull = home.fragments.get(0).getView().findViewById(R.id.refresh_view);
        // Pulling the refresh view by 300 shows the refreshing header, which must be hidden once
        // the reload has brought the new service in.
        AppRun.pull(pull, 300);
        assertEquals("正在刷新...", ((TextView) pull.getChildAt(0)).getText().toString());
        AppRun.waitFor(() -> row(hot.getAdapter(), name) > 0);
        assertEquals(View.GONE, pull.getChildAt(0).getVisibility());
        View item = hot.getAdapter().getView(row(hot.getAdapter(), name), null, hot);
        // The price is shown as the stored text followed by ",元".
        assertEquals("88.50,元", ((TextView) item.findViewById(R.id.show_price1)).getText().toString());
        item.performClick();
        assertEquals(prodId, AppRun.started(home, ServDetailsActivity.class).getIntExtra("prodId", 0));

        RadioGroup rg = home.findViewById(R.id.rg_home);
        // Radio child 2 switches to page 2, whose list shows the seller's role in show_msg.
        rg.getChildAt(2).performClick();
        ListView portraits = list(home, 2, R.id.content_show);
        AppRun.waitFor(() -> row(portraits.getAdapter(), name) >= 0);
        item = portraits.getAdapter().getView(row(portraits.getAdapter(), name), null, portraits);
        assertEquals("摄影师", ((TextView) item.findViewById(R.id.show_msg)).getText().toString());
        item.performClick();
        assertEquals(prodId, AppRun.started(home, ServDetailsActivity.class).getIntExtra("prodId", 0));

        home.findViewById(R.id.tv_home_city).performClick();
        Intent pick = AppRun.started(home, CityListActivity.class);
        // The city list is opened from the intent home started, and its result is fed back by
        // receiveResult as the system would.
        CityListActivity cities = AppRun.open(CityListActivity.class, pick);
        ListView lv = cities.findViewById(R.id.lv_city);
        // Row 4 of the city list is expected to be 杭州.
        lv.performItemClick(lv.getAdapter().getView(4, null, lv), 4, 4);
        shadowOf(home).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("杭州", ((TextView) home.findViewById(R.id.tv_home_city)).getText().toString());
        // After the switch the hot list no longer holds the service published for 北京.
        assertEquals(-1, row(list(home, 0, R.id.content_hot).getAdapter(), name));
        rg.getChildAt(2).performClick();
        View empty = list(home, 2, R.id.content_show);
        // The new city has no services on page 2, so the list is hidden and the empty placeholder
        // shown.
        AppRun.waitFor(() -> empty.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, ((View) empty.getParent()).findViewById(R.id.show_palce1).getVisibility());
    }

    /** J7: pages shown again list their rows once, the hot page's timer task stops with its view; leaving closes a loading dialog. */
    @Test
    public void pagesLeftAndShownAgain() {
        String name = "婚礼" + System.nanoTime();
        service(name, "北京", "1", "66");
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        int hot = list(home, 0, R.id.content_hot).getCount();
        // The hot page's timer task, read before leaving the page.
        TimerTask task = ((FragmentView) home.fragments.get(0)).timeTaks;
        home.viewPager.setCurrentItem(4, false); // a swipe that has come to rest
        // TimerTask.cancel() returns false for a task already cancelled (or never scheduled), so
        // this holds when leaving the hot page stopped its timer.
        assertFalse(task.cancel());
        home.viewPager.setCurrentItem(1, false);
        ListView wedding = list(home, 1, R.id.content_show);
        AppRun.waitFor(() -> row(wedding.getAdapter(), name) >= 0);
        AppRun.settle();
        // Coming back must not append rows: the hot count is unchanged and the service appears
        // once, since a search after its first row finds nothing.
        assertEquals(hot, list(home, 0, R.id.content_hot).getCount());
        assertEquals(-1, row(wedding.getAdapter(), name, row(wedding.getAdapter(), name) + 1));

        home.viewPager.setCurrentItem(4, false);
        // Page 4 shows a loading dialog; destroying the activity must close it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        screen.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    /** J8: the ad page and the class page come from the server; share sends a screenshot. */
    @Test
    public void adPageLoadsAndShares() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView hot = list(home, 0, R.id.content_hot);
        AdapterView<?> banner = home.fragments.get(0).getView().findViewById(R.id.adgallery);
        banner.performItemClick(banner.getAdapter().getView(0, null, banner), 0, 0);
        GuanggaoActivity page = AppRun.next(home, GuanggaoActivity.class);
        assertEquals("广告详情", ((TextView) page.findViewById(R.id.tv_biaoti)).getText().toString());
        // The web view loads Path.PATHGUANGGAO with type and detailId; the test fetches the same
        // URL itself to check the page content.
        String url = shadowOf(page.web).getLastLoadedUrl();
        assertEquals(Path.PATHGUANGGAO + "?type=1&detailId=1", url);
        assertTrue(new String(new URL(url).openStream().readAllBytes(), UTF_8).contains("春季摄影节"));

        page.findViewById(R.id.guanggaoimg_share).performClick();
        final int[] shares = new int[1];
        // The listener is set after the share button but before an item is chosen, so it sees
        // exactly the share from item 0.
        ShareSDK.getPlatform(Wechat.NAME).setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform p, int action, HashMap<String, Object> res) { shares[0]++; }
            public void onError(Platform p, int action, Throwable t) {}
            public void onCancel(Platform p, int action) {}
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(1, shares[0]);
        Map<String, Object> shared = ShareSDK.getPlatform(Wechat.NAME).getShared().toMap();
        // imagePath must name a non-empty file: the screenshot being shared.
        assertTrue(new File((String) shared.get("imagePath")).length() > 0);

        hot.getAdapter().getView(0, null, hot).performClick();
        GuanggaoActivity lesson = AppRun.next(home, GuanggaoActivity.class);
        assertEquals("公开课详情", ((TextView) lesson.findViewById(R.id.tv_biaoti)).getText().toString());
        url = shadowOf(lesson.web).getLastLoadedUrl();
        // The class page uses the same path with type 2.
        assertEquals(Path.PATHGUANGGAO + "?type=2&detailId=1", url);
        assertTrue(new String(new URL(url).openStream().readAllBytes(), UTF_8).contains("人像摄影公开课"));
    }

    /** J15: the detail, then the order: unpaid on the server, the WeChat request sent. */
    @Test
    public void buyingAServiceLeavesAnUnpaidOrder() throws Exception {
        String name = "婚纱" + System.nanoTime();
        int prodId = service(name, "北京", "1", "1288.05");
        Store.User buyer = AppRun.login(RuntimeEnvironment.getApplication(), "买家");
        // prodId -1 names no service; once the progress dialog closes, buying must start nothing.
        ServDetailsActivity gone = AppRun.open(ServDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServDetailsActivity.class).putExtra("prodId", -1));
        AppRun.waitFor(() -> !gone.pd.isShowing()); // no such service: buying does nothing
        click(gone, "立即购买");
        assertEquals(null, shadowOf(gone).getNextStartedActivity());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServDetailsActivity.class).putExtra("prodId", prodId);
        ServDetailsActivity detail = AppRun.open(ServDetailsActivity.class, intent);
        AppRun.waitFor(() -> name.equals(text(detail, R.id.tv_name)));
        assertEquals("1288.05,元", text(detail, R.id.tv_money));
        assertEquals("三里屯", text(detail, R.id.tv_place));
        assertEquals("摄影师", text(detail, R.id.tv_xserv));

        click(detail, "立即购买");
        SubmitServOrdActivity submit = AppRun.next(detail, SubmitServOrdActivity.class);
        assertEquals(name, text(submit, R.id.tv_xservsa));
        assertEquals("1288.05,元", text(submit, R.id.tv_applay));
        ((TextView) submit.findViewById(R.id.tv_say)).setText("周末上午");
        click(submit, "提交订单并支付");
        Store store = AppRun.server().store;
        // Waits until the order is stored and the pay request's prepayId is "wx" plus that order's
        // number.
        AppRun.waitFor(() -> order(store, buyer) != null && WXAPIFactory.lastPayReq != null
                && WXAPIFactory.lastPayReq.prepayId.equals("wx" + order(store, buyer).orderNo));
        AppRun.settle();
        Store.Order order = order(store, buyer);
        assertEquals(prodId, order.prodId);
        // The price is kept as an integer in hundredths: 1288.05 becomes 128805.
        assertEquals(128805, order.price);
        assertEquals("周末上午", order.remark);
        // Status 1 is the unpaid state this test expects.
        assertEquals(1, order.orderStatus);
        PayReq req = WXAPIFactory.lastPayReq;
        assertEquals("Sign=WXPay", req.packageValue);
        // The sign must equal BackendServer.paySign over the request's five fields.
        assertEquals(BackendServer.paySign(req.appId, req.partnerId, req.prepayId, req.nonceStr, req.timeStamp), req.sign);
    }

    /** A service published on the server by a new photographer, through the call the service editor makes. */
    private static int service(String name, String city, String type, String price) {
        // A new seller per call, so the first service listed for that seller is the one just
        // posted.
        Store.User seller = AppRun.login(RuntimeEnvironment.getApplication(), "摄影师");
        AppRun.post(Path.PATHADDSERVICE, "userId", "" + seller.id, "prodStatus", "2", "prodName", name, "city", city,
                "address", "三里屯", "prodDesc", "外景拍摄", "remark", "", "prodTime", "1700000000", "price", price, "prodType", type);
        return AppRun.server().store.servicesOf(seller.id).get(0).id;
    }

    /** The list of the home page's fragment at that place, once its reply is in. */
    private static ListView list(HomeActivity home, int page, int id) {
        // Both the view and the adapter are awaited, since the fragment sets the adapter only
        // after its reply.
        AppRun.waitFor(() -> home.fragments.get(page).getView() != null
                && ((ListView) home.fragments.get(page).getView().findViewById(id)).getAdapter() != null);
        return home.fragments.get(page).getView().findViewById(id);
    }

    private static int row(Adapter adapter, String name) {
        return row(adapter, name, 0);
    }

    private static int row(Adapter adapter, String name, int from) {
        // Linear scan from index from; -1 when no item's prodName matches.
        for (int i = from; i < adapter.getCount(); i++) {
            if (name.equals(((Map<?, ?>) adapter.getItem(i)).get("prodName"))) {
                return i;
            }
        }
        return -1;
    }

    private static Store.Order order(Store store, Store.User buyer) {
        // Locks the store while scanning its orders, which the server side adds while the test
        // waits; returns the buyer's first order found or null.
        synchronized (store) {
            for (Store.Order o : store.orders.values()) {
                if (o.buyerId == buyer.id) {
                    return o;
                }
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches any view whose text contains the given text, ignoring case; the first found is
        // clicked, and an empty result throws.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
