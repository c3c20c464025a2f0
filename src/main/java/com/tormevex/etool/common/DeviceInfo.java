package com.tormevex.etool.common;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.tormevex.etool.util.NetworkUtil;
import com.tormevex.etool.util.PackageUtil;

/**
 * What the requests tell the servers about this device, read once from the system.
 */
public class DeviceInfo {
	/**
	 * The first context passed in wins; later calls ignore their argument.
	 */
	private static DeviceInfo instance;
	private final Context context;

	private DeviceInfo(Context context) {
		// Keeps the application context so the singleton does not hold an activity.
		this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	public static synchronized DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo(context);
		}
		return instance;
	}

	public static DeviceInfo from(Context context) {
		return getInstance(context);
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Empty where the system does not give it out.
	 */
	public String getImei() {
		// getDeviceId can throw without the phone-state permission; any exception gives the empty
		// value.
		try {
			String imei = telephony().getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public String getAndroidId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getAuid() {
		return getAndroidId();
	}

	public String getAUid() {
		return getAndroidId();
	}

	public String getAppVersion() {
		return PackageUtil.getVersionName(context);
	}

	private DisplayMetrics metrics() {
		return context.getResources().getDisplayMetrics();
	}

	public String getWidth() {
		return String.valueOf(metrics().widthPixels);
	}

	public String getHeight() {
		return String.valueOf(metrics().heightPixels);
	}

	public String getPpi() {
		return String.valueOf(metrics().densityDpi);
	}

	public String getDensity() {
		return String.valueOf(metrics().density);
	}

	public String getOrientation() {
		// Anything but landscape, square or undefined included, counts as "p".
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "l" : "p";
	}

	public String getOperatorCode() {
		return telephony().getNetworkOperator();
	}

	public String getIsoCountryCode() {
		return telephony().getNetworkCountryIso();
	}

	public String getCarrierName() {
		return telephony().getNetworkOperatorName();
	}

	public String getDetailNetworkType() {
		// On wifi the fixed text "wifi"; otherwise the telephony network type number as text.
		return NetworkUtil.isWifiConnected(context) ? "wifi" : String.valueOf(telephony().getNetworkType());
	}
}
