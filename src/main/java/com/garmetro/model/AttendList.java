package com.garmetro.model;

import java.io.Serializable;

/**
 * A row of Attend.users: one fan or followed user.
 */
public class AttendList implements Serializable {
    int userId;
    String nickName;
    String image;
    int levelId;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImage() {
        return image;
    }

    public int getLevelId() {
        return levelId;
    }
}
