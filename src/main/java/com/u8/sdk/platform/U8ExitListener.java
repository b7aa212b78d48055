/*
 * Runs the game's exit; U8Platform.exitSDK calls it on the UI thread.
 */
package com.u8.sdk.platform;

public interface U8ExitListener {
    void onGameExit();
}
