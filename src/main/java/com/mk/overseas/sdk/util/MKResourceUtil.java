/*
 * Turns a resource name into its int id: each public method fixes a type (layout, id, string,
 * drawable, style or anim) and calls getIdentifier, which searches the context's resources under
 * the context's own package. The one-argument overloads first fetch the context from
 * MKOverseasSDK.getContext; style and anim have only the form that takes a context.
 */
package com.mk.overseas.sdk.util;

import android.content.Context;

import com.mk.overseas.sdk.MKOverseasSDK;

/**
 * Resource ids by name from the app's resources; the one-argument forms use the SDK's activity.
 */
public class MKResourceUtil {

    public static int getLayout(String name) {
        return getLayout(MKOverseasSDK.getContext(), name);
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(String name) {
        return getId(MKOverseasSDK.getContext(), name);
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getString(String name) {
        return getString(MKOverseasSDK.getContext(), name);
    }

    public static int getString(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawable(String name) {
        return getDrawable(MKOverseasSDK.getContext(), name);
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyle(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getAnim(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Resources.getIdentifier returns 0 when nothing of that name and type exists, so a
        // missing name gives id 0 rather than an exception; getId("x") asks for id/x.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
