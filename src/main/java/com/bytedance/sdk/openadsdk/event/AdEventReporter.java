package com.bytedance.sdk.openadsdk.event;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.a.b.c_2;
import com.bytedance.JProtect;
import com.bytedance.sdk.component.d.c.a.b_2;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.core.AdActionRecorder;
import com.bytedance.sdk.openadsdk.core.AppInfo;
import com.bytedance.sdk.openadsdk.core.InternalContainer;
import com.bytedance.sdk.openadsdk.core.ShowNotifier;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.ExpressConfig;
import com.bytedance.sdk.openadsdk.core.stats.DurationStats;
import com.bytedance.sdk.openadsdk.dislike.DislikeReporter;
import com.bytedance.sdk.openadsdk.tracker.TrackRequests;
import com.bytedance.sdk.openadsdk.utils.TimeUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEventReporter {
    @JProtect
    @Keep
    public static void reportClickEvent(Context context, String label, AdModel model, ExpressConfig config, String tag, boolean dynamic, Map<String, Object> tplInfo, int ttRealRenderType) {
        Context localContext = context;

        if (localContext == null) {
            localContext = InternalContainer.getContext();
        }

        JSONObject adJson = new JSONObject();

        try {
            if (config != null) {
                JSONObject tplJson = config.toJson();

                tplJson.put(b_2.b1637155647962dc(""), NetworkUtils.getNetworkType(localContext).toString());
                tplJson.put(b_2.b1637155647962dc(""), dynamic);
                if (ttRealRenderType >= 1 && ttRealRenderType <= 2) {
                    tplJson.put(b_2.b1637155647962dc(""), ttRealRenderType);
                }
                if (tplInfo != null) {
                    for (Map.Entry<String, Object> e : tplInfo.entrySet()) {
                        tplJson.put(e.getKey(), e.getValue());
                    }
                }

                adJson.put(b_2.b1637155647962dc(""), tplJson.toString());
            }

            adJson.putOpt(c_2.c1637155647982dc(""), model.getLogExtra());

            float adAge = Double.valueOf(System.currentTimeMillis() / 1000 - TimeUtils.parseTimestamp(model.getLogExtra())).floatValue();
            adJson.putOpt(c_2.c1637155647982dc(""), adAge > 0 ? adAge : 0);
            adJson.putOpt(b_2.b1637155647962dc(""), model.getExtraInfo());
        } catch (JSONException e) {
        }

        AdEvent event = AdEvent.create(localContext, tag, label, model.getAdId(), adJson);

        InternalContainer.getEventManager().report(event);

        if (!TextUtils.isEmpty(AppInfo.getInstance().getDeviceId()) && b_2.b1637155647962dc("").equals(label)) {
            List<String> monitorUrlsWhenClicked = model.getClickUrls();

            InternalContainer.getTracker().track(TrackRequests.build(monitorUrlsWhenClicked, true));
        }

        if (Logger.isDebug()) {
            Logger.debug(b_2.b1637155647962dc(""), label + b_2.b1637155647962dc("") + model.getAdId());
        }

        if (b_2.b1637155647962dc("").equals(label)) {
            AdActionRecorder.recordClick(model);
        }
    }

    public static void reportNoOp(AdModel model) {
    }

    @JProtect
    @Keep
    public static void reportStringEvent(String label, AdModel model, String url) {
        if (model == null) {
            return;
        }

        JSONObject adJson = new JSONObject();

        try {
            adJson.put(com.bytedance.sdk.component.e.c.d.d1637155647850dc(""), label);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendEvent(InternalContainer.getContext(), model, url, com.bytedance.sdk.component.e.c.d.d1637155647850dc(""), adJson);
    }

    public static void reportDefaultEvent(Context context, AdModel model) {
        JSONObject adJson = new JSONObject();

        try {
            JSONObject tplJson = new JSONObject();

            tplJson.putOpt(com.bytedance.sdk.component.d.d.g.g1637155647950dc(""), com.bytedance.sdk.component.d.d.g.g1637155647950dc(""));
            tplJson.putOpt(com.bytedance.sdk.component.d.d.g.g1637155647950dc(""), 0);
            adJson.putOpt(com.bytedance.sdk.component.d.d.g.g1637155647950dc(""), tplJson);
        } catch (Exception e) {
        }

        reportRawJson(context, model, com.bytedance.sdk.component.d.d.g.g1637155647950dc(""), com.bytedance.sdk.component.d.d.g.g1637155647950dc(""), adJson);
    }

    public static void reportDefaultLabelEvent(Context context, AdModel model, String tag) {
        sendSimpleEvent(context, model, tag, com.bytedance.sdk.openadsdk.l.q.q1637155647946dc(""));
    }

    public static void reportDurationEvent(Context context, AdModel model, String tag, long duration) {
        JSONObject adJson = new JSONObject();

        try {
            JSONObject tplJson = new JSONObject();

            tplJson.putOpt(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""));
            tplJson.putOpt(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), 0);
            adJson.putOpt(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), tplJson);
            // the duration is capped at ten minutes
            adJson.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), Math.min(duration, 600000L));
        } catch (Exception e) {
        }

        reportRawJson(context, model, tag, com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), adJson);
    }

    public static void reportEvent(Context context, AdModel model, String tag, String label) {
        sendSimpleEvent(context, model, tag, label);
    }

    public static void reportTimestamp(AdModel model, String tag) {
        JSONObject adJson = new JSONObject();
        JSONObject tplJson = new JSONObject();

        try {
            tplJson.put(com.bytedance.sdk.component.widget.b.a_2.a1637155647944dc(""), System.currentTimeMillis());
            adJson.put(com.bytedance.sdk.component.widget.b.a_2.a1637155647944dc(""), tplJson.toString());
        } catch (Exception e) {
        }

        sendEvent(InternalContainer.getContext(), model, tag, b_2.b1637155647962dc(""), adJson);
    }

    public static void reportElapsedTime(Context context, String label, long duration) {
        DurationStats.record(context, label, duration);
    }

    public static void reportDurationJson(Context ctx, AdModel model, String tag, String label, long duration, JSONObject adJson) {
        if (ctx == null || model == null || adJson == null) {
            return;
        }

        JSONObject tplJson = new JSONObject();

        try {
            tplJson.put(com.bykv.vk.openvk.component.video.a.b.a.c.c1637155647980dc(""), duration);
            tplJson.put(c_2.c1637155647982dc(""), adJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendEvent(ctx, model, tag, label, tplJson);
    }

    public static void reportJsonWithTime(Context ctx, AdModel model, String tag, String label, JSONObject adJson, long time) {
        if (ctx == null || model == null || adJson == null) {
            return;
        }

        JSONObject tplJson = new JSONObject();

        try {
            tplJson.put(c_2.c1637155647982dc(""), adJson.toString());
            tplJson.put(c_2.c1637155647982dc(""), time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendEvent(ctx, model, tag, label, tplJson);
    }

    public static void reportJsonEvent(Context ctx, AdModel model, String tag, String label, JSONObject tplJson) {
        if (tplJson != null) {
            JSONObject adJson = new JSONObject();

            try {
                adJson.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), tplJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            sendEvent(ctx, model, tag, label, adJson);
        } else {
            sendSimpleEvent(ctx, model, tag, label);
        }

        if (com.bytedance.sdk.component.e.c.a_2.a1637155647893dc("").equals(label)) {
            AdActionRecorder.recordClick(model);
        }
    }

    public static void reportProgressEvent(Context context, AdModel model, String tag, String label, long duration, int progress, Map<String, Object> extraObj) {
        JSONObject adJson = new JSONObject();
        JSONObject tplJson = new JSONObject();

        try {
            adJson.put(com.bytedance.sdk.component.d.d.g.g1637155647950dc(""), duration);
            adJson.put(com.bytedance.sdk.component.widget.b.a_2.a1637155647944dc(""), progress);

            if (extraObj != null) {
                for (Map.Entry<String, Object> e : extraObj.entrySet()) {
                    tplJson.put(e.getKey(), e.getValue());
                }
            }

            adJson.put(com.bytedance.sdk.component.widget.b.a_2.a1637155647944dc(""), tplJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEvent(context, model, tag, label, adJson);
    }

    public static void reportWithExtraMap(Context context, AdModel model, String tag, String label, Map<String, Object> extraObj) {
        JSONObject adJson = new JSONObject();
        JSONObject tplJson = new JSONObject();

        try {
            if (extraObj != null) {
                for (Map.Entry<String, Object> e : extraObj.entrySet()) {
                    adJson.put(e.getKey(), e.getValue());
                }
            }

            tplJson.put(com.bytedance.sdk.component.e.c.d.d1637155647850dc(""), adJson.toString());
        } catch (Throwable e) {
            Logger.error(e.toString());
        }

        sendEvent(context, model, tag, label, tplJson);
    }

    public static void reportWithExtraData(Context context, AdModel model, String tag, String label, Map<String, Object> extraObj) {
        JSONObject adJson = new JSONObject();
        JSONObject tplJson = new JSONObject();

        try {
            if (extraObj != null) {
                for (Map.Entry<String, Object> e : extraObj.entrySet()) {
                    tplJson.put(e.getKey(), e.getValue());
                }
            }

            adJson.put(com.bytedance.sdk.openadsdk.l.q.q1637155647946dc(""), tplJson.toString());
        } catch (Throwable e) {
            Logger.error(e.toString());
        }

        sendEvent(context, model, tag, label, adJson);
    }

    public static void reportLongValue(AdModel model, String tag, long duration) {
        JSONObject adJson = new JSONObject();

        try {
            adJson.put(b_2.b1637155647962dc(""), duration);
        } catch (Exception e) {
        }

        sendEvent(InternalContainer.getContext(), model, tag, b_2.b1637155647962dc(""), adJson);
    }

    public static void reportWrappedJson(Context context, AdModel model, String tag, String label, JSONObject tplJson) {
        JSONObject adJson = new JSONObject();

        if (tplJson != null) {
            try {
                adJson.put(com.bytedance.sdk.openadsdk.l.q.q1637155647946dc(""), tplJson.toString());
            } catch (Exception e) {
            }
        }

        sendEvent(context, model, tag, label, adJson);
    }

    @JProtect
    @Keep
    public static void reportRawJson(Context context, AdModel model, String tag, String label, JSONObject adJson) {
        sendEvent(context, model, tag, label, adJson == null ? new JSONObject() : adJson);
    }

    public static void reportWithExtraParams(Context context, AdModel model, String tag, String label, Map<String, Object> extraObj) {
        JSONObject adJson = new JSONObject();
        JSONObject tplJson = new JSONObject();

        try {
            if (extraObj != null) {
                for (Map.Entry<String, Object> e : extraObj.entrySet()) {
                    tplJson.put(e.getKey(), e.getValue());
                }
            }

            adJson.put(com.bytedance.sdk.component.d.c.b.a_2.a1637155647962dc(""), tplJson.toString());
        } catch (Throwable e) {
            Logger.error(e.toString());
        }

        sendEvent(context, model, tag, label, adJson);
    }

    public static void reportWithExtraJson(Context context, AdModel model, String tag, String label, Map<String, Object> extraObj) {
        JSONObject adJson = new JSONObject();
        JSONObject tplJson = new JSONObject();

        try {
            if (extraObj != null) {
                for (Map.Entry<String, Object> e : extraObj.entrySet()) {
                    tplJson.put(e.getKey(), e.getValue());
                }
            }

            adJson.put(com.bykv.vk.openvk.component.video.a.b.a.c.c1637155647980dc(""), tplJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEvent(context, model, tag, label, adJson);
    }

    public static void reportWithExtraInfo(Context context, AdModel model, String tag, String label, Map<String, Object> extraObj) {
        JSONObject adJson = new JSONObject();
        JSONObject tplJson = new JSONObject();

        try {
            if (extraObj != null) {
                for (Map.Entry<String, Object> e : extraObj.entrySet()) {
                    adJson.put(e.getKey(), e.getValue());
                }
            }

            tplJson.put(com.bytedance.sdk.component.a.p.p1637155647991dc(""), adJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEvent(context, model, tag, label, tplJson);
    }

    public static void reportWithExtraFields(Context context, AdModel model, String tag, String label, Map<String, Object> extraObj) {
        JSONObject adJson = new JSONObject();
        JSONObject tplJson = new JSONObject();

        try {
            if (extraObj != null) {
                for (Map.Entry<String, Object> e : extraObj.entrySet()) {
                    adJson.put(e.getKey(), e.getValue());
                }
            }

            tplJson.put(c_2.c1637155647982dc(""), adJson.toString());
        } catch (Exception e) {
        }

        sendEvent(context, model, tag, label, tplJson);
    }

    public static void reportWithExtraValues(Context context, AdModel model, String tag, String label, Map<String, Object> extraObj) {
        JSONObject adJson = new JSONObject();

        try {
            JSONObject tplJson = new JSONObject();

            if (extraObj != null) {
                for (Map.Entry<String, Object> e : extraObj.entrySet()) {
                    tplJson.put(e.getKey(), e.getValue());
                }
            }

            adJson.put(com.bytedance.sdk.component.d.d.g.g1637155647950dc(""), tplJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEvent(context, model, tag, label, adJson);
    }

    @JProtect
    @Keep
    private static void sendSimpleEvent(Context context, AdModel model, String tag, String label) {
        JSONObject adJson = new JSONObject();

        try {
            adJson.putOpt(b_2.b1637155647962dc(""), model.getLogExtra());
            adJson.putOpt(b_2.b1637155647962dc(""), model.getExtraInfo());
        } catch (JSONException e) {
        }

        AdEvent event = AdEvent.create(context, tag, label, model.getAdId(), adJson);

        InternalContainer.getEventManager().report(event);

        if (Logger.isDebug()) {
            Logger.debug(b_2.b1637155647962dc(""), b_2.b1637155647962dc("") + tag + b_2.b1637155647962dc("") + label + b_2.b1637155647962dc("") + model.getAdId());
        }

    }

    @JProtect
    @Keep
    private static void sendEvent(Context context, AdModel model, String tag, String label, JSONObject adJson) {
        if (model == null) {
            return;
        }

        try {
            if (adJson != null) {
                adJson.putOpt(com.bytedance.sdk.openadsdk.l.q.q1637155647946dc(""), model.getLogExtra());
                adJson.putOpt(com.bytedance.sdk.openadsdk.l.q.q1637155647946dc(""), model.getExtraInfo());
            } else {
                Logger.debug(com.bytedance.sdk.openadsdk.l.q.q1637155647946dc(""), com.bytedance.sdk.openadsdk.l.q.q1637155647946dc(""));
            }
        } catch (JSONException e) {
        }

        AdEvent event = AdEvent.create(context, tag, label, model.getAdId(), adJson);

        InternalContainer.getEventManager().report(event);

        if (Logger.isDebug()) {
            Logger.debug(com.bytedance.sdk.openadsdk.l.q.q1637155647946dc(""), com.bytedance.sdk.openadsdk.l.q.q1637155647946dc("") + tag + com.bytedance.sdk.openadsdk.l.q.q1637155647946dc("") + label + com.bytedance.sdk.openadsdk.l.q.q1637155647946dc("") + model.getAdId());
        }

    }

    @JProtect
    @Keep
    public static void reportCustomEvent(AdModel model, String tag, String value, String label, long startTime, long duration, JSONObject tplJson) {
        if (tplJson != null) {
            JSONObject tplJsonInner = new JSONObject();

            try {
                String tplJsonStr = tplJson.optString(com.bytedance.sdk.component.e.c.d.d1637155647850dc(""), null);

                if (tplJsonStr != null) {
                    tplJsonInner = new JSONObject(tplJsonStr);
                }

                tplJsonInner.put(com.bytedance.sdk.component.e.c.d.d1637155647850dc(""), NetworkUtils.getNetworkType(InternalContainer.getContext()).toString());
                tplJson.put(com.bytedance.sdk.component.e.c.d.d1637155647850dc(""), tplJsonInner.toString());
                tplJson.put(com.bytedance.sdk.component.e.c.d.d1637155647850dc(""), value);

                if (com.bytedance.sdk.component.e.c.d.d1637155647850dc("").equals(label)) {
                    AdActionRecorder.recordClick(model);

                    String extraStr = tplJson.optString(com.bytedance.sdk.component.e.c.d.d1637155647850dc(""));
                    float adAge = Double.valueOf(System.currentTimeMillis() / 1000 - TimeUtils.parseTimestamp(extraStr)).floatValue();

                    tplJson.putOpt(com.bytedance.sdk.component.e.c.d.d1637155647850dc(""), adAge > 0 ? adAge : 0);

                    if (!TextUtils.isEmpty(AppInfo.getInstance().getDeviceId())) {
                        if (model != null) {
                            List<String> clkMonitorUrls = model.getClickUrls();

                            InternalContainer.getTracker().track(TrackRequests.build(clkMonitorUrls, true));
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }

        AdEvent event = AdEvent.create(tag, value, label, startTime, duration, tplJson);

        InternalContainer.getEventManager().report(event);

        if (Logger.isDebug()) {
            Logger.debug(com.bytedance.sdk.component.e.c.d.d1637155647850dc(""), com.bytedance.sdk.component.e.c.d.d1637155647850dc(""));
        }
    }

    @JProtect
    @Keep
    public static void reportShowEvent(Context context, AdModel model, String tag, Map<String, Object> tplInfo, Double gdtPrice) {
        AdActionRecorder.recordShow(model);

        Context localContext = context;

        if (localContext == null) {
            localContext = InternalContainer.getContext();
        }

        JSONObject adJson = new JSONObject();

        try {
            JSONObject tplJson = new JSONObject();

            tplJson.put(com.bytedance.sdk.component.d.c.b.a_2.a1637155647962dc(""), NetworkUtils.getNetworkType(localContext).toString());
            tplJson.put(com.bytedance.sdk.component.d.c.b.a_2.a1637155647962dc(""), model.isDynamic() ? 1 : 0);

            if (tplInfo != null) {
                for (Map.Entry<String, Object> e : tplInfo.entrySet()) {
                    tplJson.put(e.getKey(), e.getValue());
                }
            }

            adJson.put(com.bytedance.sdk.component.d.c.b.a_2.a1637155647962dc(""), tplJson.toString());
            adJson.putOpt(c_2.c1637155647982dc(""), model.getLogExtra());

            float adAge = Double.valueOf(System.currentTimeMillis() / 1000 - TimeUtils.parseTimestamp(model.getLogExtra())).floatValue();
            adJson.putOpt(c_2.c1637155647982dc(""), adAge > 0 ? adAge : 0);
            adJson.putOpt(c_2.c1637155647982dc(""), model.getExtraInfo());

            String ecpm = model.getEcpm();

            if (!TextUtils.isEmpty(ecpm)) {
                try {
                    int scaledEcpm = Math.round(Float.parseFloat(ecpm) * 100000);

                    adJson.put(c_2.c1637155647982dc(""), scaledEcpm);
                } catch (Throwable e) {
                    adJson.put(c_2.c1637155647982dc(""), 0);
                    e.printStackTrace();
                }
            }

            if (model != null && model.getMediationExtra() != null) {
                try {
                    Object isGdt = model.getMediationExtra().get(c_2.c1637155647982dc(""));

                    if (isGdt != null && Integer.parseInt(isGdt.toString()) == 2) {
                        if (gdtPrice != null) {
                            adJson.put(c_2.c1637155647982dc(""), Math.round(gdtPrice * 100000d));
                        } else {
                            Object ecpmObj = model.getMediationExtra().get(c_2.c1637155647982dc(""));

                            if (ecpmObj != null) {
                                long scaledMediationEcpm = Math.round(Double.parseDouble(ecpmObj.toString()) * 100000d);

                                adJson.put(c_2.c1637155647982dc(""), scaledMediationEcpm);
                            }
                        }
                    }
                } catch (Throwable e) {
                }
            }
        } catch (JSONException e) {
        }

        AdEvent event = AdEvent.create(localContext, tag, c_2.c1637155647982dc(""), model.getAdId(), adJson);

        InternalContainer.getEventManager().report(event);

        if (!TextUtils.isEmpty(AppInfo.getInstance().getDeviceId())) {
            List<String> monitorUrlsWhenShown = model.getShowUrls();

            InternalContainer.getTracker().track(TrackRequests.build(monitorUrlsWhenShown, true));
        }

        if (Logger.isDebug()) {
            Logger.debug(c_2.c1637155647982dc(""), c_2.c1637155647982dc("") + model.getAdId());
        }

        ShowNotifier.notifyShow();
    }

    public static void reportDislike(@NonNull AdModel model, List<FilterWord> words) {
        DislikeReporter.getInstance().report(model, words);

        if (Logger.isDebug()) {
            Logger.debug(com.bytedance.sdk.openadsdk.l.q.q1637155647946dc(""), com.bytedance.sdk.openadsdk.l.q.q1637155647946dc("") + model.getAdId());
        }
    }

    public static void reportNestedString(AdModel model, String tag, String value) {
        JSONObject adJson = new JSONObject();
        JSONObject valueJson = new JSONObject();

        try {
            valueJson.putOpt(com.bytedance.sdk.component.d.d.g.g1637155647950dc(""), value);
            adJson.putOpt(com.bytedance.sdk.component.d.d.g.g1637155647950dc(""), valueJson);
        } catch (JSONException e) {
        }

        sendEvent(InternalContainer.getContext(), model, tag, com.bytedance.sdk.component.d.d.g.g1637155647950dc(""), adJson);
    }

    @JProtect
    @Keep
    public static void reportExtraEvent(AdModel model, String tag, Map<String, Object> extraObj) {
        Context context = InternalContainer.getContext();

        JSONObject adJson = new JSONObject();

        if (extraObj != null && extraObj.size() > 0) {
            try {
                JSONObject tplJson = new JSONObject();

                tplJson.put(c_2.c1637155647982dc(""), NetworkUtils.getNetworkType(context).toString());

                // this entry is reported at the top level instead of in the nested extras
                Object removedValue = extraObj.remove(c_2.c1637155647982dc(""));

                for (Map.Entry<String, Object> e : extraObj.entrySet()) {
                    tplJson.put(e.getKey(), e.getValue());
                }

                if (removedValue instanceof Long) {
                    adJson.put(c_2.c1637155647982dc(""), removedValue);
                } else {
                    adJson.put(c_2.c1637155647982dc(""), 0);
                }

                adJson.put(c_2.c1637155647982dc(""), tplJson.toString());
            } catch (Exception e) {
            }

            sendEvent(context, model, tag, c_2.c1637155647982dc(""), adJson);
        } else {
            sendSimpleEvent(context, model, tag, c_2.c1637155647982dc(""));
        }
    }

    @JProtect
    @Keep
    public static void reportLoadDuration(Context context, AdModel model, String tag, long startTime) {
        if (context != null) {
            if (InternalContainer.getSettings().isDurationReportEnabled()) {
                JSONObject adJson = new JSONObject();

                try {
                    adJson.put(com.bytedance.sdk.component.d.d.g.g1637155647950dc(""), System.currentTimeMillis() - startTime);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                String action = "";
                int index = -1;

                // the tag is matched by hash first, then by value
                switch (tag.hashCode()) {
                    case -1695837674:
                        if (tag.equals(com.bytedance.sdk.component.d.c.b.a_2.a1637155647962dc(""))) {
                            index = 0;
                        }
                        break;
                    case -1364000502:
                        if (tag.equals(com.bytedance.sdk.component.d.c.b.a_2.a1637155647962dc(""))) {
                            index = 3;
                        }
                        break;
                    case -764631662:
                        if (tag.equals(com.bytedance.sdk.component.d.c.b.a_2.a1637155647962dc(""))) {
                            index = 4;
                        }
                        break;
                    case -712491894:
                        if (tag.equals(com.bytedance.sdk.component.d.c.b.a_2.a1637155647962dc(""))) {
                            index = 2;
                        }
                        break;
                    case 1844104722:
                        if (tag.equals(com.bytedance.sdk.component.d.c.b.a_2.a1637155647962dc(""))) {
                            index = 1;
                        }
                        break;
                    case 1912999166:
                        if (tag.equals(com.bytedance.sdk.component.d.c.b.a_2.a1637155647962dc(""))) {
                            index = 5;
                        }
                        break;
                    default:
                        break;
                }

                switch (index) {
                    case 0:
                        action = com.bytedance.sdk.component.d.c.b.a_2.a1637155647962dc("");
                        break;
                    case 1:
                        action = com.bytedance.sdk.component.d.c.b.a_2.a1637155647962dc("");
                        break;
                    case 2:
                        action = com.bytedance.sdk.component.d.c.b.a_2.a1637155647962dc("");
                        break;
                    case 3:
                        action = com.bytedance.sdk.component.d.c.b.a_2.a1637155647962dc("");
                        break;
                    case 4:
                        action = com.bytedance.sdk.component.d.c.b.a_2.a1637155647962dc("");
                        break;
                    case 5:
                        action = com.bytedance.sdk.component.d.c.b.a_2.a1637155647962dc("");
                        break;
                    default:
                        break;
                }

                sendEvent(context, model, tag, action, adJson);
            }
        }
    }
}
