/*
 * StartMode whose methods return null, zero or an empty item array and whose onResult does
 * nothing. With style 0, CameraUtils shows no dialog or popup for it, and getInputStream stays
 * null because nothing assigns inputStream.
 */
package com.garmetro.run.utils.cameras;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.File;

public class MyCamera implements StartMode {
    ByteArrayInputStream inputStream;

    @Override
    public Context getContex() {
        return null;
    }

    @Override
    public DialogInterface.OnClickListener getDialogListener(File file) {
        return null;
    }

    @Override
    public ByteArrayInputStream getInputStream() {
        return inputStream;
    }

    @Override
    public String[] getItems() {
        // An empty array rather than null, so code that walks the items simply sees no entries.
        return new String[0];
    }

    @Override
    public String getTitles() {
        return null;
    }

    /**
     * Ignores every result, so no crop is started and nothing is saved.
     */
    @Override
    public void onResult(int requestCode, int height, int m_PHOTO_IMAGE, Intent data, ImageView imageView) {

    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public int[] getitemsRes() {
        // Null, unlike getItems, so callers must not walk it.
        return null;
    }

    @Override
    public int getPopStyle() {
        return 0;
    }

    @Override
    public View.OnClickListener getPopListener(File file) {
        return null;
    }

    @Override
    public int getLocationRes() {
        return 0;
    }
}
