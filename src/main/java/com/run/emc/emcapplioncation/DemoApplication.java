/*
 * Keeps one contact map in memory. Each constructor call makes that object the one getInstance
 * returns, and getInstance gives null before any construction.
 */
package com.run.emc.emcapplioncation;

import com.run.emc.emcitem.emcUser;

import java.util.Map;

/**
 * 在内存中保存联系人，构造后即为 getInstance()
 */
public class DemoApplication {
	private static DemoApplication instance;
	private Map<String, emcUser> contactList;

	public DemoApplication() {
		instance = this;
	}

	public static DemoApplication getInstance() {
		return instance;
	}

	public void setContactList(Map<String, emcUser> contactList) {
		this.contactList = contactList;
	}
}
