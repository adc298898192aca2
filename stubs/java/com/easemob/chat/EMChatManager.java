// Replacement for the Easemob chat SDK's EMChatManager (not served by any registry): login with any non-empty
// user name; conversations and text messages are kept on the device (EMChat's SQLite store). Callbacks run on
// the calling thread before the call returns.
package com.easemob.chat;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final EMChatOptions options = new EMChatOptions();
	final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

	public static EMChatManager getInstance() {
		return instance;
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	/**
	 * No server is asked and the password is ignored, whereas the Easemob SDK signs the user in on
	 * its server with both.
	 */
	public void login(String username, String password, EMCallBack callback) {
		if (TextUtils.isEmpty(username)) {
			callback.onError(-1005, "invalid user name");
			return;
		}
		EMChat.getInstance().context.getSharedPreferences("emchat", Context.MODE_PRIVATE).edit()
				.putString("user", username).commit();
		conversations.clear();
		callback.onSuccess();
	}

	public String getCurrentUser() {
		return EMChat.getInstance().context.getSharedPreferences("emchat", Context.MODE_PRIVATE).getString("user", "");
	}

	public void loadAllConversations() {
		String me = getCurrentUser();
		Cursor c = EMChat.getInstance().db.rawQuery("SELECT DISTINCT receiver FROM message WHERE sender = ?"
				+ " UNION SELECT DISTINCT sender FROM message WHERE receiver = ?", new String[] { me, me });
		while (c.moveToNext()) getConversation(c.getString(0));
		c.close();
	}

	public EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			String me = getCurrentUser();
			List<EMMessage> messages = new ArrayList<EMMessage>();
			Cursor c = EMChat.getInstance().db.rawQuery("SELECT sender, receiver, body, time FROM message"
					+ " WHERE (sender = ? AND receiver = ?) OR (sender = ? AND receiver = ?) ORDER BY time, rowid",
					new String[] { me, username, username, me });
			while (c.moveToNext()) {
				EMMessage m = new EMMessage(c.getString(0), c.getLong(3));
				m.setReceipt(c.getString(1));
				m.addBody(new TextMessageBody(c.getString(2)));
				messages.add(m);
			}
			c.close();
			conversation = new EMConversation(username, messages);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/**
	 * The message is only written to the device's store and never delivered, whereas the SDK sends
	 * it through its server; only text bodies work here.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		EMChat.getInstance().db.execSQL("INSERT INTO message (sender, receiver, body, time) VALUES (?, ?, ?, ?)",
				new Object[] { message.getFrom(), message.getTo(),
						((TextMessageBody) message.getBody()).getMessage(), message.getMsgTime() });
		getConversation(message.getTo()).getAllMessages().add(message);
		callback.onSuccess();
	}
}
