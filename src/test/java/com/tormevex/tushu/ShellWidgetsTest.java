package com.tormevex.tushu;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.alert.ResultDialog;
import com.tormevex.tushu.bookcache.TaggedFlag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.tormevex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric builds a fresh Activity for every test, so no view or dialog carries over from one
 * test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellWidgetsTest {

   /**
    * Puts the view in a fresh activity at the given size and lays the root out at exactly 480x800.
    * Children then have real positions and screen locations before any touch is sent.
    */
   private static Activity hostWith(View view, int width, int height) {
      Activity activity = Robolectric.setupActivity(Activity.class);
      FrameLayout root = new FrameLayout(activity);
      root.addView(view, new FrameLayout.LayoutParams(width, height));
      activity.setContentView(root);
      root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
      root.layout(0, 0, 480, 800);
      return activity;
   }

   /**
    * The down time and event time are the same instant, with meta state 0.
    */
   private static MotionEvent event(int action, float x, float y) {
      long now = SystemClock.uptimeMillis();
      return MotionEvent.obtain(now, now, action, x, y, 0);
   }

   /**
    * Measures and lays the view out at exactly width x height from (0,0). The tests call it after
    * every adapter or scroll change instead of waiting for a layout pass.
    */
   private static void relayout(View view, int width, int height) {
      view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
      view.layout(0, 0, width, height);
   }

   @Test
   public void horizontalListLaysItemsOutSidewaysAndScrollsToLaterOnes() {
      List<String> words = new ArrayList<String>();
      for (int i = 0; i < 20; i++) {
         words.add("word " + i);
      }
      HorizontalListView list = new HorizontalListView(Robolectric.setupActivity(Activity.class), null);
      hostWith(list, 480, 100);
      // Every row is forced to 100 px wide, so a 480 px list can show about five rows and never
      // all twenty.
      list.setAdapter(new ArrayAdapter<String>(list.getContext(), android.R.layout.simple_list_item_1, words) {
         public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
            view.setMinimumWidth(100);
            return view;
         }
      });
      relayout(list, 480, 100);
      // Only the rows that fit become children, not one per item.
      assertTrue(list.getChildCount() < words.size());
      assertEquals("word 0", ((TextView) list.getChildAt(0)).getText().toString());
      assertTrue(list.getChildAt(1).getLeft() >= list.getChildAt(0).getRight());

      // With 100 px rows, scrolling 350 px puts rows 0 to 2 (0-300) fully off the left edge. Row 3
      // (300-400) is partly visible, so it becomes the first child and leftViewIndex is 2.
      list.nextX = 350;
      list.requestLayout();
      relayout(list, 480, 100);
      assertEquals(2, list.leftViewIndex);
      assertEquals("word 3", ((TextView) list.getChildAt(0)).getText().toString());
   }

   @Test
   public void aTapOnTheHorizontalListReportsTheTappedItem() {
      HorizontalListView list = new HorizontalListView(Robolectric.setupActivity(Activity.class), null);
      hostWith(list, 480, 100);
      list.setAdapter(new ArrayAdapter<String>(list.getContext(), android.R.layout.simple_list_item_1, Arrays.asList("sun", "moon", "star")));
      relayout(list, 480, 100);
      List<Integer> tapped = new ArrayList<Integer>();
      list.setOnItemClickListener((parent, view, position, id) -> tapped.add(position));
      // Takes the screen position of the second row; 5 px inside its corner keeps the tap on that
      // row and off its neighbours.
      int[] at = new int[2];
      list.getChildAt(1).getLocationOnScreen(at);
      list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5));
      list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5));
      // Lets anything the tap posted to the main looper run before the check.
      Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      assertEquals(Arrays.asList(1), tapped);
   }

   @Test
   public void pickerSettlesOnTheDraggedToTextAndReportsIt() {
      PickerView picker = new PickerView(Robolectric.setupActivity(Activity.class), null);
      hostWith(picker, 200, 500);
      picker.setData(Arrays.asList("a", "b", "c", "d", "e"));
      // Draws once on a bitmap of the picker's own 200x500 size before any touch arrives.
      picker.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(200, 500, android.graphics.Bitmap.Config.ARGB_8888)));
      List<String> selected = new ArrayList<String>();
      picker.setOnSelectListener(selected::add);
      // A 60 px upward drag from the middle (y 250 to 190) is expected to settle on "d" and leave
      // offsetY back at 0.
      picker.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 250));
      picker.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 190));
      picker.onTouchEvent(event(MotionEvent.ACTION_UP, 100, 190));
      // The selection is reported only once the picker has settled, so the test polls for it.
      waitFor("the picker to settle", () -> !selected.isEmpty());
      assertEquals("d", selected.get(0));
      assertEquals(0.0F, picker.offsetY, 0.0F);
   }

   @Test
   public void loadingOverlayCoversTheScreenUntilDetached() {
      Activity activity = Robolectric.setupActivity(Activity.class);
      View content = new View(activity);
      activity.setContentView(content);
      LoadingOverlay overlay = new LoadingOverlay(activity);
      // A null anchor is refused with false.
      assertFalse(overlay.attachTo(null));
      assertTrue(overlay.attachTo(content));
      // The overlay hangs on the root view, not on the view it was given, so it covers the whole
      // screen.
      assertEquals(content.getRootView(), overlay.getParent());
      assertEquals(View.VISIBLE, overlay.getVisibility());
      overlay.detach();
      assertEquals(null, overlay.getParent());
      assertEquals(View.GONE, overlay.getVisibility());
   }

   @Test
   public void navigationHighlightsTheFlaggedRowAndCapitalisesTitles() {
      Activity activity = Robolectric.setupActivity(Activity.class);
      NavigationAdapter<TaggedFlag> adapter = new NavigationAdapter<TaggedFlag>(activity,
            Arrays.asList(new TaggedFlag("novel", true), new TaggedFlag("poem", false)));
      TextView first = (TextView) adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.title);
      TextView second = (TextView) adapter.getView(1, null, new FrameLayout(activity)).findViewById(R.id.title);
      assertEquals("Novel", first.getText().toString());
      // The flagged row is drawn in 0xFF14BD8D and the unflagged one in 0xFF808080. The first
      // letter of each title is upper-cased.
      assertEquals(0xFF14BD8D, first.getCurrentTextColor());
      assertEquals(0xFF808080, second.getCurrentTextColor());
   }

   @Test
   public void favoriteTopicsShowTheirHeartsOnlyWhileEditing() {
      Activity activity = Robolectric.setupActivity(Activity.class);
      FavoriteTopicAdapter adapter = new FavoriteTopicAdapter(activity, Arrays.asList(new TaggedFlag("Travel", true), new TaggedFlag("Sport", false)));
      FrameLayout parent = new FrameLayout(activity);
      View row = adapter.getView(0, null, parent);
      assertEquals(View.GONE, row.findViewById(R.id.saveIcon).getVisibility());
      // Hearts stay GONE until edit mode. In edit mode a flagged topic shows save_heart_down and
      // an unflagged one shows save_heart_up.
      adapter.enterEditMode();
      // Passing the earlier row back as convertView checks that a recycled row is updated too.
      ImageView saved = (ImageView) adapter.getView(0, row, parent).findViewById(R.id.saveIcon);
      assertEquals(View.VISIBLE, saved.getVisibility());
      assertEquals(R.drawable.save_heart_down, Shadows.shadowOf(saved.getBackground()).getCreatedFromResId());
      ImageView unsaved = (ImageView) adapter.getView(1, null, parent).findViewById(R.id.saveIcon);
      assertEquals(R.drawable.save_heart_up, Shadows.shadowOf(unsaved.getBackground()).getCreatedFromResId());
      adapter.exitEditMode();
      assertEquals(View.GONE, adapter.getView(0, row, parent).findViewById(R.id.saveIcon).getVisibility());
   }

   @Test
   public void aResultDialogShowsItsTypeAndClosesOnAButtonOrHandsItOn() {
      Activity activity = Robolectric.setupActivity(Activity.class);
      ResultDialog dialog = new ResultDialog(activity, ResultDialog.TYPE_SUCCESS).setTitleText("Saved").setMessageText("The word is in your book");
      dialog.show();
      assertEquals("Saved", ((TextView) dialog.findViewById(AppResources.IdRes.titleText)).getText().toString());
      assertEquals(View.VISIBLE, dialog.findViewById(AppResources.IdRes.messageText).getVisibility());
      assertEquals(View.VISIBLE, dialog.findViewById(AppResources.IdRes.successFrame).getVisibility());
      // With no listener set, the positive button closes the dialog; idling lets the dismissal
      // finish.
      dialog.findViewById(AppResources.IdRes.positiveButton).performClick();
      Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      assertFalse(dialog.isShowing());

      List<ResultDialog> handed = new ArrayList<ResultDialog>();
      // The negative button hands the dialog itself to the listener and, unlike the positive
      // button above, leaves it showing.
      ResultDialog warning = new ResultDialog(activity, ResultDialog.TYPE_WARNING).setNegativeVisible(true).setOnNegativeClickListener(handed::add);
      warning.show();
      assertEquals(View.VISIBLE, warning.findViewById(AppResources.IdRes.customFrame).getVisibility());
      warning.findViewById(AppResources.IdRes.negativeButton).performClick();
      assertSame(warning, handed.get(0));
      assertTrue(warning.isShowing());
   }
}
