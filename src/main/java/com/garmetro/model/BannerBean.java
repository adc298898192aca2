package com.garmetro.model;

/**
 * One home banner ad: its image URL and its ad id.
 */
public class BannerBean {
    String img;
    String picture_id;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPicture_id() {
        return picture_id;
    }

    public void setPicture_id(String picture_id) {
        this.picture_id = picture_id;
    }
}
