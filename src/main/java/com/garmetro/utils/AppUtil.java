/*
 * Reads device, SIM, network and app-state facts from Android system services and Build fields,
 * and returns them as plain values. It also defines three update-status codes. Each method looks
 * up its own system service from the Context it is given, and no state is kept between calls.
 * getLocalIpAddress and getLocalMacAddress are instance methods, so callers need an AppUtil object
 * for those two; the rest are static.
 */
package com.garmetro.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class AppUtil {
	/**
	 * 无需更新
	 */
	public static final int NO_NEED_UPDATE = 1001;
	/**
	 * 建议更新
	 */
	public static final int ADVICE_UPDATE = 1002;
	/**
	 * 强制更新
	 */
	public static final int FORCE_UPDATE = 1003;

	/**
	 * 判断SIM卡是否存在
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isSimExist(Context ctx) {
		TelephonyManager telMgr = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		int state = telMgr.getSimState();
		// Returns true for every state except SIM_STATE_ABSENT, including unknown, locked and
		// not-ready states, so a true result does not mean the SIM is usable.
		return !(state == TelephonyManager.SIM_STATE_ABSENT);
	}

	/**
	 * 获取SIM卡序列号
	 *
	 * @return
	 */
	public static String getSimSerial(Context ctx) {
		String SimSerialNumber = null;
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The serial is read only when the SIM is READY; in any other state the method returns
		// null.
		if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			SimSerialNumber = tm.getSimSerialNumber();
		}
		return SimSerialNumber;
	}

	/**
	 * 获得应用AppId
	 *
	 * @return
	 */
	public static String getAppId() {
		return "zf841";
	}

	/**
	 * 获得应用TargetAppId
	 * 
	 * @return
	 */
	public static String getTargetAppId() {
		return "zf877";
	}

	/**
	 * 手机唯一id
	 *
	 * @return
	 */
	public static String getAndroidID(Context ctx) {
		String androidId = Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return androidId;
	}
	/**
	 * 获取ip
	 * @return
	 */
   public String getLocalIpAddress() {  
        try {  
            //遍历网络接口，常用为wlan0为WIFI，..  
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();  
                    en.hasMoreElements();) {  
                NetworkInterface intf = en.nextElement();  
                //遍历IP地址  
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();  
                        enumIpAddr.hasMoreElements();) {  
                    InetAddress inetAddress = enumIpAddr.nextElement();  
                    if (!inetAddress.isLoopbackAddress()) {  
                        return inetAddress.getHostAddress().toString();  
                    }  
                }  
            }  
        } catch (SocketException ex) {  
            Log.e("WifiPreference IpAddress", ex.toString());  
        }  
        return null;  
    }  
	public String getLocalMacAddress(Context context) {  
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);   
		WifiInfo info = wifi.getConnectionInfo();  
		return info.getMacAddress();  
	}
	/**
	 * 获取手机型号
	 *
	 * @return
	 */
	public static String getMode() {
		return android.os.Build.MODEL;
	}

	/**
	 * 获取手机型品牌
	 *
	 * @return
	 */
	public static String getBrand() {
		return android.os.Build.BRAND;
	}
	/**
	 * 获取版本号
	 *
	 * @return
	 */
	public static String getAndroidVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
	public static String getOperationName(Context context)
	{
		TelephonyManager tm=(TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getNetworkOperatorName();
		// Substituting an empty string means this method never returns null to callers.
		if(operator==null)
		{
			operator="";
		}
		return operator;
	}
	/**
	 * 获取 系统 SDK 版本
	 * @return 系统 SDK 版本
	 */
	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT ;
	}
	/**
	 * 获取系统最前端的Activit完全限定类名
	 * 
	 * @param context
	 * @return
	 */
	public static String getRunningClassName(Context context) {
		//获取应用程序管理器
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Requests up to 100 running tasks and returns the top activity class of the first task,
		// in the returned order, whose top activity belongs to this app's package; returns null
		// when no task matches.
		List<ActivityManager.RunningTaskInfo> tasksList = activityManager.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo taskInfo : tasksList) {
			if (taskInfo.topActivity.getPackageName().equals(
					context.getPackageName())) {
				return taskInfo.topActivity.getClassName();
			}
		}
		return null;
	}

}
