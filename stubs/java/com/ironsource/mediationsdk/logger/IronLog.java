/* Stand-in for ironSource's IronLog, which the first commit's NullCheck writes to: a log per area. */
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public enum IronLog {
    API;

    public void error(String message) {
        Log.e("IronSource " + name(), message);
    }
}
