package com.garmetro.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a file name or a data map through an Intent's Bundle.
 */
public class SerializableMap implements Serializable {
    String name;
    Map<String, Object> map;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
