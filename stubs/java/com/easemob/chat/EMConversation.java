// Replacement for the Easemob chat SDK's EMConversation (not served by any registry): the messages exchanged
// with one user, oldest first.
package com.easemob.chat;

import java.util.List;

public class EMConversation {
	private final String username;
	private final List<EMMessage> messages;

	EMConversation(String username, List<EMMessage> messages) {
		this.username = username;
		this.messages = messages;
	}

	public String getUserName() {
		return username;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}
}
