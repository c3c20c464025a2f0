package com.tormevex.tushu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list laid out left to right that scrolls and flings sideways, recycling the views that leave
 * the screen.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
   boolean dataChanged = false;
   int nextX;
   int leftViewIndex = -1;
   ListAdapter adapter;
   AdapterView.OnItemClickListener onItemClickListener;
   AdapterView.OnItemSelectedListener onItemSelectedListener;
   AdapterView.OnItemLongClickListener onItemLongClickListener;
   private int rightViewIndex = 0;
   private int currentX;
   private int maxX = Integer.MAX_VALUE;
   private int displayOffset = 0;
   private Scroller scroller;
   private GestureDetector gestureDetector;
   private final Queue<View> recycled = new LinkedList<View>();
   private final DataSetObserver dataObserver = new ListDataObserver(this);

   public HorizontalListView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initView();
   }

   private synchronized void initView() {
      this.leftViewIndex = -1;
      this.rightViewIndex = 0;
      this.displayOffset = 0;
      this.currentX = 0;
      this.nextX = 0;
      this.maxX = Integer.MAX_VALUE;
      this.scroller = new Scroller(this.getContext());
      this.gestureDetector = new GestureDetector(this.getContext(), new ListGestureListener(this));
   }

   public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
      this.onItemClickListener = listener;
   }

   public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
      this.onItemSelectedListener = listener;
   }

   public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
      this.onItemLongClickListener = listener;
   }

   public ListAdapter getAdapter() {
      return this.adapter;
   }

   public void setAdapter(ListAdapter adapter) {
      if(this.adapter != null) {
         this.adapter.unregisterDataSetObserver(this.dataObserver);
      }
      this.adapter = adapter;
      this.adapter.registerDataSetObserver(this.dataObserver);
      this.reset();
   }

   public View getSelectedView() {
      return null;
   }

   public void setSelection(int position) {
   }

   synchronized void reset() {
      this.initView();
      this.removeAllViewsInLayout();
      this.requestLayout();
   }

   private void addAndMeasureChild(View child, int viewPos) {
      LayoutParams params = child.getLayoutParams();
      if(params == null) {
         params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
      }
      this.addViewInLayout(child, viewPos, params, true);
      child.measure(MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(this.getHeight(), MeasureSpec.AT_MOST));
   }

   protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      if(this.adapter == null) {
         return;
      }
      if(this.dataChanged) {
         int oldCurrentX = this.currentX;
         this.initView();
         this.removeAllViewsInLayout();
         this.nextX = oldCurrentX;
         this.dataChanged = false;
      }
      if(this.scroller.computeScrollOffset()) {
         this.nextX = this.scroller.getCurrX();
      }
      if(this.nextX <= 0) {
         this.nextX = 0;
         this.scroller.forceFinished(true);
      }
      if(this.nextX >= this.maxX) {
         this.nextX = this.maxX;
         this.scroller.forceFinished(true);
      }
      int dx = this.currentX - this.nextX;
      this.removeNonVisibleItems(dx);
      this.fillList(dx);
      this.positionItems(dx);
      this.currentX = this.nextX;
      if(!this.scroller.isFinished()) {
         this.post(new LayoutRunnable(this));
      }
   }

   private void fillList(int dx) {
      View edge = this.getChildAt(this.getChildCount() - 1);
      this.fillListRight(edge == null ? 0 : edge.getRight(), dx);
      edge = this.getChildAt(0);
      this.fillListLeft(edge == null ? 0 : edge.getLeft(), dx);
   }

   private void fillListRight(int rightEdge, int dx) {
      while(rightEdge + dx < this.getWidth() && this.rightViewIndex < this.adapter.getCount()) {
         View child = this.adapter.getView(this.rightViewIndex, this.recycled.poll(), this);
         this.addAndMeasureChild(child, -1);
         rightEdge += child.getMeasuredWidth();
         if(this.rightViewIndex == this.adapter.getCount() - 1) {
            this.maxX = Math.max(0, this.currentX + rightEdge - this.getWidth());
         }
         ++this.rightViewIndex;
      }
   }

   private void fillListLeft(int leftEdge, int dx) {
      while(leftEdge + dx > 0 && this.leftViewIndex >= 0) {
         View child = this.adapter.getView(this.leftViewIndex, this.recycled.poll(), this);
         this.addAndMeasureChild(child, 0);
         leftEdge -= child.getMeasuredWidth();
         --this.leftViewIndex;
         this.displayOffset -= child.getMeasuredWidth();
      }
   }

   private void removeNonVisibleItems(int dx) {
      View child = this.getChildAt(0);
      while(child != null && child.getRight() + dx <= 0) {
         this.displayOffset += child.getMeasuredWidth();
         this.recycled.offer(child);
         this.removeViewInLayout(child);
         ++this.leftViewIndex;
         child = this.getChildAt(0);
      }
      child = this.getChildAt(this.getChildCount() - 1);
      while(child != null && child.getLeft() + dx >= this.getWidth()) {
         this.recycled.offer(child);
         this.removeViewInLayout(child);
         --this.rightViewIndex;
         child = this.getChildAt(this.getChildCount() - 1);
      }
   }

   private void positionItems(int dx) {
      if(this.getChildCount() > 0) {
         this.displayOffset += dx;
         int left = this.displayOffset;
         for(int i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
            left += childWidth;
         }
      }
   }

   public boolean dispatchTouchEvent(MotionEvent event) {
      boolean handled = super.dispatchTouchEvent(event);
      return this.gestureDetector.onTouchEvent(event) || handled;
   }

   boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      synchronized(this) {
         this.scroller.fling(this.nextX, 0, (int)(-velocityX), 0, 0, this.maxX, 0, 0);
      }
      this.requestLayout();
      return true;
   }

   boolean onDown(MotionEvent event) {
      this.scroller.forceFinished(true);
      return true;
   }
}
