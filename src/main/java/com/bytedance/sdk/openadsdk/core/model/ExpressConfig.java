/*
 * Holds a fixed set of layout, timing and item settings and turns them into a JSONObject. Values
 * are collected through the chained setters of the nested builder. Its build() hands the builder
 * to the private constructor, which copies every field across. toJson then reads those fields and
 * writes a flat object with one nested object for the item list. Arrays and the item map pass by
 * reference from builder to config, so later changes to them by the caller show up in the output.
 */
package com.bytedance.sdk.openadsdk.core.model;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.bytedance.sdk.component.text.cipher.keys.KeyDecoder;
import com.bytedance.sdk.component.text.encoded.TextDecoder;
import com.bytedance.sdk.openadsdk.core.express.items.ExpressItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpressConfig {
    /**
     * Each of the four int arrays is expected to hold two values. toJson writes a pair of entries
     * for an array only when it is non-null with length exactly 2, so a three-element or
     * one-element array produces nothing.
     */
    private final int[] paddings;
    private final int[] margins;
    private final int[] radii;
    private final int[] borders;
    private final float topMargin;
    private final float rightMargin;
    private final float bottomMargin;
    private final float leftMargin;
    private final long startTime;
    private final long duration;
    private final int shape;
    private final int gravity;
    private final int layout;
    private final int count;
    /**
     * Unlike the other fields this one is not final, but nothing in this class reassigns it after
     * construction. Entries are keyed by int and may hold null values, which toJson skips.
     */
    private SparseArray<ExpressItem> items;
    private final String tag;
    private final float scale;
    private final int mode;
    private final float alpha;

    /**
     * Reads the builder's fields directly. Any setter never called leaves Java's default, so a
     * config from a fresh builder has null arrays, a null item map and tag, and zero for every
     * number.
     */
    private ExpressConfig(@NonNull ExpressConfigBuilder builder) {
        this.paddings = builder.paddings;
        this.margins = builder.margins;
        this.radii = builder.radii;
        this.borders = builder.borders;

        this.topMargin = builder.topMargin;
        this.rightMargin = builder.rightMargin;
        this.bottomMargin = builder.bottomMargin;
        this.leftMargin = builder.leftMargin;
        this.startTime = builder.startTime;
        this.duration = builder.duration;

        this.shape = builder.shape;
        this.gravity = builder.gravity;
        this.layout = builder.layout;
        this.count = builder.count;
        this.items = builder.items;
        this.tag = builder.tag;
        this.scale = builder.scale;
        this.mode = builder.mode;
        this.alpha = builder.alpha;
    }

    /**
     * Builds the object inside one try block. Any exception stops the remaining puts, and the
     * partly filled object is still returned, never null. putOpt adds nothing for a null value, so
     * a null tag leaves no entry rather than a JSON null.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            // Index 0 and index 1 go under separate keys; the same two-entry pattern repeats for
            // margins, borders and radii.
            if (this.paddings != null && this.paddings.length == 2) {
                json.putOpt(KeyDecoder.decode(""), this.paddings[0])
                        .putOpt(KeyDecoder.decode(""), this.paddings[1]);
            }
            if (this.margins != null && this.margins.length == 2) {
                json.putOpt(KeyDecoder.decode(""), this.margins[0])
                        .putOpt(KeyDecoder.decode(""), this.margins[1]);
            }
            if (this.borders != null && this.borders.length == 2) {
                json.putOpt(KeyDecoder.decode(""), this.borders[0])
                        .putOpt(KeyDecoder.decode(""), this.borders[1]);
            }
            if (this.radii != null && this.radii.length == 2) {
                json.putOpt(KeyDecoder.decode(""), this.radii[0])
                        .putOpt(KeyDecoder.decode(""), this.radii[1]);
            }

            // The items become an array nested inside configJson together with count, and
            // configJson is then stored as a single value of the outer object.
            JSONObject configJson = new JSONObject();
            JSONArray array = new JSONArray();
            if (this.items != null) {
                // SparseArray is walked by position with valueAt, so entries come out in ascending
                // key order and the keys themselves are not written. For keys 7 and 2, the array
                // holds the item for key 2 first.
                for (int i = 0; i < this.items.size(); i++) {
                    ExpressItem item = this.items.valueAt(i);
                    // A null value is skipped, so the JSON array can be shorter than items.size().
                    if (item != null) {
                        JSONObject arrayItem = new JSONObject();
                        arrayItem.putOpt(KeyDecoder.decode(""), item.tertiary)
                                .putOpt(KeyDecoder.decode(""), item.secondary)
                                .putOpt(KeyDecoder.decode(""), item.primary)
                                .putOpt(KeyDecoder.decode(""), item.quaternary);
                        array.put(arrayItem);
                    }
                }
            }

            // count is written as given and is not derived from the array, so the two can
            // disagree.
            configJson.putOpt(TextDecoder.decode(""), this.count)
                    .putOpt(TextDecoder.decode(""), array);

            // The four margins are written as strings through Float.toString, so 1.5f becomes
            // "1.5". scale and alpha go in as numbers, and org.json rejects a NaN or infinite
            // number with an exception. For scale, that exception leaves scale and every later
            // entry out.
            json.putOpt(TextDecoder.decode(""), Float.toString(this.topMargin))
                    .putOpt(TextDecoder.decode(""), Float.toString(this.rightMargin))
                    .putOpt(TextDecoder.decode(""), Float.toString(this.bottomMargin))
                    .putOpt(TextDecoder.decode(""), Float.toString(this.leftMargin))
                    .putOpt(TextDecoder.decode(""), this.startTime)
                    .putOpt(TextDecoder.decode(""), this.duration)
                    .putOpt(TextDecoder.decode(""), this.shape)
                    .putOpt(TextDecoder.decode(""), this.gravity)
                    .putOpt(TextDecoder.decode(""), this.layout)
                    .putOpt(KeyDecoder.decode(""), configJson)
                    .putOpt(KeyDecoder.decode(""), this.scale)
                    .putOpt(KeyDecoder.decode(""), this.mode)
                    .putOpt(KeyDecoder.decode(""), this.alpha)
                    .putOpt(KeyDecoder.decode(""), this.tag);
        } catch (Exception e) {
            // ignore
        }

        return json;
    }

    /**
     * Mutable holder whose setters store each argument as given, without checks or copies, and
     * return the builder for chaining. build() can be called more than once, and configs built
     * from one builder share its arrays and item map.
     */
    public static class ExpressConfigBuilder {
        private int[] paddings;
        private int[] margins;
        private int[] radii;
        private int[] borders;
        private float topMargin;
        private float rightMargin;
        private float bottomMargin;
        private float leftMargin;
        private long startTime;
        private long duration;
        private int shape;
        private int gravity;
        private int layout;
        private int count;
        private SparseArray<ExpressItem> items;
        private String tag;
        float scale;
        int mode;
        float alpha;

        public ExpressConfigBuilder paddings(int[] paddings) {
            this.paddings = paddings;
            return this;
        }

        public ExpressConfigBuilder margins(int[] margins) {
            this.margins = margins;
            return this;
        }

        public ExpressConfigBuilder radii(int[] radii) {
            this.radii = radii;
            return this;
        }

        public ExpressConfigBuilder borders(int[] borders) {
            this.borders = borders;
            return this;
        }

        public ExpressConfigBuilder topMargin(float topMargin) {
            this.topMargin = topMargin;
            return this;
        }

        public ExpressConfigBuilder rightMargin(float rightMargin) {
            this.rightMargin = rightMargin;
            return this;
        }

        public ExpressConfigBuilder bottomMargin(float bottomMargin) {
            this.bottomMargin = bottomMargin;
            return this;
        }

        public ExpressConfigBuilder leftMargin(float leftMargin) {
            this.leftMargin = leftMargin;
            return this;
        }

        public ExpressConfigBuilder startTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public ExpressConfigBuilder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public ExpressConfigBuilder shape(int shape) {
            this.shape = shape;
            return this;
        }

        public ExpressConfigBuilder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public ExpressConfigBuilder layout(int layout) {
            this.layout = layout;
            return this;
        }

        public ExpressConfigBuilder count(int count) {
            this.count = count;
            return this;
        }

        public ExpressConfigBuilder items(SparseArray<ExpressItem> items) {
            this.items = items;
            return this;
        }

        public ExpressConfigBuilder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public ExpressConfigBuilder scale(float scale) {
            this.scale = scale;
            return this;
        }

        public ExpressConfigBuilder mode(int mode) {
            this.mode = mode;
            return this;
        }

        public ExpressConfigBuilder alpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public ExpressConfig build() {
            return new ExpressConfig(this);
        }
    }
}
