/*
 * Shares a screenshot through ShareSDK's one-key share UI. beginShare takes the file path from
 * FileUtils.saveScreen, initialises the SDK, and configures a single reused OnekeyShare. It then
 * installs a callback that rewrites the parameters for each platform just before sending, and
 * finally shows the UI.
 */
package com.garmetro.utils;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garmetro.R;

public class ShareUtil {
    /**
     * Static and created only once, so every call overwrites the title, text, image and callback
     * on the same instance. Settings from an earlier call that are not set again carry over.
     */
    static OnekeyShare oks;

    public static void beginShare(final Context context){
        // The path is captured here and read by the callback later, so each share uses the file
        // produced for this call.
        final String path = FileUtils.saveScreen(context);
        ShareSDK.initSDK(context);
        if(oks == null) {
            oks = new OnekeyShare();
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("花之美-见得app");
        // text是分享文本
        oks.setText("花之美");
        // imagePath是图片的本地路径
        oks.setImagePath(path);

        //按平台分开设置
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                 paramsToShare.setSite(context.getString(R.string.app_name));
                // For the three WeChat targets, the title and text are emptied and the type is
                // forced to image-only, so only the screenshot is sent.
                if (platform.equals(ShareSDK.getPlatform(Wechat.NAME))
                        || platform.equals(ShareSDK.getPlatform(WechatFavorite.NAME))
                        || platform.equals(ShareSDK.getPlatform(WechatMoments.NAME))) {
                    paramsToShare.setTitle("");
                    paramsToShare.setText("");
                    paramsToShare.setShareType(Platform.SHARE_IMAGE);
                    paramsToShare.setImagePath(path);
                       Log.i("22222222222222",path);
                } else if (platform.getName().equals(ShareSDK.getPlatform(SinaWeibo.NAME).getName())) {
                    paramsToShare.setImagePath(path);
                    paramsToShare.setTitleUrl("http://sharesdk.cn");
                    paramsToShare.setComment("发现美");
                    paramsToShare.setUrl(path);
                    Log.i("1111111", path);
                    paramsToShare.setTitle("花之美-见得app");
                    paramsToShare.setText("发现美");
                    paramsToShare.setImagePath(path);
                    paramsToShare.setSiteUrl("http://sharesdk.cn");
                }
            }
        });
        // 启动分享GUI
        oks.show(context);
    }
}
