/*
 * Builds the query parameters of an ad request URL from device and carrier details. generateParams
 * calls initUrlString first. It then adds screen size, density, orientation, identifier, carrier
 * and network fields read from the DeviceInfo instance. Next come the assets, sequence and
 * creative-id parameters, each added only when its field holds a value, and last the wifi state
 * and IMEI.
 */
package com.tormevex.etool.common.dta;

import android.content.Context;
import android.text.TextUtils;

import com.tormevex.etool.common.DeviceInfo;
import com.tormevex.etool.common.utils.StringUtils;

public class SwUrlGenerator extends AdUrlGenerator {

    private String mSequenceNumber;
    private String creativeIds;
    private String mDesiredAssets;

    public SwUrlGenerator(Context context) {
        super(context);
    }

    @Override
    public void generateParams() {
        initUrlString();

        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        String width = deviceInfo.getWidth();
        String height = deviceInfo.getHeight();
        String ppi = deviceInfo.getPpi();
        setDeviceInfo(width, height, ppi);
        setAUid(deviceInfo.getAUid());
        setOrientation(deviceInfo.getOrientation());
        setDensity(deviceInfo.getDensity());
        String mccCode, mncCode;

        // the same operator code is sent as both MCC and MNC
        mccCode = deviceInfo.getOperatorCode();
        mncCode = mccCode;
        setMccCode(mccCode);
        setMncCode(mncCode);
        setIsoCountryCode(deviceInfo.getIsoCountryCode());
        setCarrierName(deviceInfo.getCarrierName());
        setDetailNetworkType(deviceInfo.getDetailNetworkType());
        setAppVersion(deviceInfo.getAppVersion());
        setDesiredAssets();
        setSequenceNumber();
        setCreativeIds();
        setWifi();
        setImei(deviceInfo.getImei());
    }

    private void setSequenceNumber() {
        // TextUtils.isEmpty is true for null or zero length, so either omits mg; a whitespace-only
        // value is still sent.
        if(!TextUtils.isEmpty(mSequenceNumber)) {
            addParam("mg", mSequenceNumber);
        }
    }

    private void setCreativeIds() {
    	if(!TextUtils.isEmpty(creativeIds)){
    		addParam("cids", creativeIds);
    	}
    }
    private void setDesiredAssets() {
        // Null is checked before isBlank is called, and a value that isBlank reports as blank adds
        // no assets parameter.
        if(mDesiredAssets != null && !StringUtils.isBlank(mDesiredAssets)) {
            // assets: the desired creative assets
            addParam("assets", mDesiredAssets);
        }
    }

    @Override
    protected void setSdkVersion(String sdkVersion) {
        //nsv: the sdk version
        addParam("nsv", sdkVersion);

    }

}
