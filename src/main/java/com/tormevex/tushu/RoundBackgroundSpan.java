package com.tormevex.tushu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws a rounded background behind the span's text; its width is the measured text width.
 */
public class RoundBackgroundSpan extends ReplacementSpan {
   private int bgColor = 0;
   private static int radius = 0;
   private int textColor = 0;

   public RoundBackgroundSpan(Context var1, int var2, int var3) {
      this.bgColor = var2;
      this.textColor = var3;
   }

   public void draw(Canvas var1, CharSequence var2, int var3, int var4, float var5, int var6, int var7, int var8, Paint var9) {
      // The rectangle is inset 20 pixels from the line top and 30 from the bottom, so the
      // background is shorter than the line.
      RectF var10 = new RectF(var5, (float)(var6 + 20), var5 + this.measureTextWidth(var9, var2, var3, var4), (float)(var8 - 30));
      var9.setColor(this.bgColor);
      // Radius is static and always 0, so corners are square.
      var1.drawRoundRect(var10, (float)radius, (float)radius, var9);
      var9.setColor(this.textColor);
      var1.drawText(var2, var3, var4, var5, (float)var7, var9);
   }

   /**
    * Rounds the measured width; the background uses the unrounded width, so the two can differ by
    * under a pixel.
    */
   public int getSize(Paint var1, CharSequence var2, int var3, int var4, Paint.FontMetricsInt var5) {
      return Math.round(var1.measureText(var2, var3, var4));
   }

   private float measureTextWidth(Paint var1, CharSequence var2, int var3, int var4) {
      return var1.measureText(var2, var3, var4);
   }
}
