/*
 * Holds one lazily created AppDataMan that adds nothing to what SuperDataMan provides.
 */
package com.tormevex.etool.settings;

import com.tormevex.etool.common.dta.SuperDataMan;

public class AppDataMan extends SuperDataMan {
  private static AppDataMan appDataMan = null;

  private AppDataMan() {

  }

  public static synchronized AppDataMan getAppDataMan() {
    if (appDataMan == null) {
      appDataMan = new AppDataMan();
    }
    return appDataMan;
  }
}
