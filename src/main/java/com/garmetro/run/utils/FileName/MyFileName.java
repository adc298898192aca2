/*
 * Implements FileNames by returning null for every request.
 */
package com.garmetro.run.utils.FileName;

public class MyFileName implements FileNames {
    @Override
    public String getFileName() {
        return null;
    }
}
