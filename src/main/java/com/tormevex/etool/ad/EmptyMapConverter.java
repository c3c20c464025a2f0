/*
 * Response converter for stat reports that ignores the reply text and always returns a new empty
 * map.
 */
package com.tormevex.etool.ad;

import com.tormevex.etool.common.dta.IHttpJsonConvert;

import java.util.HashMap;

class EmptyMapConverter implements IHttpJsonConvert {
  final StatManager statManager;

  EmptyMapConverter(StatManager statManager) {
    this.statManager = statManager;
  }

  @Override
  public Object convert(String text) {
    return new HashMap<String, Object>();
  }
}
