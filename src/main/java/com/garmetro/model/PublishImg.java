package com.garmetro.model;

import android.graphics.Bitmap;

/**
 * One picture in the certification photo grid.
 */
public class PublishImg {
    Bitmap icon;

    public PublishImg(Bitmap icon) {
        this.icon = icon;
    }

    public Bitmap getIcon() {
        return icon;
    }
}
