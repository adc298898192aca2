/*
 * StartMode for taking a photo with the camera only, then cropping it to a square and keeping the
 * result. CameraUtils calls getDialogListener or getPopListener with the target file, which stores
 * it in tempFile; a click then fires the capture intent that writes to that file. The host
 * activity must forward its activity results to onResult: the camera result starts the crop, and
 * the crop result is shown in the ImageView, saved back to tempFile and kept as the stream
 * getInputStream returns.
 */
package com.garmetro.run.utils.cameras;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.io.ByteArrayInputStream;
import java.io.File;

public class CameraOnly implements StartMode {
    /**
     * Request code for the capture intent; onResult matches it to start the crop.
     */
    int m_PHOTO_CARMERA;
    int layoutRes;
    int styleRes;
    int[] itemsRes;
    PopupWindow popupWindow;
    Context mContext;
    /**
     * Set only through getDialogListener or getPopListener; the capture, the crop input and the
     * saved crop all use it, so one of those must be called before any click.
     */
    File tempFile;
    int style;
    String[] items;
    String titles;
    int locationRes;
    /**
     * Null until a crop result arrives; afterwards holds the saved PNG bytes.
     */
    ByteArrayInputStream inputStream;

    public void startCameras() {

            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("camerasensortype", 2);
            intent.putExtra("autofocus", true);
            intent.putExtra("fullScreen", false);
            intent.putExtra("showActionIcons", false);
            // The camera writes the full photo to tempFile rather than returning it in the result
            // Intent.
            intent.putExtra("output", Uri.fromFile(this.tempFile));
            ((Activity)mContext).startActivityForResult(intent, this.m_PHOTO_CARMERA);
    }

    /**
     * Popup variant: items and titles stay null, and itemsRes[0] must be the id of the camera
     * entry.
     */
    public CameraOnly(Context context,int locationRes ,int style,int layoutRes,int styleRes,int[] itemsRes,int m_PHOTO_CARMERA){
        this.mContext = context;
        this.style = style;
        this.layoutRes =layoutRes;
        this.styleRes =styleRes;
        this.itemsRes = itemsRes;
        this.locationRes = locationRes;
        this.m_PHOTO_CARMERA = m_PHOTO_CARMERA;
    }
    /**
     * Dialog variant: layout, popup style, item ids and location stay zero or null.
     */
    public CameraOnly(Context context,String[] items,String titles,int m_PHOTO_CARMERA,int style){
        this.items = items;
        this.titles = titles;
        this.mContext = context;
        this.m_PHOTO_CARMERA = m_PHOTO_CARMERA;
        this.style = style;
    }

    public void setPopupWindow(PopupWindow popupWindow){
        this.popupWindow =popupWindow;
    }

    public Context getContex(){
        return mContext;
    }

    public DialogInterface.OnClickListener getDialogListener(File file){
        tempFile = file;
        return dialogListener;
    }
    public DialogInterface.OnClickListener dialogListener= new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Every dialog item starts the camera, whatever its index.
            startCamera(dialog);
        }

        private void startCamera(DialogInterface dialog) {
            dialog.dismiss();
            startCameras();
        }

    };
    @Override
    public ByteArrayInputStream getInputStream() {
        return inputStream;
    }

    @Override
    public String[] getItems() {
        return items;
    }

    @Override
    public String getTitles() {
        return titles;
    }

    @Override
    public void onResult(int requestCode,int height,int m_PHOTO_IMAGE,Intent data,ImageView imageView) {
        // The camera branch does not check data, because the photo is in tempFile and not in the
        // result Intent.
        if (requestCode == m_PHOTO_CARMERA) {
            CameraTools.startPhotoZoom(mContext, Uri.fromFile(tempFile), height, m_PHOTO_IMAGE);
        }
        // Both checks run one after the other, so m_PHOTO_IMAGE must differ from m_PHOTO_CARMERA
        // or a camera result would also be treated as a crop.
        if (requestCode == m_PHOTO_IMAGE && data != null) {
            inputStream = CameraTools.setPicToView(data, imageView, tempFile);
        }
    }

    @Override
    public int getStyle() {
        return style;
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }

    @Override
    public int getPopStyle() {
        return styleRes;
    }

    @Override
    public int[] getitemsRes() {
        return itemsRes;
    }
    public View.OnClickListener getPopListener(File file){
        tempFile = file;
        return popListener;
    }
    public View.OnClickListener popListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the first item id starts the camera; any other click just closes the popup.
            if(itemsRes[0] == v.getId()) {
                startCameras();
            }
            // setPopupWindow must have been called before any click, since the popup is closed
            // through this field.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    };

    @Override
    public int getLocationRes() {
        return locationRes;
    }
}
