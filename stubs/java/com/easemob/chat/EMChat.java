// Replacement for the Easemob chat SDK (not served by any registry): a chat kept on the device. init() opens the
// device's message store (SQLite) through the given Context.
package com.easemob.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class EMChat {
	private static final EMChat instance = new EMChat();
	Context context;
	SQLiteDatabase db;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context c) {
		if (context == c.getApplicationContext()) return;
		context = c.getApplicationContext();
		db = context.openOrCreateDatabase("emchat.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS message (sender TEXT, receiver TEXT, body TEXT, time INTEGER)");
		EMChatManager.getInstance().conversations.clear();
	}
}
