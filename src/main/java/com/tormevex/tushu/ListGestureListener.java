/*
 * Turns GestureDetector callbacks into HorizontalListView actions. Down and fling go straight to
 * the list view, and scroll shifts its nextX and asks for layout. Taps and long presses find the
 * child under the finger and report it to the list's item listeners.
 */
package com.tormevex.tushu;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
   final HorizontalListView listView;

   ListGestureListener(HorizontalListView listView) {
     super();
      this.listView = listView;
   }

   /**
    * Child bounds and event both use raw screen coordinates, so the test still holds when the list
    * is offset inside its parent; left and top edges count as inside, right and bottom do not.
    */
   private boolean hitTest(MotionEvent event, View child) {
      Rect rect = new Rect();
      int[] locations = new int[2];
      child.getLocationOnScreen(locations);
      int left = locations[0];
      int right = left + child.getWidth();
      int top = locations[1];
      rect.set(left, top, right, top + child.getHeight());
      return rect.contains((int)event.getRawX(), (int)event.getRawY());
   }

   public boolean onDown(MotionEvent event) {
      return this.listView.onDown(event);
   }

   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return this.listView.onFling(e1, e2, velocityX, velocityY);
   }

   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      synchronized(this.listView) {
         // The scroll distance is truncated to whole pixels, so a 3.7-pixel move adds 3; the new
         // offset takes effect at the next layout.
         this.listView.nextX += (int)distanceX;
      }

      this.listView.requestLayout();
      return true;
   }

   public boolean onSingleTapConfirmed(MotionEvent event) {
      for(int i = 0; i < this.listView.getChildCount(); ++i) {
         View view = this.listView.getChildAt(i);
         if(this.hitTest(event, view)) {
            if(listView.onItemClickListener != null) {
               // Child i maps to adapter position leftViewIndex + 1 + i; with leftViewIndex 4, a
               // tap on the second child (i = 1) reports position 6.
               listView.onItemClickListener.onItemClick(this.listView, view, this.listView.leftViewIndex + 1 + i, this.listView.adapter.getItemId(listView.leftViewIndex + 1 + i));

            }

            if(listView.onItemSelectedListener != null) {
               this.listView.onItemSelectedListener.onItemSelected(this.listView, view, this.listView.leftViewIndex + 1 + i, this.listView.adapter.getItemId(listView.leftViewIndex + 1 + i));

            }
            // Stops at the first child hit, so at most one item is reported per tap.
            break;
         }
      }

      return true;
   }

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
