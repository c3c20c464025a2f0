package com.tormevex.tushu;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
   final HorizontalListView listView;

   ListGestureListener(HorizontalListView var1) {
     super();
      this.listView = var1;
   }

   /**
    * Compares in screen coordinates, raw event position against the child's on-screen rectangle,
    * so parent offsets cancel out.
    */
   private boolean hitTest(MotionEvent event, View var2) {
      Rect var3 = new Rect();
      int[] locations = new int[2];
      var2.getLocationOnScreen(locations);
      int var5 = locations[0];
      int var6 = var5 + var2.getWidth();
      int var7 = locations[1];
      var3.set(var5, var7, var6, var7 + var2.getHeight());
      return var3.contains((int)event.getRawX(), (int)event.getRawY());
   }

   public boolean onDown(MotionEvent var1) {
      return this.listView.onDown(var1);
   }

   public boolean onFling(MotionEvent event, MotionEvent event1, float var3, float var4) {
      return this.listView.onFling(event, event1, var3, var4);
   }

   /**
    * Adds the scroll distance to the pending offset under the list's lock; the next layout pass
    * applies it.
    */
   public boolean onScroll(MotionEvent event, MotionEvent event1, float var3, float var4) {
      synchronized(this.listView) {
         this.listView.nextX += (int)var3;
      }

      this.listView.requestLayout();
      return true;
   }

   /**
    * Item position is leftViewIndex + 1 + child index, because leftViewIndex is the item just
    * before the first visible child.
    */
   public boolean onSingleTapConfirmed(MotionEvent event) {
      for(int i = 0; i < this.listView.getChildCount(); ++i) {
         View view = this.listView.getChildAt(i);
         if(this.hitTest(event, view)) {
            if(listView.onItemClickListener != null) {
               // Example: leftViewIndex -1 and child 0 give position 0.
               listView.onItemClickListener.onItemClick(this.listView, view, this.listView.leftViewIndex + 1 + i, this.listView.adapter.getItemId(listView.leftViewIndex + 1 + i));

            }

            if(listView.onItemSelectedListener != null) {
               this.listView.onItemSelectedListener.onItemSelected(this.listView, view, this.listView.leftViewIndex + 1 + i, this.listView.adapter.getItemId(listView.leftViewIndex + 1 + i));

            }
            // Only the first child that was hit gets the event.
            break;
         }
      }

      return true;
   }

   /**
    * Maps the long press to an item with the same position rule as a single tap.
    */
   public void onLongPress(MotionEvent event) {
      int childCount = this.listView.getChildCount();

      int i = 0;
      while(i < childCount) {
         View view = this.listView.getChildAt(i);
         if(this.hitTest(event, view)) {
            if(this.listView.onItemLongClickListener != null) {
               this.listView.onItemLongClickListener.onItemLongClick(this.listView, view, this.listView.leftViewIndex + 1 + i, this.listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
            }
            break;
         }
         ++i;
      }

   }
}
