package com.evmevia.tfilter.newcamera.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {

    /**
     * The current date and time for people to read, e.g. "2016-05-20 14:03".
     */
    public static String getHumanDateString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }
}
