/*
 * Stand-in for Google Sign-In (play-services-auth), whose host is Google's account service. The
 * sign-in intent carries this device's account (one test identity per install) and an ID token made
 * from the request; handing that intent back as the activity result signs in, and no result (the
 * user backed out) fails with ApiException CANCELED, and a result without an account (the sign-in
 * failed) with INTERNAL_ERROR. Task and ApiException are the real ones
 * (play-services-tasks and -basement).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(GoogleSignInClient.EXTRA_ID) == null) {
            return Tasks.forException(new ApiException(new Status(data == null ? CommonStatusCodes.CANCELED : CommonStatusCodes.INTERNAL_ERROR)));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(GoogleSignInClient.EXTRA_ID),
                data.getStringExtra(GoogleSignInClient.EXTRA_ID_TOKEN)));
    }
}
