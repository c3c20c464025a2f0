package com.tormevex.tushu.telemetry;

import android.content.Context;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.tormevex.etool.common.dta.BaseUrlGenerator;
import com.tormevex.tushu.telemetry.NetworkParams.ConnectionType;

/**
 * 收集手机相关的参数
 */
public abstract class PhoneInfoCollector extends BaseUrlGenerator {
    public static final String GSM_CODE_00 = "00";
    public static final String GSM_CODE_01 = "01";
    public static final String CDMA_CODE_03 = "03";

    protected Context context;
    protected TelephonyManager telephonyManager;
    protected WifiManager wifiManager;

    public PhoneInfoCollector(Context context) {
        this.context = context;
        this.telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        this.wifiManager= (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    protected void setNv(String nv) {
        addParam("nv", nv);
    }

    protected void setQ(String q) {
        addParam("q", q);
    }


    protected void setLocation(Location location) {
        if (location != null){
            addParam("ll", location.getLatitude() + "," + location.getLongitude());
            // Accuracy is truncated to whole metres, so 12.7 is sent as "12".
            addParam("lla", "" + (int)location.getAccuracy());
        }
    }

    protected void setZ(String z) {
        addParam("z", z);
    }

    protected void setO(String o) {
        addParam("o", o);
    }

    protected void setScreenScale(float scale) {
        addParam("sc_a", scale + "");
    }

    protected void setMrFlag(boolean mrFlag) {
        // A false flag adds nothing, so "mr" is either "1" or absent.
        if (mrFlag) addParam("mr", "1");
    }

    /**
     * Sets the mcc.
     * mcc = mobile country code
     *
     * @param mcc the new mcc
     */
    protected void setMcc(String mcc) {
        // Keeps at most the first three characters as the country code, so "46001" gives "460". A
        // value shorter than three characters is kept whole.
        mcc = mcc == null ? "" : mcc.substring(0, prefixLength(mcc));
        addParam("mcc", mcc);
    }

    /**
     * Sets the mnc.
     * mnc = mobile network code
     *
     * @param mnc the new mnc
     */
    protected void setMnc(String mnc) {
        // Keeps everything after the first three characters, so "46001" gives "01". A value of
        // three or fewer characters gives an empty mnc.
        mnc = mnc == null ? "" : mnc.substring(prefixLength(mnc));
        addParam("mnc", mnc);
    }

    /**
     * Sets the iso.
     *
     * @param iso the new iso
     */
    protected void setIso(String iso) {
        addParam("iso", iso);
    }

    /**
     * Sets the cn.
     *
     * @param cn the new cn
     */
    protected void setCn(String cn) {
        addParam("cn", cn);
    }

    /**
     * Sets the connection type.
     */
    protected void setConnectionType(ConnectionType type) {
        putEnum("ct", type);
    }

    /**
     * Sets the device connection type.
     */
    protected void setDeviceConnType(int type) {
        addParam("dct", String.valueOf(type));
    }

    /**
     * Sets the imei.
     *
     * @param imei the new imei
     */
    protected void setImei(String imei) {
        addParam("imei", imei);
    }

    /**
     * 添加Enum的值。
     */
    private void putEnum(String key, ConnectionType connectionType) {
        // A null type throws here, so callers must pass a value.
        addParam(key, connectionType.toString());
    }

    /**
     * Returns the length of the prefix that we have to chop out, capping at 3
     * (because mcc/mnc are, at most, 3 digits).
     */
    private int prefixLength(String prefix) {
        return Math.min(3, prefix.length());
    }

    /**
     * 取得当前运营商的代码
     */
    protected String getOperatorCode() {
        String operator = telephonyManager.getNetworkOperator();
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA
                && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            // CDMA 手机且 SIM 卡就绪时，取 SIM 卡的运营商代码
            return telephonyManager.getSimOperator();
        }
        return operator;
    }


    public void addWifiInfo() {
        if(wifiManager != null){
            WifiInfo info = wifiManager.getConnectionInfo();
            if(info != null){
                StringBuilder wifi = new StringBuilder("");
                wifi.append(info.getMacAddress()).append(",");
                // A null SSID is sent as empty, leaving the value as the MAC address followed by a
                // comma.
                wifi.append(info.getSSID()==null?"":info.getSSID());
                addParam("wifi", wifi.toString());
            }
        }
    }

    public void setPackageName(String packageName){
        addParam("pkn", packageName);
    }

    /**
     * 添加基站位置参数（LAC 和 CID）。
     * 运营商代码为 00 或 01 时按 GSM 读取，否则按 CDMA 读取。
     */
    public void addCellLocation() {
        try {
            String operator = getOperatorCode();
            // Reduces the operator code to its network-code part, as setMnc does, so "46001"
            // becomes "01" and takes the GSM branch.
            operator = (operator == null ? "" : operator.substring(prefixLength(operator)));
            // Any other network code, including an empty one, is read as CDMA.
            if (!GSM_CODE_00.equalsIgnoreCase(operator) && !GSM_CODE_01.equalsIgnoreCase(operator)) {
                // The instanceof check also rejects null, so the cast cannot fail on a missing
                // location.
                if (telephonyManager.getCellLocation() instanceof CdmaCellLocation) {
                    CdmaCellLocation location = (CdmaCellLocation) telephonyManager.getCellLocation();
                    if (location != null) {
                        int sid=location.getNetworkId();
                        // Integer division truncates, so a base station id of 4660 is sent as 291.
                        int bid=location.getBaseStationId()/16;


                        addParam("lac", String.valueOf(sid));
                        addParam("cid", String.valueOf(bid));
                    }
                }
            } else {
                if (telephonyManager.getCellLocation() instanceof GsmCellLocation) {
                    GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                    if (location != null) {
                        int lac = location.getLac();
                        int cid = location.getCid();
                        addParam("lac", String.valueOf(lac));
                        addParam("cid", String.valueOf(cid));
                    }
                }

            }
        } catch (Exception e) {
            Log.w("Getting pos id fails ", e);
        }
    }

}
