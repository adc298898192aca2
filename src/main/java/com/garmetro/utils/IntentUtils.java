package com.garmetro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Builds an Intent that targets the runtime class of the given activity.
 */
public class IntentUtils {
	/**
	 * 返回打开该Activity的Intent
	 */
	public static Intent getIntent(Context context, Activity activity) {
		return new Intent(context, activity.getClass());
	}
}
