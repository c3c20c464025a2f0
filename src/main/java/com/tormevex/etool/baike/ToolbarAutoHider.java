/*
 * Each event passed to onTouch goes to a GestureDetector, whose scroll callback measures the
 * vertical distance from where the gesture began. Once that distance passes both the touch slop
 * and 50 pixels, an upward drag hides the bars while visible and a downward drag shows them while
 * hidden. The toggle runs only when autoHide is on and both views are set. A direct call to
 * animateToggle skips those checks. visible records the last requested state, not the progress of
 * the animation.
 */
package com.tormevex.etool.baike;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Slides the top view up and the bottom view down, each off screen by its own height, on an upward
 * drag, and both back on a downward drag.
 */
public class ToolbarAutoHider {

	private static final int MIN_SCROLL_DISTANCE = 50;
	private static final String TAG = ToolbarAutoHider.class.getName();
	private GestureDetector gestureDetector = null;
	private View topView = null;
	private View bottomView = null;
	private boolean autoHide = false;
	private int touchSlop;
	/**
	 * A fixed 50 raw pixels, while touchSlop is scaled to screen density, so a drag must pass the
	 * larger of the two.
	 */
	private int minDistance;
	private Animator topAnimator;
	private Animator bottomAnimator;
	private boolean visible;

	public ToolbarAutoHider(Context context) {
		gestureDetector = new GestureDetector(context,
				new ScrollGestureListener());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		minDistance = MIN_SCROLL_DISTANCE;
		visible = true;
	}

	public void onTouch(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
	}

	public void setTopView(View top) {
		topView = top;
	}

	public void setBottomView(View bottom) {
		bottomView = bottom;
	}

	public void setAutoHide(boolean enabled) {
		autoHide = enabled;
	}

	public boolean isVisible() {
		return visible;
	}

	public int getTopHeight() {
		return topView != null ? topView.getHeight() : 0;
	}

	private void scheduleToggle(boolean visible) {
		// With autoHide off or either view unset, a drag changes nothing, not even visible.
		if (autoHide && topView != null && bottomView != null) {
			animateToggle(visible);
		}
	}

	@SuppressLint("NewApi")
	public void animateToggle(final boolean v) {
		// Set before animating, so later scroll callbacks in the same drag see the new state and
		// do not toggle again.
		this.visible = v;
		// Cancelling leaves the view at its current translationY, and the new animation starts
		// from there, so a reversal mid-slide continues smoothly.
		if (topAnimator != null && topAnimator.isRunning()) {
			topAnimator.cancel();
		}
		if (bottomAnimator != null && bottomAnimator.isRunning()) {
			bottomAnimator.cancel();
		}
		if (v) {
			topAnimator = ObjectAnimator.ofFloat(topView, "translationY",
					topView.getTranslationY(), 0);
			bottomAnimator = ObjectAnimator.ofFloat(bottomView, "translationY",
					bottomView.getTranslationY(), 0);

		} else {
			topAnimator = ObjectAnimator.ofFloat(topView, "translationY",
					topView.getTranslationY(), -topView.getHeight());
			bottomAnimator = ObjectAnimator.ofFloat(bottomView,
					"translationY", bottomView.getTranslationY(),
					bottomView.getHeight());
		}
		topAnimator.start();
		bottomAnimator.start();

	}

	protected class ScrollGestureListener implements GestureDetector.OnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent start, MotionEvent end,
				float distanceX, float distanceY) {
			// start is the gesture's down event, so the distance adds up over the whole drag
			// rather than using the per-callback distanceY.
			float startY = start.getY();
			float endY = end.getY();
			float abs = Math.abs(endY - startY);

			// Both thresholds must be passed; with a touch slop of 24, a 40-pixel drag does
			// nothing and a 60-pixel drag toggles.
			if (abs > touchSlop && Math.abs(endY - startY) > minDistance) {
				if (endY - startY < 0 && visible) {
					ToolbarAutoHider.this.scheduleToggle(false);
				} else if (endY - startY > 0 && !visible) {
					ToolbarAutoHider.this.scheduleToggle(true);
				}
			}
			// Returns false, so the scroll is never reported as consumed.
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

	}
}
