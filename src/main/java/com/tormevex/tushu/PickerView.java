package com.tormevex.tushu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A wheel of texts: a vertical drag turns it, and on release it settles on the nearest text and
 * reports it.
 */
public class PickerView extends View {
   public interface OnSelectListener {
      void onSelect(String text);
   }

   float offsetY = 0.0F;
   TimerTask scrollTask;
   private final Timer timer = new Timer(true);
   private final ScrollHandler handler = new ScrollHandler(this);
   private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
   private List<String> data = new ArrayList<String>();
   private int selected;
   private float lastY;
   private float itemHeight;
   private OnSelectListener onSelectListener;

   public PickerView(Context var1, AttributeSet var2) {
      super(var1, var2);
      this.paint.setTextAlign(Paint.Align.CENTER);
      this.paint.setColor(0xFF333333);
   }

   public void setData(List<String> var1) {
      this.data = var1;
      this.selected = var1.size() / 2;
      this.invalidate();
   }

   public void setOnSelectListener(OnSelectListener var1) {
      this.onSelectListener = var1;
   }

   void notifySelected() {
      if(this.onSelectListener != null && !this.data.isEmpty()) {
         this.onSelectListener.onSelect(this.data.get(this.selected));
      }
   }

   protected void onDraw(Canvas var1) {
      this.itemHeight = this.getHeight() / 5.0F;
      this.paint.setTextSize(this.itemHeight * 0.5F);
      float var2 = this.getHeight() / 2.0F + this.offsetY;
      for(int var3 = 0; var3 < this.data.size(); ++var3) {
         float var4 = var2 + (var3 - this.selected) * this.itemHeight;
         this.paint.setAlpha(var3 == this.selected ? 255 : 120);
         var1.drawText(this.data.get(var3), this.getWidth() / 2.0F, var4 + this.itemHeight * 0.2F, this.paint);
      }
   }

   public boolean onTouchEvent(MotionEvent var1) {
      switch(var1.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
         if(this.scrollTask != null) {
            this.scrollTask.cancel();
            this.scrollTask = null;
         }
         this.lastY = var1.getY();
         break;
      case MotionEvent.ACTION_MOVE:
         this.offsetY += var1.getY() - this.lastY;
         this.lastY = var1.getY();
         if(this.offsetY > this.itemHeight / 2.0F && this.selected > 0) {
            --this.selected;
            this.offsetY -= this.itemHeight;
         } else if(this.offsetY < -this.itemHeight / 2.0F && this.selected < this.data.size() - 1) {
            ++this.selected;
            this.offsetY += this.itemHeight;
         }
         this.invalidate();
         break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
         this.scrollTask = new TimerTask() {
            public void run() {
               handler.sendMessage(handler.obtainMessage());
            }
         };
         this.timer.schedule(this.scrollTask, 0L, 10L);
         break;
      }
      return true;
   }
}
