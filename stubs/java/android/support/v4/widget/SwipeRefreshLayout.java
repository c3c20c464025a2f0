/* Stand-in for support-v4's SwipeRefreshLayout (added after r7, which the project depends on): a
 * small working layout. It hosts one child; a downward drag that starts while the child cannot
 * scroll up pulls the child down, and letting go past the trigger distance starts refreshing and
 * calls OnRefreshListener.onRefresh(). While refreshing, a bar in the colour scheme runs along the
 * top edge until setRefreshing(false). */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRefreshLayout extends ViewGroup {
   private static final int TRIGGER_DP = 64;
   private static final int BAR_DP = 4;
   private static final long COLOR_CYCLE_MS = 500;

   private final int touchSlop;
   private final float triggerDistance;
   private final float barHeight;
   private final Paint paint = new Paint();
   private int[] colors = {0xB3000000, 0x80000000, 0x4D000000, 0x1A000000};
   private OnRefreshListener listener;
   private boolean refreshing;
   private boolean dragging;
   private float initialY;
   private float offset;

   public interface OnRefreshListener {
      void onRefresh();
   }

   public SwipeRefreshLayout(Context context) {
      this(context, null);
   }

   public SwipeRefreshLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      float density = getResources().getDisplayMetrics().density;
      touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
      triggerDistance = TRIGGER_DP * density;
      barHeight = BAR_DP * density;
      setWillNotDraw(false);
   }

   public void setOnRefreshListener(OnRefreshListener listener) {
      this.listener = listener;
   }

   /** Shows or hides the refreshing bar; does not call onRefresh. */
   public void setRefreshing(boolean refreshing) {
      this.refreshing = refreshing;
      if (refreshing) {
         setOffset(0);
      }
      invalidate();
   }

   public boolean isRefreshing() {
      return refreshing;
   }

   /** The colours (resource ids) the refreshing bar cycles through. */
   @SuppressWarnings("deprecation")
   public void setColorSchemeResources(int... colorResIds) {
      int[] resolved = new int[colorResIds.length];
      for (int i = 0; i < colorResIds.length; i++) {
         resolved[i] = getResources().getColor(colorResIds[i]);
      }
      if (resolved.length > 0) {
         colors = resolved;
      }
      invalidate();
   }

   private View target() {
      return getChildCount() > 0 ? getChildAt(0) : null;
   }

   private boolean canChildScrollUp() {
      View child = target();
      return child != null && child.canScrollVertically(-1);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
            getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
      View child = target();
      if (child != null) {
         int w = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
         int h = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
         child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
      }
   }

   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      View child = target();
      if (child != null) {
         child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
               getPaddingTop() + child.getMeasuredHeight());
      }
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      if (!isEnabled() || refreshing || canChildScrollUp()) {
         return false;
      }
      switch (ev.getActionMasked()) {
         case MotionEvent.ACTION_DOWN:
            initialY = ev.getY();
            dragging = false;
            break;
         case MotionEvent.ACTION_MOVE:
            if (ev.getY() - initialY > touchSlop) {
               dragging = true;
            }
            break;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            dragging = false;
            break;
      }
      return dragging;
   }

   @Override
   public boolean onTouchEvent(MotionEvent ev) {
      if (!isEnabled() || refreshing || (!dragging && canChildScrollUp())) {
         return false;
      }
      switch (ev.getActionMasked()) {
         case MotionEvent.ACTION_DOWN:
            initialY = ev.getY();
            dragging = false;
            return true;
         case MotionEvent.ACTION_MOVE:
            // dy comes from ev.getY(), the first pointer only. The support library's
            // SwipeRefreshLayout follows an active pointer id and hands over on ACTION_POINTER_UP.
            float dy = ev.getY() - initialY;
            if (!dragging && dy > touchSlop) {
               dragging = true;
            }
            if (dragging) {
               // The child follows the finger at half speed, no further than twice the trigger.
               setOffset(Math.max(0, Math.min(dy / 2, triggerDistance * 2)));
            }
            return true;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            boolean trigger = dragging && ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= triggerDistance;
            dragging = false;
            // The child jumps straight back here. The support library's SwipeRefreshLayout
            // animates back to the start position instead.
            setOffset(0);
            if (trigger) {
               setRefreshing(true);
               if (listener != null) {
                  listener.onRefresh();
               }
            }
            return true;
      }
      return false;
   }

   @Override
   public void requestDisallowInterceptTouchEvent(boolean disallow) {
      // A child that cannot scroll up must not keep the pull from this layout; the request still
      // goes on to the parents (a ViewPager, say).
      if (!canChildScrollUp()) {
         if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
         }
         return;
      }
      super.requestDisallowInterceptTouchEvent(disallow);
   }

   private void setOffset(float value) {
      offset = value;
      View child = target();
      if (child != null) {
         child.setTranslationY(value);
      }
      invalidate();
   }

   @Override
   public void draw(Canvas canvas) {
      super.draw(canvas);
      int width = getWidth();
      if (refreshing) {
         int index = (int) ((SystemClock.uptimeMillis() / COLOR_CYCLE_MS) % colors.length);
         paint.setColor(colors[index]);
         canvas.drawRect(0, 0, width, barHeight, paint);
         postInvalidateDelayed(16);
      } else if (offset > 0) {
         paint.setColor(colors[0]);
         float half = width / 2f * Math.min(1f, offset / triggerDistance);
         canvas.drawRect(width / 2f - half, 0, width / 2f + half, barHeight, paint);
      }
   }
}
