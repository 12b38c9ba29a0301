/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.evmevia.app.cameravideo.album;

public class AlbumManager {
}
