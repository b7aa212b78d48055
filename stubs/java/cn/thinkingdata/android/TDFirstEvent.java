/* Part of the small working replacement for the ThinkingData SDK (see ThinkingAnalyticsSDK): an event tracked once per install. */
package cn.thinkingdata.android;

import org.json.JSONObject;

public class TDFirstEvent {
    final String eventName;
    final JSONObject properties;

    public TDFirstEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }
}
