package com.torreza.android;

import android.app.Application;
import android.content.Context;

/**
 * The application object. It keeps its own context so that helpers without one of their own can
 * reach preferences and assets through getAppContext.
 */
public class MyApp extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		MyApp.context = getApplicationContext();
	}

	public static Context getAppContext() {
		return MyApp.context;
	}
}
