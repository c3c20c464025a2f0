package com.tormevex.etool.login;

import com.tormevex.etool.AppContext;
import com.tormevex.etool.util.PackageUtil;

/**
 * What the sign-in service is told about the client: the key it comes from, appended to the
 * service's urls.
 */
public class Env {
	private static Env agent;

	private Env() {
	}

	/**
	 * Synchronized so two threads cannot each create an instance.
	 */
	public static synchronized Env agent() {
		if (agent == null) {
			agent = new Env();
		}
		return agent;
	}

	public String keyFrom() {
		// Carries the app's version name, so it changes with every release.
		return "tushu." + PackageUtil.getVersionName(AppContext.getContext()) + ".android";
	}

	/**
	 * Begins with "&", ready to append to a url that already has a query.
	 */
	public String getCommonInfo() {
		return "&keyfrom=" + keyFrom();
	}
}
