/*
 * Text span that draws its characters over a filled rectangle in its own background color, then
 * draws the text in its own text color.
 */
package com.tormevex.tushu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundSpan extends ReplacementSpan {
   private int bgColor = 0;
   /**
    * Static, so every span shares one radius.
    */
   private static int radius = 0;
   private int textColor = 0;

   public RoundBackgroundSpan(Context context, int bgColor, int textColor) {
      this.bgColor = bgColor;
      this.textColor = textColor;
   }

   public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
      // The box is inset 20 pixels from the line top and 30 from its bottom, so a line from 0 to
      // 80 gets a box from 20 to 50.
      RectF rect = new RectF(x, top + 20, x + this.measureTextWidth(paint, text, start, end), bottom - 30);
      paint.setColor(this.bgColor);
      canvas.drawRoundRect(rect, radius, radius, paint);
      paint.setColor(this.textColor);
      canvas.drawText(text, start, end, x, y, paint);
   }

   public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
      // Reports the rounded text width (41.6 becomes 42) and leaves fm untouched, so the line
      // height does not change.
      return Math.round(paint.measureText(text, start, end));
   }

   private float measureTextWidth(Paint paint, CharSequence text, int start, int end) {
      return paint.measureText(text, start, end);
   }
}
