package com.tormevex.etool;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

/**
 * The application as the modules reach it: its Context and the fonts the lists and pages use.
 */
public class AppContext extends Application {
	private static AppContext instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set only here, so getContext and getInstance both return null until the application's
		// onCreate has run.
		instance = this;
	}

	public static Context getContext() {
		return instance;
	}

	public static Context getInstance() {
		return instance;
	}

	public static Typeface getTypeface() {
		return Typeface.DEFAULT;
	}

	public static Typeface getTitleTypeface() {
		return Typeface.DEFAULT_BOLD;
	}
}
