/*
 * App-wide constants: a boolean enable switch and an application key string.
 */
package com.evmevia.app.defines;

public class AppDefine {

    public static final boolean ENABLE = true;


    public static final String FLURRY_APP_KEY = "YOUR_FLURRY_APP_KEY";


}
