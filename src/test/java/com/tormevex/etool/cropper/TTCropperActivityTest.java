package com.tormevex.etool.cropper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.tormevex.etool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.tormevex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class TTCropperActivityTest {

   static File photo(String name, int width, int height) throws Exception {
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      bitmap.eraseColor(Color.rgb(30, 120, 200));
      File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
      try (FileOutputStream out = new FileOutputStream(file)) {
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      return file;
   }

   @Test
   public void theConfirmedCropIsWrittenToTheOutput() throws Exception {
      File source = photo("source.png", 400, 300);
      File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.jpg");
      Intent intent = new Intent().setData(Uri.fromFile(source)).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
      TTCropperActivity cropper = Robolectric.buildActivity(TTCropperActivity.class, intent).setup().visible().get();
      waitFor("the crop rectangle", () -> cropper.cropView.highlightView != null);
      cropper.findViewById(R.id.crop_save).performClick();
      waitFor("the confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
      ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      waitFor("the screen to close", cropper::isFinishing);
      assertEquals(Activity.RESULT_OK, Shadows.shadowOf(cropper).getResultCode());
      Bitmap crop = BitmapFactory.decodeFile(output.getAbsolutePath());
      assertNotNull(crop);
      assertEquals(240, crop.getWidth());
      assertEquals(240, crop.getHeight());
   }
}
