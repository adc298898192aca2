/*
 * Serializable holder for a list of AttendList entries, exposed through a plain getter and setter.
 */
package com.garmetro.model;

import java.io.Serializable;
import java.util.List;

public class Attend implements Serializable{
    List<AttendList> users;

    public List<AttendList> getUsers() {
        return users;
    }

    public void setUsers(List<AttendList> users) {
        this.users = users;
    }
}
