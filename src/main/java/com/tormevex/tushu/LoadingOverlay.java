/*
 * Full-screen dimming layer with a centered, spinning progress indicator. attachTo adds it on top
 * of the root view of a given view and shows it, and detach removes and hides it. A view has only
 * one parent, so detach must run before a second attachTo.
 */
package com.tormevex.tushu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tormevex.tushu.common.util.DisplayUtil;
import com.tormevex.tushu.common.util.OverlayUtil;

class LoadingOverlay extends ViewGroup {
   private final ProgressBar progressBar;
   private int indicatorSize;

   LoadingOverlay(Context context) {
      super(context);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      params.gravity = Gravity.CENTER;
      this.setLayoutParams(params);
      this.setVisibility(View.GONE);
      this.setBackgroundColor(Color.BLACK);
      // Alpha 180 of 255 leaves the black backdrop about 70 percent opaque.
      this.getBackground().setAlpha(180);
      this.progressBar = new ProgressBar(context);
      // Half of the indicator's side, so the bar gets a square 50 dp wide.
      this.indicatorSize = DisplayUtil.dipToPixels(25.0F, this.getContext());
      this.progressBar.setIndeterminate(true);
      this.addView(this.progressBar);
      // Being clickable makes the overlay consume touches, so views beneath do not react while it
      // is shown.
      this.setClickable(true);
   }

   boolean attachTo(View view) {
      boolean attached;
      if (view == null) {
         attached = false;
      } else {
         View root = view.getRootView();
         if (root != null && root instanceof ViewGroup) {
            ViewGroup rootGroup = (ViewGroup)root;
            this.setVisibility(View.VISIBLE);
            // Gives the overlay the root's size before it is added, so it covers the whole window.
            this.setMeasuredDimension(root.getWidth(), root.getHeight());
            rootGroup.addView(this);
            this.forceLayout();
            attached = true;
         } else {
            attached = false;
         }
      }

      return attached;
   }

   boolean detach() {
      OverlayUtil.removeFromParent(this);
      this.setVisibility(View.GONE);
      return true;
   }

   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      if(changed) {
         int centerX = (left + right) / 2;
         int centerY = (top + bottom) / 2;
         // Centers the bar on the overlay; bounds 0..1080 by 0..1920 with a 75-pixel half-size
         // give 465..615 by 885..1035.
         this.progressBar.layout(centerX - this.indicatorSize, centerY - this.indicatorSize, centerX + this.indicatorSize, centerY + this.indicatorSize);
      }

   }
}
