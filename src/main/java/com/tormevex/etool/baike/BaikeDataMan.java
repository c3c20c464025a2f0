/*
 * Singleton that requests article list pages from the server and stores a page index in
 * preferences for each channel and formatted date. loadIndex reads the stored index and passes it
 * to requestIndex, which appends type and index to API_URL. requestIndex then hands the response
 * to a BaikeListConverter, which calls saveIndexConfig with index + 1 after a non-empty page. It
 * also stores a voice on/off flag.
 */
package com.tormevex.etool.baike;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.DateUtils;

import java.util.HashMap;
import java.util.Map;

public class BaikeDataMan extends SuperDataMan {
	
	private static BaikeDataMan instance;
	

	
	private BaikeDataMan() {
		super();
	}
	
	/**
	 * 获取实例
	 */
	public static synchronized BaikeDataMan getInstance() {
		// The method is synchronized, so concurrent first calls still create only one instance.
		if (instance == null) {
			instance = new BaikeDataMan();
		}
		return instance;
	}
	

	
	public boolean isVoiceEnabled() {
		// Stored as 1 or 0; a missing key reads as 0, so voice is off by default.
		return getPref("video_config_list_voice", 0) == 1;
	}
	
	public void setVoiceEnabled(boolean enabled) {
		savePref("video_config_list_voice", enabled ? 1 : 0);
	}
	

	// 索引按频道和日期分别保存
	private int getIndexConfig(String channel) {
		// The key ends with DateUtils.formatDate of the current time, so each new formatted value
		// starts a fresh key that reads as index 0.
		return getPref(
				"baike_index_config_" + channel+"_"
						+ DateUtils.formatDate(System.currentTimeMillis()), 0);
	}

	/**
	 * Must build exactly the same key as getIndexConfig, or a saved index would never be read
	 * back.
	 */
	final void saveIndexConfig(String channel, int index) {
		savePref(
				"baike_index_config_" + channel+"_"
						+ DateUtils.formatDate(System.currentTimeMillis()), index);
	}

	public void loadIndex(int type, String channel,
			HttpModuleHandleListener listener) {
		int index = getIndexConfig(channel);
		requestIndex(type, index, channel, listener);
	}

	public void requestIndex(int type, int index, String channel,
			HttpModuleHandleListener listener) {
		String url = BaikeUrls.API_URL+"h=QueryBaikeActicleHandler&type="+type+"&index=" + index;
		Map params = new HashMap();
		handle(url, params, listener, new BaikeListConverter(this, channel,
				index));
	}


}
