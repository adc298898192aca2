// Stand-in for the ShareSDK library's OnekeyShare (not served by any registry): show() lists the platforms in a
// dialog; the chosen one gets the content, customized by the callback, and shares it (no network).
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
	private final Platform.ShareParams params = new Platform.ShareParams();
	private ShareContentCustomizeCallback customizeCallback;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImagePath(String imagePath) {
		params.setImagePath(imagePath);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(Context context) {
		final String[] names = { Wechat.NAME, WechatMoments.NAME, WechatFavorite.NAME, SinaWeibo.NAME };
		new AlertDialog.Builder(context).setTitle("分享到")
				.setItems(new String[] { "微信好友", "微信朋友圈", "微信收藏", "新浪微博" }, (dialog, which) -> {
					Platform platform = ShareSDK.getPlatform(names[which]);
					Platform.ShareParams sp = new Platform.ShareParams(params.toMap());
					if (customizeCallback != null) customizeCallback.onShare(platform, sp);
					platform.share(sp);
				}).show();
	}
}
