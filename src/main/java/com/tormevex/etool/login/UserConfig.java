package com.tormevex.etool.login;

/**
 * What the host app tells the modules about itself; set when the app starts.
 */
public class UserConfig {
	/**
	 * Null or zero until the host app sets them at start.
	 */
	public static String APP_NAME;
	public static String APP_LOGO_TEXT;
	public static int APP_LOGO_RES;
	public static String APP_UPDATE_HANDLER;
	public static String WX_APP_ID;
	public static String WX_SECRET_KEY;
}
