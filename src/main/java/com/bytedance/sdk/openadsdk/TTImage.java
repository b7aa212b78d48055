package com.bytedance.sdk.openadsdk;

/** An ad's image: its size, address and aspect ratio. */
public class TTImage {
    private final int height;
    private final int width;
    private final String imageUrl;
    private final double ratio;

    public TTImage(int height, int width, String imageUrl, double ratio) {
        this.height = height;
        this.width = width;
        this.imageUrl = imageUrl;
        this.ratio = ratio;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getRatio() {
        return ratio;
    }
}
