package com.tormevex.etool.alert;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * The success dialog's tick: the short stroke grows first, then the long one.
 */
public class SuccessTickView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 1, so the tick is drawn whole if start() is never called.
     */
    private float progress = 1f;

    public SuccessTickView(Context context) {
        super(context);
        init();
    }

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(0xFFA5DC86);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float size = Math.min(w, h);
        // Stroke width is a twelfth of the smaller side; for a 120 px square that is 10 px.
        paint.setStrokeWidth(size / 12f);
        // The tick sits in a centred square of the smaller side, its left end a quarter of the way
        // in.
        float left = (w - size) / 2 + size * 0.25f, top = (h - size) / 2;
        float midX = left + size * 0.18f, midY = top + size * 0.68f;
        float endX = left + size * 0.55f, endY = top + size * 0.3f;
        // The short stroke takes the first 35% of progress. At progress 0.175 it is half drawn,
        // and from 0.35 on it is whole.
        float shortPart = Math.min(progress / 0.35f, 1f);
        canvas.drawLine(left, top + size * 0.5f, left + (midX - left) * shortPart, top + size * 0.5f + (midY - top - size * 0.5f) * shortPart, paint);
        if (progress > 0.35f) {
            // The long stroke fills the remaining 65%. At progress 0.675, longPart is 0.5.
            float longPart = (progress - 0.35f) / 0.65f;
            canvas.drawLine(midX, midY, midX + (endX - midX) * longPart, midY + (endY - midY) * longPart, paint);
        }
    }

    public void start() {
        // Reset first, so the tick redraws from the start of the short stroke each time start() is
        // called.
        progress = 0f;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                progress = interpolatedTime;
                invalidate();
            }
        };
        animation.setDuration(750);
        // The animation runs 750 ms after a 100 ms delay, with progress following the animation's
        // interpolated time.
        animation.setStartOffset(100);
        startAnimation(animation);
    }
}
