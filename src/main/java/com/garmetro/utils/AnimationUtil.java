/*
 * Applies the platform fade-in and fade-out pair to the next activity change.
 */
package com.garmetro.utils;

import android.app.Activity;

public class AnimationUtil {
	/**
	 * 页面切换动画
	 */
	public static void finishActivityAnimation(Activity activity) {
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
