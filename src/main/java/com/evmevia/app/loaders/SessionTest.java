/*
 * Holds one static, mutable StringBuilder open to any code in the process.
 */
package com.evmevia.app.loaders;

public class SessionTest {

    public static StringBuilder ssid = new StringBuilder();

}
