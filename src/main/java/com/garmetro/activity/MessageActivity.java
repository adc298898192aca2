/*
 * Hosts ChatFragment in message_content; the screen holds that one fragment and nothing else.
 */
package com.garmetro.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garmetro.R;
import com.garmetro.fragment.ChatFragment;

/**
 * 消息
 */
public class MessageActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.message_content, new ChatFragment()).commit();
	}
}
