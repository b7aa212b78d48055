/*
 * Shows a one-button notice that a recovery succeeded, and the button closes the screen. The
 * layout is fixed, with no landscape variant and no orientation lock.
 */
package com.mk.overseas.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKRecoverSuccessTipActivity extends MKBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_recover_success_tip_activity"));
        Button mk_recover_success_tip_btn = findViewById(MKResourceUtil.getId(this, "mk_recover_success_tip_btn"));
        // Finishing only closes this notice and returns to whatever screen lies beneath it.
        mk_recover_success_tip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
