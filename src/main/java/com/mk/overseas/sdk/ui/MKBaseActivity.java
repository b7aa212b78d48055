/*
 * Base for the SDK's screens: each activity is registered with the SDK's activity manager while it
 * is alive, and its root content view is made visible again on every resume. Both back and close
 * end in finish.
 */
package com.mk.overseas.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.mk.overseas.sdk.util.MKActivityManager;

public class MKBaseActivity extends AppCompatActivity {
    protected static String TAG = "MKOverseasSDK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MKActivityManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MKActivityManager.getAppManager().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes hide(); this needs setContentView to have run already, because it reads the first
        // child of the content frame.
        show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // close() finishes first, and the default back handling still runs afterwards, even when a
        // subclass overrides close.
        close();
        super.onBackPressed();
    }

    protected void close() {
        finish();
    }

    protected void hide() {
        int visibleValue = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).getVisibility();
        if (visibleValue == View.VISIBLE) {
            ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setVisibility(View.INVISIBLE);
        }
    }

    protected void show() {
        if (((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).getVisibility() == View.INVISIBLE) {
            ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setVisibility(View.VISIBLE);
        }
    }
}
