/* Stand-in for ironSource's IronLog, which NullCheck (com.ironsource.mediationsdk.validation) writes to: a log per area. */
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public enum IronLog {
    API;

    public void error(String message) {
        Log.e("IronSource " + name(), message);
    }
}
