// Stand-in for the ShareSDK library's PlatformDb (not served by any registry): the signed-in identity, made once
// per platform and kept on the device in SharedPreferences; no icon.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PlatformDb {
	private final String userId;

	PlatformDb(Context context, String platform) {
		SharedPreferences sp = context.getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
		if (!sp.contains(platform + "_userId")) {
			sp.edit().putString(platform + "_userId", UUID.randomUUID().toString().replace("-", "")).commit();
		}
		userId = sp.getString(platform + "_userId", "");
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return "用户" + userId.substring(0, 6);
	}

	public String getUserIcon() {
		return "";
	}
}
