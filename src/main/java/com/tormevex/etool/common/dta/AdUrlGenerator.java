package com.tormevex.etool.common.dta;

import android.content.Context;

import com.tormevex.tushu.telemetry.PhoneInfoCollector;

/**
 * The device parameters under the names SwUrlGenerator calls; the phone's part is the app's
 * PhoneInfoCollector.
 */
public abstract class AdUrlGenerator extends PhoneInfoCollector {

    public AdUrlGenerator(Context context) {
        super(context);
    }

    /**
     * Puts all three screen values at once, in the order width, height, then ppi.
     */
    protected void setDeviceInfo(String width, String height, String ppi) {
        addParam("w", width);
        addParam("h", height);
        addParam("ppi", ppi);
    }

    protected void setAUid(String auid) {
        addParam("auid", auid);
    }

    /**
     * Orientation, mcc, mnc, iso and carrier go through the parent's own setters instead of
     * addParam.
     */
    protected void setOrientation(String orientation) {
        setO(orientation);
    }

    protected void setDensity(String density) {
        addParam("sc_a", density);
    }

    protected void setMccCode(String mcc) {
        setMcc(mcc);
    }

    protected void setMncCode(String mnc) {
        setMnc(mnc);
    }

    protected void setIsoCountryCode(String iso) {
        setIso(iso);
    }

    protected void setCarrierName(String carrierName) {
        setCn(carrierName);
    }

    protected void setDetailNetworkType(String type) {
        addParam("dct", type);
    }

    protected void setAppVersion(String appVersion) {
        addParam("av", appVersion);
    }

    protected void setWifi() {
        addWifiInfo();
    }

    protected void setSdkVersion(String sdkVersion) {
        addParam("nsv", sdkVersion);
    }
}
