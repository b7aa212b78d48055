/*
 * Stand-in for Google Sign-In's client (see GoogleSignIn): the account id is made once per install
 * and kept in the app's preferences; the ID token is an unsigned JWT whose audience is the requested
 * server client id, whose subject is the account id, and which carries an email when one was asked for.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInClient {
    static final String EXTRA_ID = "id";
    static final String EXTRA_ID_TOKEN = "id_token";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** Nothing stays signed in here: each sign-in intent signs in anew. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }

    public Intent getSignInIntent() {
        SharedPreferences prefs = context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = String.valueOf(new SecureRandom().nextLong() & Long.MAX_VALUE);
            prefs.edit().putString("id", id).apply();
        }
        try {
            JSONObject claims = new JSONObject().put("aud", options.serverClientId).put("sub", id);
            if (options.email) {
                claims.put("email", id + "@example.com");
            }
            Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
            String idToken = b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                    + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                    .putExtra(EXTRA_ID, id).putExtra(EXTRA_ID_TOKEN, idToken);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
