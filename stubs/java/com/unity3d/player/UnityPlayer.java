/*
 * Stand-in for the Unity engine's player (com.unity3d.player), which this project does not
 * rebuild: a plain view where the engine would draw, and UnitySendMessage, which prints the
 * object, method and argument that the Java side sends to the Unity scripts.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        setBackgroundColor(0xFF1B2A49);
        int description = context.getResources().getIdentifier("game_view_content_description", "string", context.getPackageName());
        if (description != 0) {
            setContentDescription(context.getString(description));
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }
}
