/*
 * StartMode offering a gallery pick only, followed by a square crop whose bitmap is shown and
 * saved. getDialogListener or getPopListener records tempFile, the file the crop result is written
 * to; a dialog click on index 0 or a popup click on itemsRes[1] opens the picker. The host
 * activity forwards its results to onResult, which crops the picked Uri and then keeps the saved
 * crop as the stream getInputStream returns.
 */
package com.garmetro.run.utils.cameras;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.io.ByteArrayInputStream;
import java.io.File;

public class GalaryOnly implements StartMode {

    /**
     * Request code of the pick intent, matched in onResult.
     */
    int m_PHOTO_PICK;
    int layoutRes;
    int styleRes;
    int locationRes;
    int[] itemsRes;
    PopupWindow popupWindow;
    Context mContext;
    /**
     * Only the crop output is written here; the picked image itself stays where it is.
     */
    File tempFile;
    int style;
    String[] items;
    String titles;
    ByteArrayInputStream inputStream;


    public void startPicks() {

            Intent intent = new Intent("android.intent.action.PICK", null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            ((Activity)mContext).startActivityForResult(intent, m_PHOTO_PICK);

    }
    /**
     * Popup variant: itemsRes needs at least two ids, because the gallery entry is read from index
     * 1.
     */
    public GalaryOnly(Context context,int locationRes,int m_PHOTO_PICK,int style,int layoutRes,int styleRes,int[] itemsRes){
        this.mContext = context;
        this.style = style;
        this.layoutRes =layoutRes;
        this.styleRes =styleRes;
        this.locationRes = locationRes;
        this.itemsRes = itemsRes;
        this.m_PHOTO_PICK = m_PHOTO_PICK;
    }
    /**
     * Dialog variant: the pick must be the first item, as only index 0 is handled.
     */
    public GalaryOnly(Context context,String[] items,String titles,int m_PHOTO_PICK,int style){
        this.items = items;
        this.titles = titles;
        this.mContext = context;
        this.m_PHOTO_PICK = m_PHOTO_PICK;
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
            switch (which) {
                case 0:
                    startPick(dialog);
                    break;
                default:
                    break;
            }
        }

        private void startPick(DialogInterface dialog) {
            dialog.dismiss();
            startPicks();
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

        // A pick result is cropped; the crop result goes to setPicToView, which reads the bitmap
        // from the data extra and writes it to tempFile.
        if (requestCode == m_PHOTO_PICK && data != null) {

            // The picked image's Uri is cropped directly; tempFile is not touched until the crop
            // returns.
            CameraTools.startPhotoZoom(mContext, data.getData(), height, m_PHOTO_IMAGE);
        }
        // Both checks run independently, so m_PHOTO_IMAGE must differ from m_PHOTO_PICK.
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
            // Index 1, not 0, marks the gallery entry, matching the layout order GalaryAndCamera
            // uses; other clicks only close the popup.
            if(itemsRes[1] ==v.getId()) {
                startPicks();
            }
            // setPopupWindow must have been called before any click.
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
