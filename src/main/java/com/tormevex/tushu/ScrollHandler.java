/*
 * Each message steps the PickerView's offsetY 2 pixels toward zero. Once the offset is within 2
 * pixels, it snaps to 0, cancels the scroll task and reports the selection once.
 */
package com.tormevex.tushu;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
   final PickerView view;

   ScrollHandler(PickerView view) {
      this.view = view;
   }

   public void handleMessage(Message msg) {
      if(Math.abs(this.view.offsetY) < 2.0F) {
         this.view.offsetY = 0.0F;
         if(this.view.scrollTask != null) {
            this.view.scrollTask.cancel();
            this.view.scrollTask = null;
            this.view.notifySelected();
         }
      } else {
         // The division yields only the sign, so 7 steps to 5, then 3, then 1, and then snaps to
         // 0.
         this.view.offsetY -= 2.0F * (this.view.offsetY / Math.abs(this.view.offsetY));
      }

      this.view.invalidate();
   }
}
