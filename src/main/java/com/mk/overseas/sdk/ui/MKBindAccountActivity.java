/*
 * Lets the player link a Google or Facebook account to the SDK account. onCreate picks the
 * portrait or landscape layout, sets up both login clients, wires the rows and registers a refresh
 * listener with the SDK. A tap shows the loading dialog and starts a provider login. The result
 * arrives through onActivityResult, and on success the SDK's goThreadBind is called with provider
 * code 1 for Google or 2 for Facebook. The SDK flag set through setBindGoogleBtn records which
 * provider was just tried, so that when the SDK calls refreshUI it greys out that provider's row.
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
import com.mk.overseas.sdk.api.OnRefreshBindAccountUIListener;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.Arrays;

public class MKBindAccountActivity extends MKBaseActivity {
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
     * Request code that ties the Google sign-in activity to its result in onActivityResult; a
     * result with any other code is not handled as a Google result.
     */
    private static final int RC_SIGN_IN = 9001;
    private Boolean isGoogleImgFirst = false;
    /**
     * Collects Facebook login results; onActivityResult must hand every result to it, or the
     * callback below never fires.
     */
    CallbackManager callbackManager;

    private ImageView threadLoginImg1;
    private ImageView threadLoginImg2;

    private MKLoadingDialog mkLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK setting picks the layout. Both layouts must define the same view ids, because
        // findViews looks them up by name.
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            setContentView(MKResourceUtil.getLayout(this, "mk_bind_account_activity"));
        } else {
            setContentView(MKResourceUtil.getLayout(this, "mk_bind_account_activity_landscape"));
        }

        mContext = this;

        // Asks Google for the email and for an ID token issued for the server client id in string
        // resources; handleSignInResult passes that ID token on for binding.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(MKResourceUtil.getString(mContext, "server_client_id")))
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        MKLogger.i(TAG, "==onSuccess=" + loginResult.getAccessToken().getUserId());
                        MKOverseasSDK.getInstance().setBindGoogleBtn(false);
                        MKOverseasSDK.getInstance().goThreadBind(MKBindAccountActivity.this, loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken(), 2);
                        mkLoadingDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        MKLogger.i(TAG, "==onCancel=");
                        mkLoadingDialog.dismiss();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        MKLogger.i(TAG, "==onError=");
                        // Unlike cancel, an error also shows the Facebook bind-failed toast.
                        mkLoadingDialog.dismiss();
                        MKOverseasSDK.getInstance().mkToast(MKBindAccountActivity.this.mContext,
                                MKBindAccountActivity.this.mContext.getResources().getString(MKResourceUtil.getString("mk_bind_account_fail_facebook"))).show();
                    }
                });
        // Order matters: addViews and setListeners use the views that findViews has just looked
        // up.
        findViews();
        addViews();
        setListeners();
        // The icon of whichever provider the flag names is swapped to the bound image, and its
        // row, icon and label are made unclickable; the listener is cleared again in onDestroy.
        MKOverseasSDK.getInstance().setOnRefreshBindAccountUIListener(new OnRefreshBindAccountUIListener() {
            @Override
            public void refreshUI() {
                if (MKOverseasSDK.getInstance().getBindGoogleBtn()) {
                    mk_google_img.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_google_binded"));
                    mk_google_ll.setClickable(false);
                    mk_google_ll.setEnabled(false);
                    mk_google_img.setClickable(false);
                    mk_google_img.setEnabled(false);
                    mk_google_tv.setClickable(false);
                    mk_google_tv.setEnabled(false);
                } else {
                    mk_facebook_img.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_facebook_binded"));
                    mk_facebook_ll.setClickable(false);
                    mk_facebook_ll.setEnabled(false);
                    mk_facebook_img.setClickable(false);
                    mk_facebook_img.setEnabled(false);
                    mk_facebook_tv.setClickable(false);
                    mk_facebook_tv.setEnabled(false);
                }
            }
        });

        // Created last, because only click handlers and login results use it, and those run after
        // onCreate returns.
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
        // A provider whose open state is anything other than 1 has its whole row hidden.
        if (MKOverseasSDK.getInstance().getGoogleOpenState() != 1) {
            mk_google_ll.setVisibility(View.GONE);
        }
        if (MKOverseasSDK.getInstance().getFacebookOpenState() != 1) {
            mk_facebook_ll.setVisibility(View.GONE);
        }
    }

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

        // The row, icon and label of each provider all start the same flow. The fast double-click
        // check stops a second tap from starting a second login. The dialog is shown before login
        // begins, so every result path can dismiss it.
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

    private void addViews() {
        // Accounts already bound when the screen opens start out disabled: Google when its state
        // is 1 and Facebook when its state is 2, the same codes that goThreadBind gets for each
        // provider.
        if (MKOverseasSDK.getInstance().getBindGoogle() == 1) {
            mk_google_img.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_google_binded"));
            mk_google_ll.setClickable(false);
            mk_google_ll.setEnabled(false);
            mk_google_img.setClickable(false);
            mk_google_img.setEnabled(false);
            mk_google_tv.setClickable(false);
            mk_google_tv.setEnabled(false);
        }
        if (MKOverseasSDK.getInstance().getBindFacebook() == 2) {
            mk_facebook_img.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_facebook_binded"));
            mk_facebook_ll.setClickable(false);
            mk_facebook_ll.setEnabled(false);
            mk_facebook_img.setClickable(false);
            mk_facebook_img.setEnabled(false);
            mk_facebook_tv.setClickable(false);
            mk_facebook_tv.setEnabled(false);
        }
    }

    private void facebookEvent() {
        // Logging out first drops any cached Facebook session, so a fresh login and access token
        // are obtained.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
    }

    private void googleEvent() {
        // Signing out first clears the last signed-in Google account, so the account chooser
        // appears instead of that account being reused silently.
        mGoogleSignInClient.signOut();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    protected void onResume() {
        // On Android 8.0 (API 26) the requested orientation is left unchanged. On other versions
        // it follows the SDK setting but can still rotate with the sensor, e.g. to reverse
        // landscape.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cleared before the views go away, so the SDK no longer calls refreshUI on this destroyed
        // screen.
        MKOverseasSDK.getInstance().setOnRefreshBindAccountUIListener(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook manager first, since the Facebook login also returns
        // here; the Google branch runs only for RC_SIGN_IN.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in fails or is cancelled, which sends
            // control to the catch block.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Setting the flag to true marks Google for refreshUI; the account id and ID token go
            // to the SDK with code 1.
            MKOverseasSDK.getInstance().setBindGoogleBtn(true);
            MKOverseasSDK.getInstance().goThreadBind(MKBindAccountActivity.this, account.getId(), account.getIdToken(), 1);
            mkLoadingDialog.dismiss();
        } catch (ApiException e) {
            MKLogger.i(TAG, "signInResult:failed code=" + e.getStatusCode());
            MKLogger.i(TAG, "message=" + e.getStatusMessage());
            // Any failure, cancel included, dismisses the dialog and shows the Google bind-failed
            // toast.
            mkLoadingDialog.dismiss();
            MKOverseasSDK.getInstance().mkToast(mContext,
                    mContext.getResources().getString(MKResourceUtil.getString("mk_bind_account_fail_google"))).show();
        }
    }
}
