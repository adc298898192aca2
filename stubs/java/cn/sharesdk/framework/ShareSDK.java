// Stand-in for the ShareSDK library (not served by any registry): holds the platforms, no network.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
		platforms.put(Wechat.NAME, new Wechat(context));
		platforms.put(WechatMoments.NAME, new WechatMoments(context));
		platforms.put(WechatFavorite.NAME, new WechatFavorite(context));
		platforms.put(SinaWeibo.NAME, new SinaWeibo(context));
	}

	/**
	 * stopSDK does nothing here, while the library's stopSDK releases what the SDK holds.
	 */
	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return platforms.get(name);
	}
}
