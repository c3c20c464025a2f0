/*
 * Runs when the dialog's exit animation ends. It hides the content view and posts a
 * DismissRunnable, so the real close happens on a later pass of the view's queue rather than
 * inside the animation callback.
 */
package com.tormevex.etool.alert;

import android.view.View;
import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener {
  final ResultDialog dialog;

  DismissAnimationListener(ResultDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // delayed dismiss
    dialog.contentView.setVisibility(View.GONE);
    dialog.contentView.post(new DismissRunnable(this));
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
