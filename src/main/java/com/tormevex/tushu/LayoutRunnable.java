/*
 * Runnable that asks the HorizontalListView for a new layout pass when it is posted.
 */
package com.tormevex.tushu;

class LayoutRunnable implements Runnable {
   final HorizontalListView listView;

   LayoutRunnable(HorizontalListView listView) {
      this.listView = listView;
   }

   public void run() {
      this.listView.requestLayout();
   }
}
