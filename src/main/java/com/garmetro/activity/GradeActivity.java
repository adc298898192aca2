/*
 * Shows the activity_grade layout with a back image that closes the screen.
 */
package com.garmetro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garmetro.R;

public class GradeActivity extends Activity {

	ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grade);
		initView();
		findId();

	}

	private void initView() {

		// The back control is an ImageView here, not an ImageButton, and it is cast to that type.
		back = (ImageView) findViewById(R.id.gradeimg_back);

	}

	private void findId() {
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
						finish();
						
					
				}
			});
		}

	
}
