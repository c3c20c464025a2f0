package com.tormevex.tushu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tormevex.tushu.common.util.DisplayUtil;
import com.tormevex.tushu.common.util.OverlayUtil;

class LoadingOverlay extends ViewGroup {
   private final ProgressBar progressBar;
   private int indicatorSize;

   /**
    * Starts hidden and clickable, so while shown it takes the touches meant for views beneath it.
    */
   LoadingOverlay(Context var1) {
      super(var1);
      LinearLayout.LayoutParams var2 = new LinearLayout.LayoutParams(-1, -1);
      var2.gravity = 17;
      this.setLayoutParams(var2);
      this.setVisibility(View.GONE);
      // Opaque black background, then alpha 180 of 255 dims rather than fully hides the screen
      // underneath.
      this.setBackgroundColor(-16777216);
      this.getBackground().setAlpha(180);
      this.progressBar = new ProgressBar(var1);
      // Half the spinner's side length: 25dp each way from the centre gives a 50dp square.
      this.indicatorSize = DisplayUtil.dipToPixels(25.0F, this.getContext());
      this.progressBar.setIndeterminate(true);
      this.addView(this.progressBar);
      this.setClickable(true);
   }

   /**
    * Adds the overlay to the root view of the given view; returns false when the view is null or
    * its root is not a ViewGroup.
    */
   boolean attachTo(View var1) {
      boolean var2;
      if (var1 == null) {
         var2 = false;
      } else {
         View var3 = var1.getRootView();
         if (var3 != null && var3 instanceof ViewGroup) {
            ViewGroup var4 = (ViewGroup)var3;
            this.setVisibility(View.VISIBLE);
            // Takes the root's current size up front, so a root not yet laid out gives zero width
            // and height.
            this.setMeasuredDimension(var3.getWidth(), var3.getHeight());
            var4.addView(this);
            this.forceLayout();
            var2 = true;
         } else {
            var2 = false;
         }
      }

      return var2;
   }

   boolean detach() {
      OverlayUtil.removeFromParent(this);
      this.setVisibility(View.GONE);
      return true;
   }

   /**
    * Centres the spinner inside the overlay's bounds, only when those bounds changed.
    */
   protected void onLayout(boolean var1, int var2, int var3, int var4, int var5) {
      if(var1) {
         // Example: left 0 and right 1080 give a centre x of 540.
         int var6 = (var2 + var4) / 2;
         int var7  = (var3 + var5) / 2;
         this.progressBar.layout(var6 - this.indicatorSize, var7 - this.indicatorSize, var6 + this.indicatorSize, var7 + this.indicatorSize);
      }

   }
}
