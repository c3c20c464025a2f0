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

   public HorizontalListView(Context var1, AttributeSet var2) {
      super(var1, var2);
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

   public void setOnItemClickListener(AdapterView.OnItemClickListener var1) {
      this.onItemClickListener = var1;
   }

   public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener var1) {
      this.onItemSelectedListener = var1;
   }

   public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener var1) {
      this.onItemLongClickListener = var1;
   }

   public ListAdapter getAdapter() {
      return this.adapter;
   }

   public void setAdapter(ListAdapter var1) {
      if(this.adapter != null) {
         this.adapter.unregisterDataSetObserver(this.dataObserver);
      }
      this.adapter = var1;
      this.adapter.registerDataSetObserver(this.dataObserver);
      this.reset();
   }

   public View getSelectedView() {
      return null;
   }

   public void setSelection(int var1) {
   }

   synchronized void reset() {
      this.initView();
      this.removeAllViewsInLayout();
      this.requestLayout();
   }

   private void addAndMeasureChild(View var1, int var2) {
      LayoutParams var3 = var1.getLayoutParams();
      if(var3 == null) {
         var3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
      }
      this.addViewInLayout(var1, var2, var3, true);
      var1.measure(MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(this.getHeight(), MeasureSpec.AT_MOST));
   }

   protected synchronized void onLayout(boolean var1, int var2, int var3, int var4, int var5) {
      super.onLayout(var1, var2, var3, var4, var5);
      if(this.adapter == null) {
         return;
      }
      if(this.dataChanged) {
         int var6 = this.currentX;
         this.initView();
         this.removeAllViewsInLayout();
         this.nextX = var6;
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
      int var7 = this.currentX - this.nextX;
      this.removeNonVisibleItems(var7);
      this.fillList(var7);
      this.positionItems(var7);
      this.currentX = this.nextX;
      if(!this.scroller.isFinished()) {
         this.post(new LayoutRunnable(this));
      }
   }

   private void fillList(int var1) {
      View var2 = this.getChildAt(this.getChildCount() - 1);
      this.fillListRight(var2 == null ? 0 : var2.getRight(), var1);
      var2 = this.getChildAt(0);
      this.fillListLeft(var2 == null ? 0 : var2.getLeft(), var1);
   }

   private void fillListRight(int var1, int var2) {
      while(var1 + var2 < this.getWidth() && this.rightViewIndex < this.adapter.getCount()) {
         View var3 = this.adapter.getView(this.rightViewIndex, this.recycled.poll(), this);
         this.addAndMeasureChild(var3, -1);
         var1 += var3.getMeasuredWidth();
         if(this.rightViewIndex == this.adapter.getCount() - 1) {
            this.maxX = Math.max(0, this.currentX + var1 - this.getWidth());
         }
         ++this.rightViewIndex;
      }
   }

   private void fillListLeft(int var1, int var2) {
      while(var1 + var2 > 0 && this.leftViewIndex >= 0) {
         View var3 = this.adapter.getView(this.leftViewIndex, this.recycled.poll(), this);
         this.addAndMeasureChild(var3, 0);
         var1 -= var3.getMeasuredWidth();
         --this.leftViewIndex;
         this.displayOffset -= var3.getMeasuredWidth();
      }
   }

   private void removeNonVisibleItems(int var1) {
      View var2 = this.getChildAt(0);
      while(var2 != null && var2.getRight() + var1 <= 0) {
         this.displayOffset += var2.getMeasuredWidth();
         this.recycled.offer(var2);
         this.removeViewInLayout(var2);
         ++this.leftViewIndex;
         var2 = this.getChildAt(0);
      }
      var2 = this.getChildAt(this.getChildCount() - 1);
      while(var2 != null && var2.getLeft() + var1 >= this.getWidth()) {
         this.recycled.offer(var2);
         this.removeViewInLayout(var2);
         --this.rightViewIndex;
         var2 = this.getChildAt(this.getChildCount() - 1);
      }
   }

   private void positionItems(int var1) {
      if(this.getChildCount() > 0) {
         this.displayOffset += var1;
         int var2 = this.displayOffset;
         for(int var3 = 0; var3 < this.getChildCount(); ++var3) {
            View var4 = this.getChildAt(var3);
            int var5 = var4.getMeasuredWidth();
            var4.layout(var2, 0, var2 + var5, var4.getMeasuredHeight());
            var2 += var5;
         }
      }
   }

   public boolean dispatchTouchEvent(MotionEvent var1) {
      boolean var2 = super.dispatchTouchEvent(var1);
      return this.gestureDetector.onTouchEvent(var1) || var2;
   }

   boolean onFling(MotionEvent var1, MotionEvent var2, float var3, float var4) {
      synchronized(this) {
         this.scroller.fling(this.nextX, 0, (int)(-var3), 0, 0, this.maxX, 0, 0);
      }
      this.requestLayout();
      return true;
   }

   boolean onDown(MotionEvent var1) {
      this.scroller.forceFinished(true);
      return true;
   }
}
