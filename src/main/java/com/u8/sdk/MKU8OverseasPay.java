/*
 * Payment adapter that passes each pay request to the shared MKU8OverseasSDK singleton and reports
 * every method as supported.
 */
package com.u8.sdk;

import android.app.Activity;

public class MKU8OverseasPay implements IPay {
	public MKU8OverseasPay(Activity context) {
	}
	@Override
	public void pay(PayParams data) {
		MKU8OverseasSDK.getInstance().pay(data);
	}
	@Override
	public boolean isSupportMethod(String fun) {
		return true;
	}
}
