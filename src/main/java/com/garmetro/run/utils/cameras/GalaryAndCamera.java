/*
 * StartMode offering both camera capture and gallery pick, each leading to a square crop whose
 * result is shown and saved. getDialogListener or getPopListener records the target file; in the
 * dialog, index 0 takes a photo and index 1 picks from the gallery, while the popup matches
 * itemsRes[0] and itemsRes[1]. The host activity forwards its results to onResult, which sends the
 * camera file or the picked Uri to the crop and turns the crop result into the stream
 * getInputStream returns.
 */
package com.garmetro.run.utils.cameras;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.io.ByteArrayInputStream;
import java.io.File;

public class GalaryAndCamera implements StartMode {
    /**
     * Static, so both request codes are shared by every instance; constructing another one
     * replaces the codes all instances check in onResult.
     */
    private static int m_PHOTO_PICK;
    private static int m_PHOTO_CARMERA;
    int layoutRes;
    int styleRes;
    int[] itemsRes;
    PopupWindow popupWindow;
    Context mContext;
    /**
     * Target of the capture and of the saved crop; set through getDialogListener or
     * getPopListener.
     */
    File tempFile;
    int style;
    String[] items;
    String titles;
    int locationRes;
    ByteArrayInputStream inputStream;

    public void startCameras() {

            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("camerasensortype", 2);
            intent.putExtra("autofocus", true);
            intent.putExtra("fullScreen", false);
            intent.putExtra("showActionIcons", false);
            // The photo goes to tempFile, which onResult then hands to the crop.
            intent.putExtra("output", Uri.fromFile(this.tempFile));
            ((Activity)mContext).startActivityForResult(intent, this.m_PHOTO_CARMERA);
    }

    public void startPicks() {

            Intent intent = new Intent("android.intent.action.PICK", null);
            // Limits the pick to images on external storage; the result Intent carries the chosen
            // Uri.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            ((Activity)mContext).startActivityForResult(intent, m_PHOTO_PICK);

    }
    /**
     * Popup variant: itemsRes needs at least two ids, camera first, then gallery.
     */
    public GalaryAndCamera(Context context,int locationRes,int m_PHOTO_PICK,int m_PHOTO_CARMERA,int style,int layoutRes,int styleRes,int[] itemsRes){
        this.mContext = context;
        this.style = style;
        this.layoutRes =layoutRes;
        this.styleRes =styleRes;
        this.itemsRes = itemsRes;
        this.locationRes = locationRes;
        this.m_PHOTO_PICK = m_PHOTO_PICK;
        this.m_PHOTO_CARMERA = m_PHOTO_CARMERA;
    }
    /**
     * Dialog variant: the order of items must match the indices handled by dialogListener, camera
     * first, then gallery.
     */
    public GalaryAndCamera(Context context,String[] items,String titles,int m_PHOTO_PICK,int m_PHOTO_CARMERA,int style){
        this.items = items;
        this.titles = titles;
        this.mContext = context;
        this.style = style;
        this.m_PHOTO_PICK = m_PHOTO_PICK;
        this.m_PHOTO_CARMERA = m_PHOTO_CARMERA;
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
            // Index follows the items array: 0 opens the camera, 1 the gallery, and any other
            // index does nothing.
            switch (which) {
                case 0:
                    startCamera(dialog);
                    break;
                case 1:
                    startPick(dialog);
                    break;
                default:
                    break;
            }
        }

        private void startCamera(DialogInterface dialog) {
            dialog.dismiss();
            startCameras();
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
        // No data check here, because the photo is read from tempFile rather than from the result
        // Intent.
        if (requestCode == m_PHOTO_CARMERA) {
            CameraTools.startPhotoZoom(mContext, Uri.fromFile(tempFile), height, m_PHOTO_IMAGE);
        }
        // Gallery result: crop the picked Uri. A cancelled pick brings no data.
        if (requestCode == m_PHOTO_PICK && data != null) {
            CameraTools.startPhotoZoom(mContext, data.getData(), height, m_PHOTO_IMAGE);
        }
         else if (requestCode == m_PHOTO_IMAGE && data != null) {

            // Reached only when the pick branch did not run, so m_PHOTO_IMAGE must differ from
            // m_PHOTO_PICK; the crop bitmap is saved to tempFile.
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
            // Clicks on any other view only close the popup.
            if(itemsRes[0] == v.getId()) {
                startCameras();
            }
            else if(itemsRes[1] ==v.getId()) {
                startPicks();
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
