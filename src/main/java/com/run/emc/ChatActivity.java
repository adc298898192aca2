/*
 * Shows the text chat with one peer. onCreate reads the peer's key and nickname from the intent
 * and fetches the conversation, and onResume lists every message as sender and text. onChat
 * handles the back button and sends the typed text. A successful send clears the input and lists
 * the conversation again; a failed one leaves the text in place.
 */
package com.run.emc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.garmetro.R;
import com.garmetro.utils.StringUtils;
import com.garmetro.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 与订单另一方聊天
 */
public class ChatActivity extends Activity {
	EditText etinput;
	String userHuanKey, nickName;
	EMConversation conversation;
	List<String> lines = new ArrayList<String>();
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		userHuanKey = getIntent().getStringExtra("userHuanKey");
		nickName = getIntent().getStringExtra("push_userNickname");
		((TextView) findViewById(R.id.chat_title)).setText(nickName);
		etinput = (EditText) findViewById(R.id.chat_input);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
		((ListView) findViewById(R.id.chat_list)).setAdapter(adapter);
		conversation = EMChatManager.getInstance().getConversation(userHuanKey);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * 显示会话中的全部消息
	 */
	private void refresh() {
		lines.clear();
		for (EMMessage message : conversation.getAllMessages()) {
			// Messages from the current user are labelled 我, and all others get the peer's
			// nickname. Every message must carry a TextMessageBody, or the cast throws.
			String who = message.getFrom().equals(EMChatManager.getInstance().getCurrentUser()) ? "我" : nickName;
			lines.add(who + "：" + ((TextMessageBody) message.getBody()).getMessage());
		}
		// lines backs the adapter, so after clearing and refilling it, this call is needed to
		// redraw the list.
		adapter.notifyDataSetChanged();
	}

	public void onChat(View v) {
		if (v.getId() == R.id.chat_back) {
			finish();
		} else if (StringUtils.isEmpty(etinput.getText().toString().trim())) {
			ToastUtils.showToast(this, "消息不能为空");
		} else {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(etinput.getText().toString().trim()));
			message.setReceipt(userHuanKey);
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				@Override
				public void onSuccess() {
					// runOnUiThread runs the block on the main thread, whichever thread the SDK
					// calls back on, as views may only be changed there.
					runOnUiThread(new Runnable() {
						public void run() {
							etinput.setText("");
							refresh();
						}
					});
				}

				@Override
				public void onError(int code, String message) {
				}

				@Override
				public void onProgress(int progress, String status) {
				}
			});
		}
	}
}
