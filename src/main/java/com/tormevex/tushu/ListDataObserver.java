/*
 * Relays adapter data events to the HorizontalListView. A change sets its dataChanged flag, an
 * invalidation resets it, and both force a redraw and relayout.
 */
package com.tormevex.tushu;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver {
   final HorizontalListView listView;
   ListDataObserver(HorizontalListView listView) {
      super();
      this.listView = listView;
   }
   public void onChanged() {
      // Locks on the list view, the same monitor the gesture listener holds while it moves nextX.
      synchronized(this.listView) {
         this.listView.dataChanged = true;
      }

      this.listView.invalidate();
      this.listView.requestLayout();
   }

   public void onInvalidated() {
      this.listView.reset();
      this.listView.invalidate();
      this.listView.requestLayout();
   }
}
