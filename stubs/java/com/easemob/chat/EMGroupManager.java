// Replacement for the Easemob chat SDK's EMGroupManager (not served by any registry): the device-kept chat has
// no groups, so there are none to load.
package com.easemob.chat;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}
}
