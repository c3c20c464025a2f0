package com.tormevex.etool.cropper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;

import com.tormevex.etool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static com.tormevex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class TTCropperActivityTest {

   /** The crop screen on a 400x300 image, once its square crop rectangle is up. */
   static TTCropperActivity cropperOn(Intent intent) throws Exception {
      Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
      bitmap.eraseColor(Color.rgb(30, 120, 200));
      File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.png");
      try (FileOutputStream out = new FileOutputStream(file)) {
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      TTCropperActivity cropper = Robolectric.buildActivity(TTCropperActivity.class, intent.setData(Uri.fromFile(file))).setup().visible().get();
      waitFor("the crop rectangle", () -> cropper.cropView.highlightView != null);
      return cropper;
   }

   static AlertDialog crop(TTCropperActivity cropper) {
      ShadowAlertDialog.reset();
      cropper.findViewById(R.id.crop_save).performClick();
      waitFor("the crop to confirm", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
      return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
   }

   static void press(AlertDialog dialog, int button) {
      dialog.getButton(button).performClick();
      ShadowLooper.idleMainLooper();
   }

   @Test
   public void anInlineCropComesBackAsABitmapAndClearGoesBackToCropping() throws Exception {
      TTCropperActivity cropper = cropperOn(new Intent().putExtra("returnBitmap", true));
      press(crop(cropper), DialogInterface.BUTTON_NEGATIVE);
      assertFalse(cropper.saving);
      assertFalse(cropper.isFinishing());

      press(crop(cropper), DialogInterface.BUTTON_POSITIVE);
      assertTrue(cropper.isFinishing());
      assertEquals(Activity.RESULT_OK, Shadows.shadowOf(cropper).getResultCode());
      Intent result = Shadows.shadowOf(cropper).getResultIntent();
      assertEquals("inline-data", result.getAction());
      Bitmap inline = result.getParcelableExtra("imageBitmap");
      assertEquals(240, inline.getWidth());
      assertEquals(240, inline.getHeight());
   }

   @Test
   public void draggingAnEdgeResizesTheCropAndDraggingInsideMovesIt() throws Exception {
      TTCropperActivity cropper = cropperOn(new Intent().putExtra("returnBitmap", true));
      // The rectangle covers x 80..320 and y 30..270 of the image; its right edge on the screen:
      float[] edge = {320, 150, 200, 150};
      cropper.cropView.getImageMatrix().mapPoints(edge);
      drag(cropper.cropView, edge[0], edge[1], -40);
      drag(cropper.cropView, edge[2], edge[3], 20);

      assertEquals(140, cropper.cropView.highlightView.getCropRect().width());
      assertEquals(240, cropper.cropView.highlightView.getCropRect().height());
      press(crop(cropper), DialogInterface.BUTTON_POSITIVE);
      Bitmap inline = Shadows.shadowOf(cropper).getResultIntent().getParcelableExtra("imageBitmap");
      assertEquals(140, inline.getWidth());
      assertTrue(cropper.cropView.highlightView.getCropRect().left > 130);
   }

   private static void drag(CropImageView view, float x, float y, float dx) {
      view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
      view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y, 0));
      view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y, 0));
   }
}
