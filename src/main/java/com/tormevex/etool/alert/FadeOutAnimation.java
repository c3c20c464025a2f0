/*
 * Fades the whole dialog window, not the view it is started on, by setting the window alpha to 1
 * minus progress; at interpolatedTime 0.25 the alpha is 0.75.
 */
package com.tormevex.etool.alert;

import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class FadeOutAnimation extends Animation {
  final ResultDialog dialog;

  FadeOutAnimation(ResultDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
    attrs.alpha = 1.0f - interpolatedTime;
    dialog.getWindow().setAttributes(attrs);
  }
}
