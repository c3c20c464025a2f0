/*
 * Response converter that returns the reply text unchanged, so listeners receive the raw String.
 */
package com.tormevex.etool.ad;

import com.tormevex.etool.common.dta.IHttpJsonConvert;

class PassThroughConverter implements IHttpJsonConvert {
  final AdManager adManager;

  PassThroughConverter(AdManager adManager) {
    this.adManager = adManager;
  }

  @Override
  public Object convert(String text) {
    return text;
  }
}
