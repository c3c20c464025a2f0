package com.tormevex.etool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the waveform of the playing audio as bars, from the captures of the Visualizer it is given.
 * Without a visualizer it stays blank and serves as a button.
 */
public class BaseVisualizerView extends View {
    private byte[] bytes;
    private final Paint paint = new Paint();
    private Visualizer visualizer;

    public BaseVisualizerView(Context context) {
        this(context, null);
    }

    public BaseVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2f);
        paint.setColor(0xFFFFFFFF);
    }

    public void setVisualizer(Visualizer visualizer) {
        this.visualizer = visualizer;
        if (visualizer != null) {
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                    updateVisualizer(waveform);
                }

                @Override
                public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, false);
        }
    }

    public void updateVisualizer(byte[] waveform) {
        bytes = waveform;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bytes == null || bytes.length == 0) {
            return;
        }
        int bars = 8;
        float barWidth = getWidth() / (float) bars;
        int step = Math.max(1, bytes.length / bars);
        for (int i = 0; i < bars; i++) {
            // unsigned 8-bit samples centred on 128: the distance from 128 is the loudness
            int sample = Math.abs((bytes[Math.min(i * step, bytes.length - 1)] & 0xFF) - 128);
            float h = getHeight() * sample / 128f;
            float x = i * barWidth + barWidth / 2;
            canvas.drawLine(x, getHeight() / 2f - h / 2, x, getHeight() / 2f + h / 2, paint);
        }
    }
}
