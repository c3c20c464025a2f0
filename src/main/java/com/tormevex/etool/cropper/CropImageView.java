package com.tormevex.etool.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the image to crop fitted into the view, with the crop rectangle over it. Dragging inside
 * the rectangle moves it, dragging an edge resizes it.
 */
public class CropImageView extends ImageView {
	HighlightView highlightView;
	private CropResult image;
	private int motionEdge = HighlightView.NONE;
	private float lastX;
	private float lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With MATRIX the view draws through the matrix that fitImage sets, not through its own
		// scaling.
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * With resetBase the crop rectangle of an earlier image is dropped.
	 */
	void setImage(CropResult result, boolean resetBase) {
		image = result;
		if (resetBase) {
			// The next crop rectangle comes through setHighlight, after the image is shown.
			highlightView = null;
		}
		setImageBitmap(result.getBitmap());
		fitImage();
	}

	/**
	 * Can be called from any thread.
	 */
	void setHighlight(HighlightView highlight) {
		highlightView = highlight;
		postInvalidate();
	}

	/**
	 * Scales the image to fit the view and centres it; the crop rectangle follows. Before the first
	 * layout the view has no size, and onLayout does it.
	 */
	private void fitImage() {
		if (image == null || getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		// For example, a 2000x1000 image in a 1000x1000 view gets scale 0.5, shows at 1000x500,
		// and is moved down by 250.
		float scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - image.getWidth() * scale) / 2f, (getHeight() - image.getHeight() * scale) / 2f);
		setImageMatrix(matrix);
		if (highlightView != null) {
			// The rectangle takes the same matrix, so it stays over the same image pixels after a
			// new fit.
			highlightView.matrix.set(matrix);
			highlightView.updateDisplayRect();
		}
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fitImage();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (highlightView != null) {
			highlightView.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The field is read once, because setHighlight can replace it from another thread during
		// the event.
		HighlightView highlight = highlightView;
		if (highlight == null) {
			// Until there is a crop rectangle, touches go on to the parent.
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// What the finger hits on DOWN, an edge or MOVE, decides the drag until it lifts.
				motionEdge = highlight.getHit(event.getX(), event.getY());
				if (motionEdge != HighlightView.NONE) {
					highlight.setMode(motionEdge == HighlightView.MOVE ? HighlightView.Mode.Move : HighlightView.Mode.Grow);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// The delta is taken from the previous event, which is the DOWN point on the first
				// MOVE.
				highlight.handleMotion(motionEdge, event.getX() - lastX, event.getY() - lastY);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				highlight.setMode(HighlightView.Mode.None);
				motionEdge = HighlightView.NONE;
				break;
		}
		// Recorded after every action, DOWN included, so the next MOVE has a starting point.
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
