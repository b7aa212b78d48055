/*
 * Stand-in for Facebook Login, whose host is Facebook's login service. A login starts an activity
 * for a result with an intent that carries this device's user (one test identity per install) and
 * an access token made for the asked permissions; handing that intent back with RESULT_OK logs in,
 * RESULT_CANCELED cancels, and any other result is an error.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Collection;

public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 0xFACE;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("user_id")) {
                callback.onSuccess(new LoginResult(
                        new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"))));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("login failed, result " + resultCode));
            }
        });
    }

    /** No login is kept here: each login asks anew. */
    public void logOut() {
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        SharedPreferences prefs = activity.getSharedPreferences("facebook_login", Context.MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            userId = String.valueOf(new SecureRandom().nextLong() & Long.MAX_VALUE);
            prefs.edit().putString("user_id", userId).apply();
        }
        StringBuilder token = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("SHA-256").digest(
                    (userId + " " + String.join(",", permissions) + " " + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8))) {
                token.append(String.format("%02x", b));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        activity.startActivityForResult(new Intent("com.facebook.login.LOGIN")
                .putExtra("user_id", userId).putExtra("access_token", token.toString()), LOGIN_REQUEST_CODE);
    }
}
