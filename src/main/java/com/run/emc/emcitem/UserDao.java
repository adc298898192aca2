/*
 * Stores contacts in the users table of a local SQLite database, keyed by username. The table is
 * created on first open. saveContactList opens the database, deletes all rows, inserts one row per
 * contact and closes it.
 */
package com.run.emc.emcitem;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * 联系人存入本地数据库
 */
public class UserDao {
	private SQLiteOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = new SQLiteOpenHelper(context, "emc_users.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE users (username TEXT PRIMARY KEY, nick TEXT, header TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * 保存联系人列表（替换原有的）
	 */
	public void saveContactList(List<emcUser> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("users", null, null);
		// username is the primary key, so a duplicate username in the list makes the insert throw.
		for (emcUser user : contactList) {
			db.execSQL("INSERT INTO users (username, nick, header) VALUES (?, ?, ?)",
					new Object[] { user.getUsername(), user.getNick(), user.getHeader() });
		}
		db.close();
	}
}
