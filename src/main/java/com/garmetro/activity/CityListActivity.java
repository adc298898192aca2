/*
 * Shows the city names from the h4_cities array resource as a list. Tapping a row returns that
 * name to the caller and closes the screen.
 */
package com.garmetro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garmetro.R;

/**
 * 选择城市
 */
public class CityListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citylist);
		// Declared final so the click listener can read the same array that backs the rows; the
		// row position indexes straight into it.
		final String[] cities = getResources().getStringArray(R.array.h4_cities);
		ListView lvcity = (ListView) findViewById(R.id.lv_city);
		lvcity.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, cities));
		lvcity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("content", cities[position]);
				// Result code 5 carries the chosen city under the "content" key. HomeActivity
				// reacts only to result code 5, then reloads its pages for the new city.
				setResult(5, intent);
				finish();
			}
		});
	}

	/**
	 * The back button closes without setting a result, so the caller keeps its current city.
	 */
	public void onCity(View v) {
		finish();
	}
}
