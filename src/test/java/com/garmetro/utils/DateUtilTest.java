package com.garmetro.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    /** The lists show server times (epoch seconds x 1000) with getDate2; the editor reads its text back. */
    @Test
    public void getDate2ShowsWhatGetLongFromStrRead() {
        long afternoon = DateUtil.getLongFromStr("2017.07.14 15:40", "yyyy.MM.dd HH:mm");
        assertEquals("2017.07.14 15:40", DateUtil.getDate2(afternoon));
        assertEquals(0L, DateUtil.getLongFromStr("not a date", "yyyy.MM.dd HH:mm"));
    }
}
