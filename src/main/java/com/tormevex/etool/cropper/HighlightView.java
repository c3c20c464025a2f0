/*
 * Draws and edits a crop rectangle kept twice: cropRect in image coordinates, and drawRect, which
 * is cropRect mapped through the matrix to screen pixels. setup must run first, since it fills the
 * matrix, bounds, paints and handle drawables that draw, getHit and handleMotion rely on. getHit
 * turns a screen touch into an edge bitmask or MOVE, and handleMotion turns a drag with that mask
 * into moveBy or resizeBy. Both of those shift cropRect back inside imageBounds, refresh drawRect
 * and invalidate the view. Passing circle to setup also fixes the aspect ratio and draws the crop
 * area as a circle.
 */
package com.tormevex.etool.cropper;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tormevex.res.ids.DrawableIds;

/**
 * Displays a highlighted cropping rectangle overlayed with the image. There
 * are two coordinate spaces in use. One is image, another is screen.
 * getDisplayRect() uses matrix to map from image space to screen space, but
 * matrix is not used to perform any transformations.
 */
class HighlightView {
	@SuppressWarnings("unused")
	private static final String TAG = "HighlightView";
	/**
	 * Supplies the resources, drawing area and invalidation used throughout; set by the
	 * constructor.
	 */
	View view;

	enum Mode {
		None, Move, Grow
	}

	/**
	 * When true, draw returns without painting anything.
	 */
	boolean hidden;

	public HighlightView(View view) {
		this.view = view;
	}

	/**
	 * Loads the five handle drawables; called at the end of setup, so drawing handles needs setup
	 * to have run.
	 */
	private void init() {
		android.content.res.Resources resources = view.getResources();
		leftHandle = resources.getDrawable(DrawableIds.handleLeft);
		rightHandle = resources.getDrawable(DrawableIds.handleRight);
		topHandle = resources.getDrawable(DrawableIds.handleTop);
		bottomHandle = resources.getDrawable(DrawableIds.handleBottom);
		circleHandle = resources.getDrawable(DrawableIds.handleCircle);
	}

	public boolean isFocused() {
		return focused;
	}

	public void setFocusFlag(boolean focused) {
		this.focused = focused;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * Focused: darkens the view outside the crop shape, strokes the outline and, in Grow mode,
	 * adds handles. Unfocused: only a black outline of drawRect.
	 */
	protected void draw(Canvas canvas) {
		Path path;
		if (hidden) {
			return;
		} else{
			path =  new Path();
			if(isFocused()) {
                // The view's whole drawing area, which is what gets darkened around the crop
                // shape.
                Rect rect = new Rect();		                
                view.getDrawingRect(rect);
                if(circle) {
                    // save and restore bracket the clip so the circle cut-out affects only this
                    // fill.
                    canvas.save();
                    float width = drawRect.width();
                    float height = drawRect.height();
                    // The centre is drawRect's centre, and the radius comes from the width alone.
                    path.addCircle(((float)drawRect.left + width / 2F), (float)drawRect.top + height / 2F, width / 2F, Path.Direction.CW);
                    outlinePaint.setColor(0xFFEF04D6);
                    // DIFFERENCE removes the circle from the clip, so the next fill darkens only
                    // what lies outside it.
                    canvas.clipPath(path, Region.Op.DIFFERENCE);
                    canvas.drawRect(rect, isFocused() ? focusedPaint : unfocusedPaint);
                    canvas.restore();
                } else {
                    // Rectangle mode darkens four bands instead of clipping: full-width strips
                    // above and below drawRect, then side strips between them.
                    Rect topArea = new Rect(rect.left, rect.top, rect.right, drawRect.top);
                    // A band with zero or negative size, such as when drawRect reaches the view
                    // edge, is not drawn.
                    if(topArea.width() > 0 && topArea.height() > 0) {
                        canvas.drawRect(topArea, isFocused() ? focusedPaint : unfocusedPaint);
                    }
                    Rect bottomArea = new Rect(rect.left, drawRect.bottom, rect.right, rect.bottom);
                    if(bottomArea.width() > 0 && bottomArea.height() > 0) {
                        canvas.drawRect(bottomArea, isFocused() ? focusedPaint : unfocusedPaint);
                    }
                    // Side bands run from drawRect.top to drawRect.bottom, so they do not overlap
                    // the top and bottom strips.
                    Rect leftArea = new Rect(rect.left, topArea.bottom, drawRect.left, bottomArea.top);
                    if(leftArea.width() > 0 && leftArea.height() > 0) {
                        canvas.drawRect(leftArea, isFocused() ? focusedPaint : unfocusedPaint);
                    }
                    Rect rightArea = new Rect(drawRect.right, topArea.bottom, rect.right, bottomArea.top);
                    if(rightArea.width() > 0 && rightArea.height() > 0) {
                        canvas.drawRect(rightArea, isFocused() ? focusedPaint : unfocusedPaint);
                    }
                    RectF outline = new RectF(drawRect);
                    path.addRect(outline, Path.Direction.CW);
                    outlinePaint.setColor(0xffffff00);
                }                    
                // The path holds either the circle or drawRect and is stroked in the colour set
                // just above.
                canvas.drawPath(path, outlinePaint);
                if(mode == Mode.Grow) {
                	if(circle) {
                		int handleWidth = circleHandle.getIntrinsicWidth();
                        int handleHeight = circleHandle.getIntrinsicHeight();
                        // handle sits on the circle at 45 degrees
                        int offset = (int)Math.round(Math.cos(0.78539816339744828D) * ((double)drawRect.width() / 2D));
                        // The offset is added to x and subtracted from y, so the handle centre
                        // lies up and right of the circle centre. With width 200, radius is 100
                        // and offset is round(70.71) = 71; half the handle size is then subtracted
                        // to get its top-left corner.
                        int handleLeft = drawRect.left + drawRect.width() / 2 + offset - handleWidth / 2;
                        int handleTop = drawRect.top + drawRect.height() / 2 - offset - handleHeight / 2;
                        circleHandle.setBounds(handleLeft, handleTop, handleLeft + circleHandle.getIntrinsicWidth(), handleTop + circleHandle.getIntrinsicHeight());
                        circleHandle.draw(canvas);
                    } else {
                        // Side handles centre on the left and right edges at mid-height, top and
                        // bottom handles on those edges at mid-width; the small constants shift
                        // the anchors by a few pixels.
                        int leftX = drawRect.left + 1;
                        int rightX = drawRect.right + 1;
                        int topY = drawRect.top + 4;
                        int bottomY = drawRect.bottom + 3;
                        // Left and right handles are sized from leftHandle's intrinsic size, top
                        // and bottom from topHandle's.
                        int halfSideWidth = leftHandle.getIntrinsicWidth() / 2;
                        int halfSideHeight = leftHandle.getIntrinsicHeight() / 2;
                        int halfEdgeHeight = topHandle.getIntrinsicHeight() / 2;
                        int halfEdgeWidth = topHandle.getIntrinsicWidth() / 2;
                        int centerX = drawRect.left + (drawRect.right - drawRect.left) / 2;
                        int centerY = drawRect.top + (drawRect.bottom - drawRect.top) / 2;
                        leftHandle.setBounds(leftX - halfSideWidth, centerY - halfSideHeight, leftX + halfSideWidth, centerY + halfSideHeight);
                        leftHandle.draw(canvas);
                        rightHandle.setBounds(rightX - halfSideWidth, centerY - halfSideHeight, rightX + halfSideWidth, centerY + halfSideHeight);
                        rightHandle.draw(canvas);
                        topHandle.setBounds(centerX - halfEdgeWidth, topY - halfEdgeHeight, centerX + halfEdgeWidth, topY + halfEdgeHeight);
                        topHandle.draw(canvas);
                        bottomHandle.setBounds(centerX - halfEdgeWidth, bottomY - halfEdgeHeight, centerX + halfEdgeWidth, bottomY + halfEdgeHeight);
                        bottomHandle.draw(canvas);
                    }
                }
            } else {
				outlinePaint.setColor(0xFF000000);
				canvas.drawRect(drawRect, outlinePaint);
			}
		}
	}

	public Mode getMode() {
		return mode;
	}

	/**
	 * Invalidates the whole view only when the mode actually changes.
	 */
	public void setMode(Mode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			view.invalidate();
		}
	}

	// Determines which edges are hit by touching at (x, y).
	public int getHit(float x, float y) {
		// Each edge flag that misses contributes NONE (bit 1). A result equal to NONE therefore
		// means no edge was hit. Any hit keeps the NONE bit unless all four edges match, e.g. left
		// alone gives LEFT|NONE = 3.
		int hEdges = NONE;
		// The rectangle is recomputed from cropRect, so x and y are screen coordinates.
		Rect r = getDisplayRect();
		if (circle) {
			float dx = x - (float) r.centerX();
			float dy = y - (float) r.centerY();
			int distance = (int) Math.sqrt(dx * dx + dy * dy);
			int radius = drawRect.width() / 2;
			// delta is how far inside the circle the touch lies. Beyond HIT_TOL inside, the touch
			// is MOVE; within the band, the edge comes from the larger offset axis.
			int delta = radius - distance;
			// Only when unlocked and focused is the band two-sided. With radius 100 and a touch at
			// distance 130, delta is -30; abs gives 30 > 20, so no hit. Without abs, -30 ≤ 20, so
			// any touch outside the circle is an edge hit.
			delta = !aspectLocked && isFocused() ? Math.abs(delta) : delta;
			if ((float) delta > HIT_TOL) {
				if (distance < radius) {
					hEdges = MOVE;
				}
			} else {
				// dy ≥ 0 gives BOTTOM because screen y grows downward; equal |dx| and |dy| fall to
				// the horizontal branch.
				if (Math.abs(dy) > Math.abs(dx)) {
					hEdges = dy >= 0.0F ? BOTTOM : TOP;
				} else {
					hEdges = dx < 0.0F ? LEFT : RIGHT;
				}
			}
		} else {
			// Each span is widened by HIT_TOL so touches just past a corner still count.
			boolean inVerticalRange = y >= (float) r.top - HIT_TOL
					&& y < (float) r.bottom + HIT_TOL;
			boolean inHorizontalRange = x >= (float) r.left - HIT_TOL
					&& x < (float) r.right + HIT_TOL;
			// Locked and focused: an edge counts when the touch is under HIT_TOL inside it or
			// anywhere beyond it, with no span check. A touch far above and left of the rectangle
			// therefore sets TOP and LEFT.
			if (aspectLocked && isFocused()) {
				boolean nearLeft = x - (float) r.left < HIT_TOL;
				boolean nearRight = (float) r.right - x < HIT_TOL;
				boolean nearTop = y - (float) r.top < HIT_TOL;
				boolean nearBottom = (float) r.bottom - y < HIT_TOL;
				hEdges = (nearTop ? TOP : NONE) | (nearBottom ? BOTTOM : NONE) | (nearLeft ? LEFT : NONE)
						| (nearRight ? RIGHT : NONE);
			} else {
				// Otherwise an edge counts only within HIT_TOL on either side of it and inside the
				// widened span of the other axis.
				boolean nearLeft = Math.abs((float) r.left - x) < HIT_TOL && inVerticalRange;
				boolean nearRight = Math.abs((float) r.right - x) < HIT_TOL && inVerticalRange;
				boolean nearTop = Math.abs((float) r.top - y) < HIT_TOL && inHorizontalRange;
				boolean nearBottom = Math.abs((float) r.bottom - y) < HIT_TOL && inHorizontalRange;
				hEdges = (nearLeft ? LEFT : NONE) | (nearBottom ? BOTTOM : NONE) | (nearTop ? TOP : NONE)
						| (nearRight ? RIGHT : NONE);
			}
			// MOVE applies only when no edge matched and the truncated point lies inside the
			// rectangle.
			if (hEdges == NONE && r.contains((int) x, (int) y)) {
				hEdges = MOVE;
			}
		}
		return hEdges;
	}

	public void setAspectLocked(boolean aspectLocked) {
		this.aspectLocked = aspectLocked;
	}

	// Maps a drag in screen space to a move or resize of the crop rectangle.
	void handleMotion(int motionEdge, float dx, float dy) {
		Rect rect = getDisplayRect();
		if (motionEdge == NONE) {
			return;
		} else if (motionEdge == MOVE) {
			// Screen deltas become image deltas by the image-to-screen size ratio per axis; a 400
			// px crop shown 200 px wide turns dx 10 into 20.
			dx *= cropRect.width() / (float) rect.width();
			dy *= cropRect.height() / (float) rect.height();
			moveBy(dx, dy);
		} else {
			// Axes missing from the mask are zeroed, so dragging a side edge resizes along one
			// axis only.
			if ((motionEdge & (LEFT | RIGHT)) == 0) {
				dx = 0.0F;
			}
			if ((motionEdge & (TOP | BOTTOM)) == 0) {
				dy = 0.0F;
			}
			// Dragging LEFT or TOP outward gives negative deltas, so the sign is flipped and
			// outward drags grow the rectangle.
			int xDirection = (motionEdge & LEFT) == 0 ? 1 : -1;
			int yDirection = (motionEdge & TOP) == 0 ? 1 : -1;
			dy *= cropRect.height() / (float) rect.height();
			dx *= cropRect.width() / (float) rect.width();
			resizeBy(dx * (float) xDirection, dy * yDirection);
		}
	}

	void moveBy(float dx, float dy) {
		// The old screen rectangle is kept so the union of old and new positions, padded by 10 px,
		// is invalidated.
		Rect invalRect = new Rect(drawRect);
		cropRect.offset(dx, dy);
		// The first clamp pushes back past the left and top bounds, the second past right and
		// bottom. With bounds 0..100, a crop at -5..45 shifts by +5 to 0..50. If the crop is
		// larger than the bounds, the second clamp runs last and wins.
		cropRect.offset(Math.max(0.0F, imageBounds.left - cropRect.left),
				Math.max(0.0F, imageBounds.top - cropRect.top));
		cropRect.offset(Math.min(0.0F, imageBounds.right - cropRect.right),
				Math.min(0.0F, imageBounds.bottom - cropRect.bottom));

		drawRect = getDisplayRect();
		invalRect.union(drawRect);
		invalRect.inset(-10, -10);
		view.invalidate(invalRect);
	}

	/**
	 * dx and dy are growth per side in image pixels; the rectangle is inset by -dx and -dy, so dx
	 * 10 widens it by 20.
	 */
	void resizeBy(float dx, float dy) {
		// With a fixed aspect, the non-zero delta sets the other, and dx takes priority: ratio 2
		// and dx 10 give dy 5.
		if (aspectFixed) {
			if (dx != 0.0F) {
				dy = dx / aspectRatio;
			} else if (dy != 0.0F) {
				dx = dy * aspectRatio;
			}
		}
		RectF newRect = new RectF(cropRect);
		// Growth that would exceed the image width is cut to half the remaining room, because it
		// applies to both sides. The height check then runs the same way and may shrink dx again.
		if (dx > 0.0F && newRect.width() + 2.0F * dx > imageBounds.width()) {
			dx = (imageBounds.width() - newRect.width()) / 2.0F;
			if (aspectFixed) {
				dy = dx / aspectRatio;
			}
		}
		if (dy > 0.0F && newRect.height() + 2.0F * dy > imageBounds.height()) {
			dy = (imageBounds.height() - newRect.height()) / 2.0F;
			if (aspectFixed) {
				dx = dy * aspectRatio;
			}
		}
		newRect.inset(-dx, -dy);
		// Minimum width is 25 image pixels. Minimum height is 25 divided by the ratio when the
		// aspect is fixed (ratio 2 gives 12.5), so the shape keeps its ratio at the minimum.
		if ((double) newRect.width() < 25D) {
			newRect.inset(-(25F - newRect.width()) / 2.0F, 0.0F);
		}
		float minHeight;
		if (aspectFixed) {
			minHeight = 25F / aspectRatio;
		} else {
			minHeight = 25F;
		}
		if ((double) newRect.height() < (double) minHeight) {
			newRect.inset(0.0F, -(minHeight - newRect.height()) / 2.0F);
		}
		// Growing about the centre can push a side past the bounds, so each axis is shifted back,
		// checking left and top first.
		if (newRect.left < imageBounds.left) {
			newRect.offset(imageBounds.left - newRect.left, 0.0F);
		} else if (newRect.right > imageBounds.right) {
			newRect.offset(-(newRect.right - imageBounds.right), 0.0F);
		}
		if (newRect.top < imageBounds.top) {
			newRect.offset(0.0F, imageBounds.top - newRect.top);
		} else if (newRect.bottom > imageBounds.bottom) {
			newRect.offset(0.0F, -(newRect.bottom - imageBounds.bottom));
		}
		// Edits cropRect in place, then invalidates the whole view rather than a region as moveBy
		// does.
		cropRect.set(newRect);
		drawRect = getDisplayRect();
		view.invalidate();
	}

	/**
	 * Each float edge is truncated toward zero, and a new Rect is returned on every call.
	 */
	public Rect getCropRect() {
		return new Rect((int) cropRect.left, (int) cropRect.top,
				(int) cropRect.right, (int) cropRect.bottom);
	}

	/**
	 * Maps a copy of cropRect, so cropRect itself is left unchanged; each edge is rounded to the
	 * nearest pixel.
	 */
	private Rect getDisplayRect() {
		RectF displayRectF = new RectF(cropRect.left, cropRect.top,
				cropRect.right, cropRect.bottom);
		matrix.mapRect(displayRectF);
		return new Rect(Math.round(displayRectF.left),
				Math.round(displayRectF.top), Math.round(displayRectF.right),
				Math.round(displayRectF.bottom));
	}

	/**
	 * Uses the matrix field, which setup fills with a copy of the given matrix.
	 */
	public void updateDisplayRect() {
		drawRect = getDisplayRect();
	}

	/**
	 * Keeps the given cropRect by reference, so later moves and resizes change that object. The
	 * ratio comes from its initial size, e.g. 300×150 gives 2.
	 */
	public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle,
			boolean maintainAspectRatio) {
		if (circle) {
			maintainAspectRatio = true;
		}
		matrix = new Matrix(m);
		this.cropRect = cropRect;
		imageBounds = new RectF(imageRect);
		aspectFixed = maintainAspectRatio;
		this.circle = circle;
		// Float division, so a zero height gives Infinity, or NaN if the width is also zero,
		// rather than an exception.
		aspectRatio = this.cropRect.width() / this.cropRect.height();
		drawRect = getDisplayRect();
		focusedPaint.setARGB(125, 50, 50, 50);
		unfocusedPaint.setARGB(125, 50, 50, 50);
		outlinePaint.setStrokeWidth(HANDLE_THICKNESS);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setAntiAlias(true);
		// Sets mode without invalidating, unlike setMode.
		mode = Mode.None;
		init();
	}

	/**
	 * Bit flags combined by getHit and read by handleMotion; NONE is its own bit rather than zero.
	 */
	public static final int NONE = 0x1;
	public static final int LEFT = 0x2;
	public static final int RIGHT = 0x4;
	public static final int TOP = 0x8;
	public static final int BOTTOM = 0x10;
	public static final int MOVE = 0x20;
	private static final float HANDLE_THICKNESS = 4F;
	/**
	 * Touch tolerance in screen pixels for edges and the circle band in getHit.
	 */
	private static final float HIT_TOL = 20F;

	private RectF imageBounds;
	/**
	 * Crop rectangle in image coordinates; moveBy and resizeBy shift it back inside imageBounds.
	 */
	RectF cropRect;
	/**
	 * Screen-space version of cropRect drawn by draw, recomputed after each change.
	 */
	Rect drawRect;
	Matrix matrix;

	boolean focused;

	private Mode mode;

	/**
	 * Read only in getHit, where it changes how edges are detected; resizing uses aspectFixed
	 * instead.
	 */
	private boolean aspectLocked;
	/**
	 * Makes resizeBy keep the width-to-height ratio; setup forces it on for circles.
	 */
	private boolean aspectFixed;
	private boolean circle;
	private float aspectRatio;
	private final Paint focusedPaint;
	private final Paint unfocusedPaint;
	private final Paint outlinePaint;
	private Drawable leftHandle;
	private Drawable rightHandle;
	private Drawable topHandle;
	private Drawable bottomHandle;
	private Drawable circleHandle;

	{
		// Runs before the constructor body, so the paints exist before setup configures them.
		mode = Mode.None;
		aspectFixed = false;
		circle = false;
		focusedPaint = new Paint();
		unfocusedPaint = new Paint();
		outlinePaint = new Paint();
	}
}
