/*
 * Switches between two fragments, square and attention, inside find_content, using the two title
 * buttons. Both fragments are created once with the activity. Each switch hides the fragment on
 * show and then shows the chosen one, adding it only the first time, so a fragment keeps its state
 * while hidden.
 */
package com.garmetro.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.garmetro.R;
import com.garmetro.fragment.AttentionFragment;
import com.garmetro.fragment.SquareFragment;

/**
 * 发现：广场和关注，由标题栏切换
 */
public class FindActivity extends FragmentActivity {
	Button btnsquare, btnatt;
	SquareFragment square = new SquareFragment();
	AttentionFragment attention = new AttentionFragment();
	Fragment current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);
		btnsquare = (Button) findViewById(R.id.btn_find_square);
		btnatt = (Button) findViewById(R.id.btn_find_attention);
		// Shows the square tab first. current is still null here, so nothing is hidden on this
		// first call.
		onFind(btnsquare);
	}

	public void onFind(View v) {
		// Any view other than the square button selects attention.
		boolean isSquare = v.getId() == R.id.btn_find_square;
		btnsquare.setTextColor(isSquare ? Color.WHITE : Color.parseColor("#555555"));
		btnatt.setTextColor(isSquare ? Color.parseColor("#555555") : Color.WHITE);
		Fragment f = isSquare ? square : attention;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current != null) {
			ft.hide(current);
		}
		// A fragment is added to the manager only once; after that it is only hidden and shown.
		if (f.isAdded()) {
			ft.show(f);
		} else {
			ft.add(R.id.find_content, f);
		}
		ft.commit();
		// Remembered so the next switch knows which fragment to hide.
		current = f;
	}
}
