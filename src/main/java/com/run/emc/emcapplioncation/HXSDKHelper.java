/*
 * getInstance returns the latest constructed subclass object, or null before any has been
 * constructed.
 */
package com.run.emc.emcapplioncation;

/**
 * 环信帮助类，全局只有一个实例
 */
public abstract class HXSDKHelper {
	private static HXSDKHelper me;

	public HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}
}
