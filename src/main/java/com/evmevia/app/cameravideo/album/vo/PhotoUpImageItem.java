/*
 * Immutable pair of an image's id and path, built by PhotoUpAlbumHelper from the path's CRC32 and
 * read through the two getters.
 */
package com.evmevia.app.cameravideo.album.vo;

/**
 * 相册中的一张图片：数字形式的id（用作缓存键和"image_id"）和文件的绝对路径
 */
public class PhotoUpImageItem {
    private final String imageId;
    private final String imagePath;

    public PhotoUpImageItem(String imageId, String imagePath) {
        this.imageId = imageId;
        this.imagePath = imagePath;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImagePath() {
        return imagePath;
    }
}
