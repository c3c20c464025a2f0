/*
 * Listener for stat reports that does nothing on success or failure, so callers never see the
 * outcome of a report.
 */
package com.tormevex.etool.ad;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

class NoOpListener implements HttpModuleHandleListener {
  final StatManager statManager;

  NoOpListener(StatManager statManager) {
    this.statManager = statManager;
  }

  @Override
  public void onFail(Object args, String err) {
  }

  @Override
  public void onComplete(Object args, Object result) {
  }
}
