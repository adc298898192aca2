/*
 * Static helpers for the crop step shared by the StartMode classes: startPhotoZoom launches a
 * square crop that returns its bitmap in the result, setPicToView pulls that bitmap out and shows
 * it, and saveCropPic encodes it as PNG, writes it to a file and returns the same bytes as an
 * in-memory stream.
 */
package com.garmetro.run.utils.cameras;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraTools  {
    public static ByteArrayInputStream saveCropPic(Bitmap photo, File photoName) {
        // result
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; the whole encoded image is held
        // in baos.
        photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        // The returned stream wraps these bytes, so it still holds the picture when writing the
        // file fails.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(photoName);
            fos.write(baos.toByteArray());
            fos.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                if (baos != null) {
                    baos.close();
                }
                if (fos != null) {
                    fos.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return inputStream;
    }

    public static ByteArrayInputStream setPicToView(Intent picdata,ImageView imageView,File file) {
        // 处理结果
        Bundle extras = picdata.getExtras();
        Bitmap photo=null;
        if (extras != null) {
            // Because startPhotoZoom sets return-data, the cropped bitmap arrives in the data
            // extra. A crop that returns none gives no stream.
            photo = extras.getParcelable("data");
           if(imageView!=null&&photo!=null)
            imageView.setImageBitmap(photo);
        }
      // Null when there are no extras or no bitmap; otherwise the file is overwritten with the
      // PNG.
      return  photo==null?null:saveCropPic(photo,file);

    }
    /**
     * 剪切图片
     */
    public static void startPhotoZoom(Context context,Uri uri,int height,int PHOTO_IMAGE) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", height);
        intent.putExtra("outputY",height);
        // The bitmap comes back in the result extras, which setPicToView reads; no output extra is
        // set, so the crop step writes no file itself.
        intent.putExtra("return-data", true);
        ((Activity)context).startActivityForResult(intent, PHOTO_IMAGE);
    }
}
