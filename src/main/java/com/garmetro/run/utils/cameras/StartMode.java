/*
 * Contract between CameraUtils and a picture source: getStyle picks dialog or popup UI, the other
 * getters supply that UI, the two listener methods receive the target file, and onResult turns
 * activity results into the stream that getInputStream exposes.
 */
package com.garmetro.run.utils.cameras;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.File;

public interface StartMode {
        Context getContex();
        DialogInterface.OnClickListener getDialogListener(File file);
        ByteArrayInputStream getInputStream();
        String[] getItems();
        String getTitles();
        void onResult(int requestCode,int height,int m_PHOTO_IMAGE,Intent data,ImageView imageView);
        int getStyle();
        int getLayoutRes();
        int getPopStyle();
        int[] getitemsRes();
        View.OnClickListener getPopListener(File file);
        int getLocationRes();
    }
