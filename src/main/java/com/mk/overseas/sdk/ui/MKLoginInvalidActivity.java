/*
 * Lets the user sign in again with Google or Facebook when the stored third-party login no longer
 * works, using the login type saved under "third_login_type" to choose the message and the main
 * button's provider. onCreate builds the Google client and registers the Facebook callback before
 * any click can start a login. Every login is launched from a click that first shows the loading
 * dialog. Results come back through onActivityResult: Facebook ones through callbackManager,
 * Google ones through handleSignInResult. Either way, success passes the user id and token to
 * goThreadLogin and failure calls loginFail, with the dialog dismissed in both cases.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class MKLoginInvalidActivity extends MKBaseActivity {
    private Context mContext;
    private Button btn_gologin;
    private TextView mk_login_invalid_text;
    private MKLoadingDialog mkLoadingDialog;
    private LinearLayout mk_google_ll, mk_facebook_ll;
    private ImageView mk_google_img, mk_facebook_img;
    /**
     * The value 1 selects Google and 2 selects Facebook, matching the type numbers passed to
     * goThreadLogin. Any other value, including the default 0, keeps the layout's text and makes
     * btn_gologin start no login.
     */
    private int logintype;  //登录方式

    //google登录
    private static final int RC_SIGN_IN = 9001;
    /**
     * Built once in onCreate and reused by googleEvent for both sign-out and the sign-in intent.
     */
    private GoogleSignInClient mGoogleSignInClient;

    //脸书登录
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            setContentView(MKResourceUtil.getLayout(this, "mk_login_invalid_activity"));
        } else {
            setContentView(MKResourceUtil.getLayout(this, "mk_login_invalid_activity_landscape"));
        }
        mContext = this;
        // Asks for the email and an ID token issued for the server client id held in string
        // resources; handleSignInResult forwards that ID token to goThreadLogin.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString((MKResourceUtil.getString(mContext, "server_client_id")))) //取服务器的idtoken
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);

        // The Facebook callback below fires only because onActivityResult hands every activity
        // result to this manager.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            // Forwards the Facebook user id and access token with login type 2.
            @Override
            public void onSuccess(LoginResult loginResult) {
                //facebook登录成功
                MKOverseasSDK.getInstance().goThreadLogin(MKLoginInvalidActivity.this, loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken(), 2);
                mkLoadingDialog.dismiss();
            }

            // A cancelled login is reported to the SDK the same way as an error.
            @Override
            public void onCancel() {
                //取消登录
                MKOverseasSDK.getInstance().loginFail();
                mkLoadingDialog.dismiss();
            }

            @Override
            public void onError(FacebookException e) {
                //登录错误
                mkLoadingDialog.dismiss();
                MKOverseasSDK.getInstance().loginFail();
            }
        });
        findViews();
        // Tells the SDK that this screen is active.
        MKOverseasSDK.getInstance().setLoginInvaildIn(true);
        // Assigned after the Facebook callback is registered, but the callback can only run after
        // a click has started a login, and by then the dialog exists.
        mkLoadingDialog = new MKLoadingDialog(mContext);
    }

    private void findViews() {
        mk_login_invalid_text = findViewById(MKResourceUtil.getId(mContext, "mk_login_invalid_text"));
        btn_gologin = findViewById(MKResourceUtil.getId(mContext, "btn_gologin"));
        mk_google_ll = findViewById(MKResourceUtil.getId(mContext, "mk_google_ll"));
        mk_facebook_ll = findViewById(MKResourceUtil.getId(mContext, "mk_facebook_ll"));
        mk_google_img = findViewById(MKResourceUtil.getId(mContext, "mk_google_img"));
        mk_facebook_img = findViewById(MKResourceUtil.getId(mContext, "mk_facebook_img"));

        // A row stays visible only when its open state equals exactly 1; any other value hides it.
        if (MKOverseasSDK.getInstance().getGoogleOpenState() != 1)
            mk_google_ll.setVisibility(View.GONE);
        if (MKOverseasSDK.getInstance().getFacebookOpenState() != 1)
            mk_facebook_ll.setVisibility(View.GONE);

        // Returns 0 when no third-party login type has been stored.
        logintype = (int) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);
        if (logintype == 1) {
            mk_login_invalid_text.setText(getResources().getString(MKResourceUtil.getString(mContext, "mk_login_invalid_text_google")));
        } else if (logintype == 2) {
            mk_login_invalid_text.setText(getResources().getString(MKResourceUtil.getString(mContext, "mk_login_invalid_text_facebook")));
        }
        btn_gologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The double-click guard stops quick repeated taps from launching several login
                // screens at once.
                if (!MKCommonUtil.isFastDoubleClick()) {
                    mkLoadingDialog.show();
                    if (logintype == 1) {
                        googleEvent();
                    } else if (logintype == 2) {
                        facebookEvent();
                    }
                }
            }
        });

        // The Google row and the Google icon each start the same Google login, and the two
        // Facebook views below do the same for Facebook.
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
    }

    //脸书登录逻辑
    private void facebookEvent() {
        // Clearing the current Facebook session first means the next login goes through the login
        // screen again.
        LoginManager.getInstance().logOut();//   此方法表示退出当前账号
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));//   点击按钮打开登录页面
    }

    //google登录逻辑
    private void googleEvent() {
        //退出当前账号
        mGoogleSignInClient.signOut();
        // signOut clears the cached Google account so the chooser is offered again instead of
        // silently reusing the old account.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result returns in onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * On API level 26 (Android O) the requested orientation is left as is; on every other level
     * the screen is locked to the sensor variant of the orientation the SDK is set to.
     */
    @Override
    protected void onResume() {
        //禁止出现重力感应的时候，横竖屏切换
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
        } else {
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
        // Every result goes to the Facebook manager first; after that, only the request code
        // RC_SIGN_IN is treated as a Google sign-in.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * getResult throws ApiException when the sign-in failed or was cancelled; otherwise the
     * account id and ID token go to goThreadLogin with login type 2's Google counterpart, type 1.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            MKOverseasSDK.getInstance().goThreadLogin(this, account.getId(), account.getIdToken(), 1);
            mkLoadingDialog.dismiss();
        } catch (ApiException e) {
            mkLoadingDialog.dismiss();
            MKOverseasSDK.getInstance().loginFail();
        }
    }
}
