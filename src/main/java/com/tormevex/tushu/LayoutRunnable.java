package com.tormevex.tushu;

class LayoutRunnable implements Runnable {
   final HorizontalListView listView;

   LayoutRunnable(HorizontalListView var1) {
      this.listView = var1;
   }

   /**
    * Requests another layout pass, for when the list needs to lay itself out again later.
    */
   public void run() {
      this.listView.requestLayout();
   }
}
