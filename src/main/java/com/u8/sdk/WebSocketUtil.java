/*
 * Keeps one WebSocket connection and sends a single stored message over it each time the
 * connection opens and each time a ping or pong arrives. wsInit builds the connection settings,
 * creates the manager and registers the shared listener, and onDestory unregisters that listener
 * and destroys the manager. The listener's callbacks read the manager and sendMsg fields when they
 * fire, so wsInit must run before any traffic. Incoming text and binary messages are only logged.
 */
package com.u8.sdk;

import android.content.Context;
import android.util.Log;

import com.mk.fcmsdk.websocket.SimpleListener;
import com.mk.fcmsdk.websocket.WebSocketHandler;
import com.mk.fcmsdk.websocket.WebSocketManager;
import com.mk.fcmsdk.websocket.WebSocketSetting;
import com.mk.fcmsdk.websocket.response.ErrorResponse;

import java.nio.ByteBuffer;

import org.java_websocket.framing.Framedata;

public class WebSocketUtil {

    private WebSocketManager manager;
    private String sendMsg;
    private Context mContext;

    /**
     * Created by getInstance on its first call and reused after that, so every caller shares one
     * manager and one stored message.
     */
    private static WebSocketUtil instance;
    private static String TAG = "U8SDK";

    public static WebSocketUtil getInstance(){
        if(instance == null){
            instance = new WebSocketUtil();
        }
        return instance;
    }

    /**
     * Does nothing if wsInit has never run, because the manager is still null.
     */
    public void onDestory(){
        if(manager != null){
            manager.removeListener(simpleListener);
            manager.destroy();
        }
    }

    /**
     * Calling this again replaces the stored message and the manager field, and adds the listener
     * to the default handler once more.
     */
    public void wsInit(Context context, String uri, String sendMsg){
        this.mContext = context;
        this.sendMsg = sendMsg;

        final WebSocketSetting setting = new WebSocketSetting();

        setting.setConnectUrl(uri);
        setting.setConnectTimeout(10 * 1000);//设置连接超时时间
        setting.setConnectionLostTimeout(60);//设置心跳间隔时间
        setting.setReconnectFrequency(5);//设置重连频率
        setting.setProcessDataOnBackground(true);//设置后台是否进行数据处理
        setting.setReconnectWithNetworkChanged(true);//网络状态恢复时是否重新连接

        manager = WebSocketHandler.init(setting);
        WebSocketHandler.getDefault().addListener(simpleListener);
    }


    /**
     * Built when the instance is created, before wsInit has run. Each callback reads the current
     * manager and sendMsg, so a later wsInit call changes what gets sent.
     */
    private SimpleListener simpleListener = new SimpleListener() {

        @Override
        public void onDisconnect() {
            Log.e(TAG,"===onDisconnect===");
        }

        @Override
        public void onConnected() {
            Log.e(TAG,"===onConnected==="+sendMsg);
            manager.send(sendMsg);
        }

        @Override
        public void onConnectFailed(Throwable e) {
            Log.e(TAG,"===onConnectFailed===");
        }


        @Override
        public <T> void onMessage(String message, T data) {
            Log.e(TAG,"===onMessage==message=");

        }

        @Override
        public <T> void onMessage(ByteBuffer bytes, T data) {
            Log.e(TAG,"===onMessage===");
        }

        @Override
        public void onPing(Framedata f) {
            Log.e(TAG,"===onPing===");
            // Resends the stored message, so each ping from the server also sends the payload
            // again.
            manager.send(sendMsg);
        }

        @Override
        public void onPong(Framedata f) {
            Log.e(TAG,"===onPong===");
            manager.send(sendMsg);
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            Log.e(TAG,"===onSendDataError===");
            errorResponse.release();
            // Sent again only on an open connection: while it is down the send fails at once, and
            // the reconnect's onConnected sends the stored message.
            if (manager.isConnect())
                manager.send(sendMsg);

        }

    };


}
