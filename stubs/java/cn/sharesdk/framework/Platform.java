// Stand-in for the ShareSDK library (not served by any registry): a sharing and sign-in platform with no network.
// share() keeps the content and reports completion; showUser() completes with the identity kept on the device.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class Platform {
	public static final int SHARE_IMAGE = 2;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final Context context;
	private final String name;
	private PlatformActionListener listener;
	private ShareParams shared;

	protected Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
	}

	public PlatformDb getDb() {
		return new PlatformDb(context, name);
	}

	public void showUser(String account) {
		if (listener != null) listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>());
	}

	public void share(ShareParams params) {
		shared = params;
		if (listener != null) listener.onComplete(this, ACTION_SHARE, params.toMap());
	}

	/** The content last shared on this platform (the stand-in's own member). */
	public ShareParams getShared() {
		return shared;
	}

	public static class ShareParams {
		private final HashMap<String, Object> map = new HashMap<String, Object>();

		public ShareParams() {
		}

		public ShareParams(HashMap<String, Object> map) {
			this.map.putAll(map);
		}

		public HashMap<String, Object> toMap() {
			return map;
		}

		public void setTitle(String v) { map.put("title", v); }
		public void setText(String v) { map.put("text", v); }
		public void setImagePath(String v) { map.put("imagePath", v); }
		public void setShareType(int v) { map.put("shareType", v); }
		public void setSite(String v) { map.put("site", v); }
		public void setSiteUrl(String v) { map.put("siteUrl", v); }
		public void setTitleUrl(String v) { map.put("titleUrl", v); }
		public void setUrl(String v) { map.put("url", v); }
		public void setComment(String v) { map.put("comment", v); }
	}
}
