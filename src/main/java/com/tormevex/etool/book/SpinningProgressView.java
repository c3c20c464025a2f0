/*
 * Full-screen dimming overlay with a centred indeterminate spinner. show attaches it to the root
 * view of a given view and sizes it to that root, onLayout centres the spinner, and hide detaches
 * it again. Being clickable, it takes touches that would otherwise reach the views underneath.
 */
package com.tormevex.etool.book;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tormevex.etool.common.util.DensityUtil;
import com.tormevex.etool.common.util.ViewUtil;

// Semi-transparent overlay with a spinning progress bar that swallows clicks.
class SpinningProgressView extends ViewGroup {
  private final ProgressBar progressBar;
  private int halfSize;

  SpinningProgressView(Context context) {
    super(context);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
        LinearLayout.LayoutParams.FILL_PARENT);
    params.gravity = Gravity.CENTER;
    setLayoutParams(params);
    setVisibility(View.GONE);
    setBackgroundColor(Color.BLACK);
    // Alpha 180 of 255 leaves the black background about 70% opaque.
    getBackground().setAlpha(180);

    progressBar = new ProgressBar(context);
    // Half the spinner's side, so the spinner is laid out as a 50dp square around the centre.
    halfSize = DensityUtil.dipToPxRounded(25.0F, getContext());
    progressBar.setIndeterminate(true);
    addView(progressBar);
    setClickable(true);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // The spinner is repositioned only when this view's bounds change; with l=0 and r=1080 the
    // centre x is 540.
    if (changed) {

      int centerX = (l + r) / 2;
      int centerY = (t + b) / 2;
      progressBar.layout(centerX - halfSize, centerY - halfSize, centerX
          + halfSize, centerY + halfSize);
    }
  }

  boolean show(View parent) {
    if (parent == null) {
      return false;
    }

    View v = parent.getRootView();
    if (null != v && v instanceof ViewGroup) {
      ViewGroup rootView = (ViewGroup) v;
      
      setVisibility(View.VISIBLE);
      setMeasuredDimension(v.getWidth(), v.getHeight());
      // Call hide before showing again, because adding a view that already has a parent throws
      // IllegalStateException.
      rootView.addView(this);
      forceLayout();
      
      return true;
    }

    return false;
  }

  boolean hide() {
    ViewUtil.removeFromParent(this);
    setVisibility(View.GONE);
    return true;
  }
}
