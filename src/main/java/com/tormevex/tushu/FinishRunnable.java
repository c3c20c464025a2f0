/*
 * Runnable that opens the home activity with argument 0, then finishes MainActivity.
 */
package com.tormevex.tushu;

class FinishRunnable implements Runnable {
   final MainActivity activity;

   FinishRunnable(MainActivity activity) {
      this.activity = activity;
   }

   public void run() {
      TushuForwardHelper.toHomeActivity(this.activity, 0);
      this.activity.finish();
   }
}
