// Replacement for the Easemob chat SDK's MessageBody (not served by any registry).
package com.easemob.chat;

public abstract class MessageBody {
}
