/*
 * Inflates the time-picker layout in the given theme and hands its two buttons and four
 * PickerViews to the caller as public fields. The caller fills the wheels and sets the click
 * handlers.
 */
package com.garmetro.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.garmetro.R;

/**
 * Bottom dialog with four wheels (date, morning/afternoon, hour, minute) and cancel / ok buttons.
 */
public class TimePickerDialog extends Dialog {

	public Button button_cancel, button_timeOk;
	public PickerView date_pv, wu_pv, hour_pv, min_pv;

	public TimePickerDialog(Context context, int theme) {
		super(context, theme);
		// Must come before the lookups, as findViewById searches the content set here.
		setContentView(R.layout.dialog_time_picker);
		button_cancel = (Button) findViewById(R.id.button_cancel);
		button_timeOk = (Button) findViewById(R.id.button_timeOk);
		date_pv = (PickerView) findViewById(R.id.date_pv);
		wu_pv = (PickerView) findViewById(R.id.wu_pv);
		hour_pv = (PickerView) findViewById(R.id.hour_pv);
		min_pv = (PickerView) findViewById(R.id.min_pv);
	}
}
