package com.tormevex.tushu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** The start command: launches the app as the launcher does and shows its home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch {
   @Test
   public void launch() throws Exception {
      StubServer.start();
      Activity home = launchToHome();
      StringBuilder texts = new StringBuilder();
      collectTexts(home.getWindow().getDecorView(), texts);
      System.out.println("Home screen:" + texts);
      View root = home.getWindow().getDecorView().getRootView();
      // The bitmap takes the laid-out size of the root view; the NATIVE graphics mode on the class
      // is what makes the draw produce real pixels.
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new android.graphics.Canvas(bitmap));
      // Written under target/, relative to the working directory, and overwritten on every run.
      try (FileOutputStream out = new FileOutputStream("target/screen-home.png")) {
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      assertTrue(home instanceof Tabhome);
   }

   /** Starts the manifest's launcher activity and lets the splash hand on to the home screen. */
   public static Activity launchToHome() {
      android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
      // The launcher activity is looked up from the manifest instead of being named, so the test
      // follows whatever the manifest declares.
      Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      List<android.content.pm.ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
      // The first activity that resolves the launcher intent is taken as the splash.
      ActivityController<? extends Activity> splash = Robolectric.buildActivity(loadClass(found.get(0).activityInfo.name), launcher).setup();
      // Runs the main looper's tasks due within 2 seconds, including the splash's delayed
      // hand-off; a longer delay would leave no started activity and next would be null.
      ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
      Intent next = Shadows.shadowOf(splash.get()).getNextStartedActivity();
      return Robolectric.buildActivity(loadClass(next.getComponent().getClassName()), next).setup().get();
   }

   @SuppressWarnings("unchecked")
   private static Class<? extends Activity> loadClass(String name) {
      try {
         return (Class<? extends Activity>) Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new IllegalStateException(e);
      }
   }

   static void collectTexts(View view, StringBuilder into) {
      // An invisible view is skipped together with all its children.
      if (view.getVisibility() != View.VISIBLE) return;
      // Only non-empty texts are collected, each as " [text]".
      if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
         into.append(" [").append(((TextView) view).getText()).append(']');
      }
      if (view instanceof ViewGroup) {
         ViewGroup group = (ViewGroup) view;
         for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), into);
      }
   }
}
