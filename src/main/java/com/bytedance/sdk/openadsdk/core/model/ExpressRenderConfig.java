/*
 * Carries sizing, padding, timing, grid, style and click values plus an item map, filled through a
 * chained builder whose build() passes itself to the private constructor. The constructor copies
 * each builder field once. All fields except items are final and public, so callers read them
 * directly instead of through getters. Nothing validates the values, so negative sizes or zero
 * rows pass through unchanged.
 */
package com.bytedance.sdk.openadsdk.core.model;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.bytedance.sdk.component.adexpress.RenderInfo;
import com.bytedance.sdk.openadsdk.core.express.items.ExpressItem;

public class ExpressRenderConfig implements RenderInfo {
    public final float width;
    public final float height;
    public final float paddingTop;
    public final float paddingLeft;
    public final long delay;
    public final long duration;
    public final int columns;
    public final int rows;
    public final int spacing;
    public final int style;
    public final String tag;
    /**
     * Public and non-final, so any holder of the config can replace the map after build.
     */
    public SparseArray<ExpressItem> items;
    public final boolean clickable;


    /**
     * The item map is shared with the builder, not copied. Later changes made through the
     * builder's reference therefore appear in this config too.
     */
    private ExpressRenderConfig(@NonNull ExpressRenderConfigBuilder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.paddingLeft = builder.paddingLeft;
        this.paddingTop = builder.paddingTop;
        this.delay = builder.delay;
        this.duration = builder.duration;
        this.columns = builder.columns;
        this.rows = builder.rows;
        this.spacing = builder.spacing;
        this.style = builder.style;
        this.tag = builder.tag;
        this.items = builder.items;
        this.clickable = builder.clickable;
    }

    public static class ExpressRenderConfigBuilder {
        private float width;
        private float height;
        private float paddingTop;
        private float paddingLeft;
        private long delay;
        private long duration;
        private int columns;
        private int rows;
        private int spacing;
        private int style;
        private String tag;
        /**
         * Starts as an empty map, so a config built without calling items() gets an empty rather
         * than a null map. Passing null to items() does yield null.
         */
        protected SparseArray<ExpressItem> items = new SparseArray<>();
        private boolean clickable;

        public ExpressRenderConfigBuilder clickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public ExpressRenderConfigBuilder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public ExpressRenderConfigBuilder delay(long delay) {
            this.delay = delay;
            return this;
        }

        public ExpressRenderConfigBuilder paddingTop(float paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public ExpressRenderConfigBuilder paddingLeft(float paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public ExpressRenderConfigBuilder height(float height) {
            this.height = height;
            return this;
        }

        public ExpressRenderConfigBuilder width(float width) {
            this.width = width;
            return this;
        }

        public ExpressRenderConfigBuilder columns(int columns) {
            this.columns = columns;
            return this;
        }

        public ExpressRenderConfigBuilder rows(int rows) {
            this.rows = rows;
            return this;
        }

        public ExpressRenderConfigBuilder spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public ExpressRenderConfigBuilder style(int style) {
            this.style = style;
            return this;
        }

        public ExpressRenderConfigBuilder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public ExpressRenderConfigBuilder items(SparseArray<ExpressItem> items) {
            this.items = items;
            return this;
        }

        /**
         * Each call makes a new config, but every config from one builder holds the same item map
         * instance.
         */
        public ExpressRenderConfig build() {
            return new ExpressRenderConfig(this);
        }
    }
}
