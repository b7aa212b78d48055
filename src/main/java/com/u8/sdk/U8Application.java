/*
 * Application subclass that relays the app's lifecycle callbacks to the U8SDK singleton, and on
 * creation runs the save-restore step before the framework's own setup and the SDK's.
 */
package com.u8.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.savegame.SavesRestoringPortable;

public class U8Application extends Application {
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		U8SDK.getInstance().onAppAttachBaseContext(this, base);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		U8SDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}
	@Override
	public void onCreate() {
		// Runs before super.onCreate and onAppCreate, so it completes before the SDK sees
		// creation.
		SavesRestoringPortable.DoSmth(this);
		super.onCreate();
		U8SDK.getInstance().onAppCreate(this);
	}

	@Override
	public void onTerminate() {
		U8SDK.getInstance().onTerminate();
	}
}
