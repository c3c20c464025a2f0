/*
 * Joins the host, the project name and the api.s query path into one API base URL ending in "?".
 */
package com.tormevex.etool.settings;

public class URLS {
  public static final String HOST = "http://users.example/";

  public static final String projectName = "appapi";
  public static final String TATAERAAPI_URL = HOST + projectName + "/api.s?";
}
