/*
 * Wraps a caller's listener for a config request. On success it stores the raw reply as the ad
 * position ids and hands the caller a list of ints parsed from it. A failure is passed straight
 * on.
 */
package com.tormevex.etool.ad;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.ArrayList;
import java.util.List;

class AdPositionListener implements HttpModuleHandleListener {
  final AdManager adManager;
  private final HttpModuleHandleListener l;

  AdPositionListener(AdManager adManager, HttpModuleHandleListener l) {
    this.adManager = adManager;
    this.l = l;
  }

  
  
  @Override
  public void onFail(Object args, String message) {
    if(l != null){
      l.onFail(args, message);
    }
  }
  
  
  
  @Override
  public void onComplete(Object args, Object result) {
    String ids = (String)result;
    // Saved before parsing, so the raw text is kept even when no entry parses.
    AdManager.savePref(AdManager.PREF_AD_POSITION_IDS, ids);
    List<Integer> idsList = new ArrayList<Integer>();
    try {
      String[] split = ids.split(",");
      for(String idStr : split){
        idsList.add(Integer.parseInt(idStr));
      }
    } catch (Exception e) {
    }
    if(l != null){
      l.onComplete(args, idsList);
    }
    
  }
}
