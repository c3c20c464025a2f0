/*
 * Keeps one shared instance that fetches a named text config over HTTP and reads ad position ids
 * back from preferences. loadConfig wraps the caller's listener in an AdPositionListener. That
 * listener saves the comma-separated reply, which getAdPositionIds later parses.
 */
package com.tormevex.etool.ad;

import com.tormevex.etool.AppContext;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class AdManager extends SuperDataMan{
  public static final String PREF_AD_POSITION_IDS = "ad_position_ids";

  private static AdManager INSTANCE;
  /**
   * Creates the instance on first use; synchronized so that two threads calling it first cannot
   * each build one.
   */
  public static synchronized AdManager getInstance(){
    if(INSTANCE == null){
      INSTANCE = new AdManager();
    }
    return INSTANCE;
  }

  public List<Integer> getAdPositionIds(){
    // Parsing stops at the first entry that is not an int and keeps the ones before it, so "3,x,5"
    // gives [3].
    String idString = getPref(PREF_AD_POSITION_IDS, "8");
    List<Integer> ids = new ArrayList<Integer>();
    try {
      String[] split = idString.split(",");
      for(String idStr : split){
        ids.add(Integer.parseInt(idStr));
      }
    } catch (Exception e) {
    }
    return ids;
  }

  public void loadConfig(String configName, HttpModuleHandleListener l){
    requestConfig(configName, new AdPositionListener(this, l));
  }

  public void requestConfig(String configName, HttpModuleHandleListener l){
    // When offline, nothing is sent and the listener is never called.
    if(NetworkUtil.isNetworkAvailable(AppContext.getInstance())){
      String url = "http://service.example/"+configName+".txt";
      handle(url, new Object(), l, new PassThroughConverter(this));
    }
  }
}
