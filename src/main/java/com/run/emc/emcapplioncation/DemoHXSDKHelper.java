/*
 * A concrete HXSDKHelper that stores a contact map; constructing it also makes it the helper that
 * HXSDKHelper.getInstance returns.
 */
package com.run.emc.emcapplioncation;

import com.run.emc.emcitem.emcUser;

import java.util.Map;

/**
 * 环信帮助类：构造后即为 HXSDKHelper.getInstance()
 */
public class DemoHXSDKHelper extends HXSDKHelper {
	private Map<String, emcUser> contactList;

	public void setContactList(Map<String, emcUser> contactList) {
		this.contactList = contactList;
	}

	/**
	 * 注销监听（这里没有注册任何监听）
	 */
	public void unRigister() {
	}
}
