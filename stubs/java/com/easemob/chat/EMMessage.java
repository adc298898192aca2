// Replacement for the Easemob chat SDK's EMMessage (not served by any registry): a text message.
package com.easemob.chat;

public class EMMessage {
	public enum Type {
		TXT
	}

	private final String from;
	private final long msgTime;
	private String to;
	private MessageBody body;

	EMMessage(String from, long msgTime) {
		this.from = from;
		this.msgTime = msgTime;
	}

	/**
	 * The type is ignored here, unlike in the SDK.
	 */
	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(EMChatManager.getInstance().getCurrentUser(), System.currentTimeMillis());
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	public String getFrom() {
		return from;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
