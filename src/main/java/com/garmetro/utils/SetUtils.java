/*
 * Static helpers that take a Context: opening the app's private preferences file named "share",
 * getting an editor on that same file, and reading this app's own PackageInfo.
 */
package com.garmetro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class SetUtils {
	/**
	 * 返回SharedPreferences实例
	 */
	public static SharedPreferences getSP(Context context) {
		// Every caller shares the one "share" file in private mode, so keys written anywhere in
		// the app land in the same namespace.
		SharedPreferences sp = context.getSharedPreferences("share", Context.MODE_PRIVATE);
		return sp;
	}
	
	/**
	 * 返回SharedPreferences.Editor实例
	 */
	public static SharedPreferences.Editor getSPEditor(Context context) {
		SharedPreferences sp = getSP(context);
		// Edits made through the returned editor persist only after the caller invokes commit() or
		// apply().
		return sp.edit();
	}
	
	/**
	 * 获取PackageInfo实例
	 * @throws android.content.pm.PackageManager.NameNotFoundException
	 */
	public static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
		return pi;
	}
	
	private static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
