package com.garmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.garmetro.backend.BackendServer;
import com.garmetro.backend.Store;
import com.garmetro.utils.Path;
import com.garmetro.utils.SetUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Runs the app as its host would: the backend replacement in this process, the main looper, started activities. */
public final class AppRun {

    private AppRun() {
    }

    public static BackendServer server() {
        return BackendServer.ensureStarted();
    }

    /** Lets the main thread run what other threads (HTTP replies, image loads) posted, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the HTTP calls that are under way come back. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The intent the activity started last, which must open the given class. */
    public static Intent started(Activity from, Class<? extends Activity> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the activity the given one started, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Drags a finger down (dy > 0) or up (dy < 0) over a pull-to-refresh layout and lifts it. */
    public static void pull(View layout, float dy) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 400 : 400 + dy, 0));
        }
    }

    public static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Posts the fields (name, value, ...; a byte[] value goes as a file) with the app's HTTP client; returns the reply's data, which must be a success. */
    public static JSONObject post(String url, Object... kv) {
        server();
        RequestParams params = new RequestParams();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof byte[]) {
                params.addBodyParameter((String) kv[i], new ByteArrayInputStream((byte[]) kv[i + 1]), ((byte[]) kv[i + 1]).length, "f.png");
            } else {
                params.addBodyParameter((String) kv[i], (String) kv[i + 1]);
            }
        }
        final String[] reply = new String[1];
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                reply[0] = info.result;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                reply[0] = "{\"error\":\"" + msg + "\"}";
            }
        });
        waitFor(() -> reply[0] != null);
        try {
            JSONObject result = new JSONObject(reply[0]).getJSONObject("result");
            assertEquals("成功", result.getString("msg"));
            return result.getJSONObject("data");
        } catch (JSONException e) {
            throw new AssertionError(reply[0], e);
        }
    }

    /** A new user, registered on the server by its own calls (getCode, registerUser) and logged in on the device. */
    public static Store.User login(Context context, String nickName) {
        String phone = String.valueOf(13000000000L + System.nanoTime() % 1000000000L);
        String js = post(Path.VERIFICATION_PATHS, "account", phone).optString("jsessionid");
        post(Path.PATHREGISTER, "account", phone, "passwd", "123456", "nickName", nickName,
                "code", server().store.codes.get(js)[1], "jsessionid", js);
        Store.User user = server().store.userByPhone(phone);
        SetUtils.getSPEditor(context).putString("userId", String.valueOf(user.id)).commit();
        return user;
    }
}
