/*
 * Receives Firebase Cloud Messaging callbacks and passes them on to the SDK. For a message with a
 * notification part, it reports the message id and title as an analytics event and hands the title
 * and body as JSON to the app's token listener. A new token goes to the same listener and, the
 * first time for this instance, is posted to the server along with the uuid and login token kept
 * in shared preferences. With no token listener set, both paths only log.
 */
package com.mk.overseas.sdk.service;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.api.MKPushTokenCommitMethod;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONObject;

public class MKPushMessagingService extends FirebaseMessagingService {

    /**
     * Starts true and flips on the first token commit; as an instance field it starts over each
     * time the service object is created.
     */
    private Boolean isFirst = true;

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A data-only message has no notification, so there is no title or body to report.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        MKLogger.i("MKOverseasSDK", "===onMessageReceived===" + remoteMessage.getNotification().getBody() + "==" + remoteMessage.getMessageId() + "==" + remoteMessage.getMessageType() + "==" + remoteMessage.getNotification().getTitle());
        if (MKOverseasSDK.getInstance().getOnFirebaseTokenListener() != null) {
            // Any exception from building the JSON or from a listener is caught and printed, so
            // one bad message does not stop the service.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mj_push_id", remoteMessage.getMessageId());
                jsonObject.put("mj_push_name", remoteMessage.getNotification().getTitle());
                MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(0, "mj_push", jsonObject);

                JSONObject json = new JSONObject();
                json.put("firebasePushTitle", remoteMessage.getNotification().getTitle());
                json.put("firebasePushMsg", remoteMessage.getNotification().getBody());
                // The listener gets a JSON string, e.g.
                // {"firebasePushTitle":"Hi","firebasePushMsg":"Sale"} for title Hi and body Sale.
                MKOverseasSDK.getInstance().getOnFirebaseTokenListener().firebasePushMsg(json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        MKLogger.i("MKOverseasSDK", "===onNewToken===");
        if (MKOverseasSDK.getInstance().getOnFirebaseTokenListener() != null) {
            MKOverseasSDK.getInstance().getOnFirebaseTokenListener().firebaseToken(token);

            // Commit the device token to the server only once per service instance
            if (isFirst) {
                isFirst = false;
                MKLogger.i("MKOverseasSDK", "===onNewToken1===");
                MKPushTokenCommitMethod m = new MKPushTokenCommitMethod();
                // Both values fall back to empty strings when nothing is saved yet, so the commit
                // is still sent before login.
                m.uuid = (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.getContext(), "uuid", "");
                m.token = (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.getContext(), "token", "");
                m.deviceToken = token;
                m.post(new MKAsyncHttpResponseHandler() {
                });
            }
        }
    }

    @Override
    public void onMessageSent(@NonNull String messageId) {
        MKLogger.i("MKOverseasSDK", "===onMessageSent===" + messageId);
        super.onMessageSent(messageId);
    }
}
