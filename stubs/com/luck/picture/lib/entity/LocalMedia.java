/* Stand-in for PictureSelector 2.2 (not served): one picked image as a local file path, with the
 * compressed copy when compression was asked for. Cropping is not rebuilt: getCutPath is null. */
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;
    private String compressPath;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return null;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
