package com.bytedance.sdk.openadsdk;

/** An ad's image: its size and address (the aspect ratio it is made with is read by nothing). */
public class TTImage {
    private final int height;
    private final int width;
    private final String imageUrl;

    public TTImage(int height, int width, String imageUrl, double ratio) {
        this.height = height;
        this.width = width;
        this.imageUrl = imageUrl;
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
}
