/* Stand-in for ironSource's IntegrationHelper: the stand-in SDK has no adapters to check, which it logs. */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "ironSource stand-in in " + activity.getPackageName() + ": no ad network adapters to validate");
    }
}
