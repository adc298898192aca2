package com.garmetro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.garmetro.R;
import com.run.emc.emcapplioncation.DemoApplication;
import com.run.emc.emcapplioncation.DemoHXSDKHelper;
import com.run.emc.emcapplioncation.HXSDKHelper;
import com.run.emc.emcitem.UserDao;
import com.run.emc.emcitem.emcUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuanUtils {
	/**
	 * 环信登录
	 */
	public static void login(final Context context,final String huanKey,final boolean useSavedKey) {
		if (!TextUtils.isEmpty(huanKey)) {
			// When useSavedKey is true the stored key (default "0") is used and huanKey only has to be non-empty.
			// When useSavedKey is false, huanKey itself is the key. The same value serves as both username and
			// password.
			final String userHuanKey=useSavedKey?SetUtils.getSP(context).getString("userHuanKey", "0"):huanKey;
			// The SDK is initialized before login is called.
			EMChat.getInstance().init(context);
			EMChatManager.getInstance().login(userHuanKey, userHuanKey, new EMCallBack() {
				
				@Override
				public void onSuccess() {
					if(!useSavedKey){
						// The context is cast to Activity here, so with useSavedKey false the caller must
						// pass an Activity. The key is saved only after a successful login.
						SharedPreferences.Editor editor = SetUtils.getSPEditor((Activity) context);
						editor.putString("userHuanKey", huanKey);
						editor.commit();
					}

					try {
						EMGroupManager.getInstance().loadAllGroups();//需异步处理
						EMChatManager.getInstance().loadAllConversations();//需异步处理
						// The default contacts are set up only after groups and conversations have
						// loaded. An exception in any of these steps is only logged.
						initializeContacts(context);
					} catch (Exception e) {
						e.printStackTrace();
						new Runnable() {
								public void run() {
								}
						};
					}
									
				}
				
				@Override
				public void onProgress(int progress, String status) {
				
				}
				
				@Override
				public void onError(int code, final String message) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								ToastUtils.showToast(context, "聊天登录失败：" + message);
							}
					});
					
				}
			});
		}
	}
	/**
	 * 初始化默认联系人（申请与通知、群聊、机器人）并保存
	 * @param context
	 */
	public static void initializeContacts(Context context) {
		// Three fixed entries, each keyed by the same string as its username. The one map goes to
		// both in-memory holders and, as a list, to the database.
		Map<String, emcUser> userlist = new HashMap<String, emcUser>();
		// 添加user"申请与通知"
		emcUser newFriends = new emcUser();
		newFriends.setUsername("item_new_friends");
		String strChat = context.getResources().getString(R.string.Application_and_notify);
		newFriends.setNick(strChat);

		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		emcUser groupUser = new emcUser();
		String strGroup = context.getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);
		
		// 添加"Robot"
		emcUser robotUser = new emcUser(); 
		String strRobot = context.getResources().getString(R.string.robot_chat);
		robotUser.setUsername("item_robots");
		robotUser.setNick(strRobot);
		robotUser.setHeader("");
		userlist.put("item_robots", robotUser);
		
		// 存入内存
		if(userlist!=null&&userlist.size()>0){
			((DemoHXSDKHelper)HXSDKHelper.getInstance()).setContactList(userlist);
			
			//存入db
			DemoHXSDKHelper helper = (DemoHXSDKHelper) HXSDKHelper.getInstance();
			DemoApplication.getInstance().setContactList(userlist);
			helper.setContactList(userlist);
			UserDao dao = new UserDao(context);
			List<emcUser> users = new ArrayList<emcUser>(userlist.values());
			dao.saveContactList(users);
		}
	}
}
