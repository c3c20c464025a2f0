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

   public PickerView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.paint.setTextAlign(Paint.Align.CENTER);
      this.paint.setColor(0xFF333333);
   }

   public void setData(List<String> data) {
      this.data = data;
      this.selected = data.size() / 2;
      this.invalidate();
   }

   public void setOnSelectListener(OnSelectListener listener) {
      this.onSelectListener = listener;
   }

   void notifySelected() {
      if(this.onSelectListener != null && !this.data.isEmpty()) {
         this.onSelectListener.onSelect(this.data.get(this.selected));
      }
   }

   protected void onDraw(Canvas canvas) {
      this.itemHeight = this.getHeight() / 5.0F;
      this.paint.setTextSize(this.itemHeight * 0.5F);
      float centerY = this.getHeight() / 2.0F + this.offsetY;
      for(int i = 0; i < this.data.size(); ++i) {
         float y = centerY + (i - this.selected) * this.itemHeight;
         this.paint.setAlpha(i == this.selected ? 255 : 120);
         canvas.drawText(this.data.get(i), this.getWidth() / 2.0F, y + this.itemHeight * 0.2F, this.paint);
      }
   }

   public boolean onTouchEvent(MotionEvent event) {
      switch(event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
         if(this.scrollTask != null) {
            this.scrollTask.cancel();
            this.scrollTask = null;
         }
         this.lastY = event.getY();
         break;
      case MotionEvent.ACTION_MOVE:
         this.offsetY += event.getY() - this.lastY;
         this.lastY = event.getY();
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
