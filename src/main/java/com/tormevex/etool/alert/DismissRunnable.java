/*
 * Closes the dialog through the base Dialog dismiss, which skips the animated override.
 */
package com.tormevex.etool.alert;

class DismissRunnable implements Runnable {
  final DismissAnimationListener listener;

  DismissRunnable(DismissAnimationListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    this.listener.dialog.dismissSuper();
  }
}
