/*
 * Response handler that shows a loading dialog when a request starts and dismisses it when the
 * request finishes, before passing each event to the parent handler.
 */
package com.mk.overseas.sdk.http;

import android.app.Activity;

import com.mk.overseas.sdk.ui.MKLoadingDialog;

public class MKLoadingHandler extends MKAsyncHttpResponseHandler {
	private Activity ctx;

	private MKLoadingDialog progressDialog;

	public MKLoadingHandler(Activity ctx) {
		this.ctx = ctx;

	}

	@Override
	public void onStart() {
		showLoading();
		super.onStart();
	}

	@Override
	public void onFinish() {
		hideLoading();
		super.onFinish();
	}

	private void showLoading() {
		// No dialog is created for a null or finishing activity; hideLoading then finds
		// progressDialog null and does nothing.
		if (ctx != null && !ctx.isFinishing()) {
			progressDialog = new MKLoadingDialog(ctx);
			progressDialog.show();
		}
	}

	private void hideLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
