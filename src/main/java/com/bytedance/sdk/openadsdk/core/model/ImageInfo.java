/*
 * Mutable record of an image's url, size, ratio, flag and description that can be converted into a
 * TTImage.
 */
package com.bytedance.sdk.openadsdk.core.model;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTImage;

public class ImageInfo {
    private String url;
    private int width;
    private int height;
    /**
     * No setter exists and nothing in this class assigns it, so getRatio returns 0.0 and toTTImage
     * passes 0.0.
     */
    private double ratio;
    private boolean valid;
    private String description;

    public String getUrl() {

        return url;
    }

    public void setUrl(String url) {

        this.url = url;
    }

    public int getWidth() {

        return this.width;
    }

    public void setWidth(int width) {

        this.width = width;
    }

    public int getHeight() {

        return this.height;
    }

    public void setHeight(int height) {

        this.height = height;
    }

    public double getRatio() {

        return ratio;
    }

    /**
     * Computed from current values, not from the valid field. It needs a non-empty url and both
     * sizes above zero, so width 0 gives false even after setValid(true).
     */
    public boolean isValid() {

        return !TextUtils.isEmpty(this.url) && this.width > 0 && this.height > 0;
    }

    /**
     * Returns only the stored flag, independent of isValid.
     */
    public boolean isValidFlag() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns null for a null argument or one failing isValid. Otherwise the arguments go in the
     * order height, width, url, ratio.
     */
    public static TTImage toTTImage(ImageInfo imageInfo) {
        return imageInfo != null && imageInfo.isValid() ? new TTImage(imageInfo.getHeight(), imageInfo.getWidth(), imageInfo.getUrl(), imageInfo.getRatio()) : null;
    }
}
