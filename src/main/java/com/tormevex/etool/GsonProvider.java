package com.tormevex.etool;

import com.google.gson.Gson;

/**
 * One Gson shared across the app. Gson instances can be shared between threads, so callers need no
 * locking.
 */
public class GsonProvider {
	private static final GsonProvider instance = new GsonProvider();
	private final Gson gson = new Gson();

	public static GsonProvider getInstance() {
		return instance;
	}

	public Gson getGson() {
		return gson;
	}
}
