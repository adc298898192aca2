/*
 * Supplies the name CameraUtils gives the photo file on external storage.
 */
package com.garmetro.run.utils.FileName;

public interface FileNames {
        String getFileName();
    }
