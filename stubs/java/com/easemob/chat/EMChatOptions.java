// Replacement for the Easemob chat SDK's EMChatOptions (not served by any registry): keeps what is set.
package com.easemob.chat;

public class EMChatOptions {
	private boolean acceptInvitationAlways = true, notificationEnable = true, noticeBySound = true,
			noticedByVibrate = true, useSpeaker = true;

	public void setAcceptInvitationAlways(boolean b) { acceptInvitationAlways = b; }
	public void setNotificationEnable(boolean b) { notificationEnable = b; }
	public void setNoticeBySound(boolean b) { noticeBySound = b; }
	public void setNoticedByVibrate(boolean b) { noticedByVibrate = b; }
	public void setUseSpeaker(boolean b) { useSpeaker = b; }
}
