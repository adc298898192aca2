/*
 * Drives a StartMode: setStartMode must come first, then setFileNames, which names a file on
 * external storage and shows the dialog or popup the mode's style selects. The getters then give
 * that file, its path, and a Bitmap decoded from the crop stream the mode stored in onResult.
 */
package com.garmetro.run.utils.cameras;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.garmetro.run.utils.FileName.FileNames;

import java.io.File;

public class CameraUtils {
    Context mContext;
    PopupWindow popupWindow;
    Bitmap mBitmap;
    File tempFile;
    public FileNames fileNames;
    /**
     * Requires a finished crop, since getInputStream is null until onResult has stored one.
     */
    public Bitmap getmBitmap(){
        // Decodes a new Bitmap from the latest stream saved by startMode, then rewinds the stream
        // so that it can still be uploaded.
        Bitmap bitmap = BitmapFactory.decodeStream(startMode.getInputStream());
        startMode.getInputStream().reset();
        return bitmap;
    }
    public PopupWindow getPopupWindow(){
        return popupWindow;
    }
    public void showPopupWindow(){
        // Shows the stored popup again at the bottom of the mode's location view; popupWindow is
        // only set when the style is 2.
        popupWindow.showAtLocation((View) ((Activity)(startMode.getContex())).findViewById(startMode.getLocationRes()), Gravity.BOTTOM, 0, 0);
    }
    StartMode startMode;

    int m_PHOTO_PICK;
    int m_PHOTO_CARMERA;
    public void setStartMode(StartMode startMode){
        this.startMode =startMode;
    }

    public void setFileNames(FileNames fileNames) {
        this.fileNames = fileNames;
        // Names the file and opens the picker at once, so startMode must already be set.
        inital();
    }

    String[] items;
    String titles;

    private void inital(){
        // The name is taken once here; getFileNames asks fileNames again and, with FileDateName,
        // may return a different name a second later.
        tempFile = new File(Environment.getExternalStorageDirectory(),fileNames.getFileName());
        // Style 1 shows a list dialog, style 2 a popup; any other value shows nothing.
        switch(startMode.getStyle()){
            case 1:
                AndroidUtil.getListDialogBuilder(startMode.getContex(),startMode.getItems(),startMode.getTitles(),startMode.getDialogListener(tempFile)).show();
                break;
            case 2:
                // Kept here for showPopupWindow and getPopupWindow; the mode's own popup field,
                // used by its listener, is set separately through setPopupWindow.
                popupWindow= AndroidUtil.showPop(startMode.getContex(),startMode.getLayoutRes(),startMode.getPopStyle(),startMode.getLocationRes(),startMode.getitemsRes(),startMode.getPopListener(tempFile));
        }
    }

    public String getFileNames(){
        return fileNames.getFileName();
    }
    public String getFilePath(){
        return tempFile.getAbsolutePath();
    }

    public File getTempFile(){
        return tempFile;
    }
}
