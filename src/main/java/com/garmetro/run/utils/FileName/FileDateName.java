/*
 * Builds a PNG file name from the current time as IMG plus yyyyMMdd_HHmmss, so calls within one
 * second repeat a name.
 */
package com.garmetro.run.utils.FileName;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FileDateName implements FileNames{
    @Override
    public String getFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return "IMG"+myFmt.format(date)+".png";
    }
}
