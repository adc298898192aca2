/*
 * Shows the R.layout.xieyi layout; initview is called after setContentView but has an empty body.
 */
package com.garmetro.activity;

import android.app.Activity;
import android.os.Bundle;

import com.garmetro.R;

public class XieyiActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xieyi);
        initview();
    }

    private void initview() {
    }
}
