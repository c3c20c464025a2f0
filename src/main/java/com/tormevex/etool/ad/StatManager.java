/*
 * Keeps one shared sender of stat reports. report URL-encodes the stats text into a single form
 * value and sends a request. Its reply is discarded by an EmptyMapConverter and a NoOpListener.
 */
package com.tormevex.etool.ad;

import com.tormevex.etool.AppContext;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.NetworkUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StatManager extends SuperDataMan{

  private static StatManager INSTANCE;
  public static synchronized StatManager getInstance(){
    if(INSTANCE == null){
      INSTANCE = new StatManager();
    }
    return INSTANCE;
  }

  private StatManager() {
    super();
  }

  /**
   * Returns without sending when the network is unavailable or stats is null.
   */
  public void report(String stats, String type){
    if(!NetworkUtil.isNetworkAvailable(AppContext.getInstance())){
      return;
    }
    if(stats == null){
      return;
    }
    List<NameValuePair> params = new ArrayList<NameValuePair>();
   
    try {
      // If encoding throws, params stays empty and the request is still sent without the value.
      params.add(new BasicNameValuePair("values", URLEncoder.encode(String.valueOf(stats),"utf-8")));
    } catch (Exception e) {
    }
    
    String url = "http://service.example/api/api.s?h=UKeepHandler&type=" + type;
    handle(url, params, new NoOpListener(this), new EmptyMapConverter(this));
  }

}
