/*
 * An activity whose onCreate only calls the superclass and sets no layout.
 */
package com.garmetro.activity;

import android.app.Activity;
import android.os.Bundle;

public class AdvertisementActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
