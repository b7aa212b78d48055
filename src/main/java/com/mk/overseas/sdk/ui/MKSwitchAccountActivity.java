/*
 * Lets the user switch to a Google or Facebook account and passes the resulting credentials to
 * MKOverseasSDK.goThreadLogin. onCreate builds the Google client, registers the Facebook callback,
 * then binds views and listeners. A tap on any visible provider view shows the loading dialog and
 * starts that provider's flow. Both flows come back through onActivityResult: Facebook results go
 * through callbackManager to the registered callback, and Google results tagged RC_SIGN_IN go to
 * handleSignInResult. The chosen provider is saved as "switch_type" (1 Google, 2 Facebook), which
 * MKSwitchAccountTipActivity later reads.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.Arrays;

public class MKSwitchAccountActivity extends MKBaseActivity {

    /**
     * Holds the activity itself, used for resource lookups, preferences and toasts.
     */
    private Context mContext;
    private LinearLayout mk_close_ll;
    private ImageView mk_close_img;
    private LinearLayout mk_google_ll;
    private LinearLayout mk_facebook_ll;
    private ImageView mk_google_img;
    private ImageView mk_facebook_img;
    private TextView mk_google_tv;
    private TextView mk_facebook_tv;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code tagging the Google sign-in launch so onActivityResult can tell its result apart
     * from the Facebook one.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Receives every activity result and dispatches Facebook login outcomes to the callback
     * registered in onCreate.
     */
    CallbackManager callbackManager;

    /**
     * Created at the end of onCreate, shown on each provider tap and dismissed in every Facebook
     * callback branch and in both branches of handleSignInResult.
     */
    private MKLoadingDialog mkLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is picked by the SDK's orientation setting, and onResume locks the screen to
        // the same orientation.
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            setContentView(MKResourceUtil.getLayout(this, "mk_switch_account_activity"));
        } else {
            setContentView(MKResourceUtil.getLayout(this, "mk_switch_account_activity_landscape"));
        }
        mContext = this;
        // Requesting an ID token for server_client_id makes the account returned in
        // handleSignInResult carry a token that is sent on with the account id.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(MKResourceUtil.getString(mContext, "server_client_id")))
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);
        callbackManager = CallbackManager.Factory.create();
        // The callbacks run only after facebookEvent's login returns through onActivityResult, by
        // which time mkLoadingDialog has been created.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Login type 2 matches the switch_type value saved in facebookEvent.
                MKOverseasSDK.getInstance().goThreadLogin(MKSwitchAccountActivity.this, loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken(), 2);
                mkLoadingDialog.dismiss();
            }

            @Override
            public void onCancel() {
                // A cancelled Facebook login only closes the dialog; the user stays on this screen
                // with no message.
                mkLoadingDialog.dismiss();
            }

            @Override
            public void onError(FacebookException error) {
                mkLoadingDialog.dismiss();
                // On error a toast is shown; unlike the Google failure path, switchLoginFail is
                // not called.
                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString("mk_switch_account_fail_facebook"))).show();
            }
        });

        // findViews must run before setListeners because the listeners attach to the views it
        // looks up.
        findViews();
        setListeners();

        mkLoadingDialog = new MKLoadingDialog(mContext);
    }

    private void findViews() {
        mk_close_ll = findViewById(MKResourceUtil.getId(mContext, "mk_close_ll"));
        mk_close_img = findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
        mk_google_ll = findViewById(MKResourceUtil.getId(mContext, "mk_google_ll"));
        mk_facebook_ll = findViewById(MKResourceUtil.getId(mContext, "mk_facebook_ll"));
        mk_google_img = findViewById(MKResourceUtil.getId(mContext, "mk_google_img"));
        mk_facebook_img = findViewById(MKResourceUtil.getId(mContext, "mk_facebook_img"));
        mk_google_tv = findViewById(MKResourceUtil.getId(mContext, "mk_google_tv"));
        mk_facebook_tv = findViewById(MKResourceUtil.getId(mContext, "mk_facebook_tv"));

        // Any open state other than 1 hides that provider's container row.
        if (MKOverseasSDK.getInstance().getGoogleOpenState() != 1) {
            mk_google_ll.setVisibility(View.GONE);
        }
        if (MKOverseasSDK.getInstance().getFacebookOpenState() != 1) {
            mk_facebook_ll.setVisibility(View.GONE);
        }
    }

    /**
     * The container, icon and label of each provider get the same handler, so tapping any of them
     * starts that provider's flow; taps that isFastDoubleClick flags are ignored so one flow is
     * not launched twice.
     */
    private void setListeners() {
        mk_close_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mk_google_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MKCommonUtil.isFastDoubleClick()) {
                    mkLoadingDialog.show();
                    googleEvent();
                }
            }
        });
        mk_google_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MKCommonUtil.isFastDoubleClick()) {
                    mkLoadingDialog.show();
                    googleEvent();
                }
            }
        });
        mk_google_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MKCommonUtil.isFastDoubleClick()) {
                    mkLoadingDialog.show();
                    googleEvent();
                }
            }
        });
        mk_facebook_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MKCommonUtil.isFastDoubleClick()) {
                    mkLoadingDialog.show();
                    facebookEvent();
                }
            }
        });
        mk_facebook_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MKCommonUtil.isFastDoubleClick()) {
                    mkLoadingDialog.show();
                    facebookEvent();
                }
            }
        });
        mk_facebook_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MKCommonUtil.isFastDoubleClick()) {
                    mkLoadingDialog.show();
                    facebookEvent();
                }
            }
        });
    }

    /**
     * Saves switch_type 2, logs out of the current Facebook session so a new login runs, then asks
     * for public_profile, user_friends and email; the outcome arrives through onActivityResult and
     * the registered callback.
     */
    private void facebookEvent() {
        MKSharedPreferencesUtil.setParam(mContext, "switch_type", 2);
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
    }

    /**
     * Signing out first clears the remembered Google account so the sign-in intent offers an
     * account choice instead of reusing the last one; switch_type 1 is saved right after the
     * launch, before any result can be delivered.
     */
    private void googleEvent() {
        mGoogleSignInClient.signOut();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
        MKSharedPreferencesUtil.setParam(mContext, "switch_type", 1);
    }

    @Override
    protected void onResume() {
        // 26 版本不设置方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Sensor variants let the device rotate between the two portrait, or the two
            // landscape, directions while keeping the SDK's orientation.
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is given to the Facebook callback manager first, which acts only on its own
        // login results, so Google results pass through unchanged.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Only RC_SIGN_IN results are treated as Google sign-ins; the returned data is wrapped in
        // a Task for handleSignInResult.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, so the next line
            // runs only with a signed-in account.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Login type 1 matches the switch_type value saved in googleEvent.
            MKOverseasSDK.getInstance().goThreadLogin(this, account.getId(), account.getIdToken(), 1);
            mkLoadingDialog.dismiss();
        } catch (ApiException e) {
            mkLoadingDialog.dismiss();
            // Google failures are reported to the SDK through switchLoginFail rather than a toast.
            MKOverseasSDK.getInstance().switchLoginFail();
        }
    }

}
