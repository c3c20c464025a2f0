package com.tormevex.tushu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The splash: shows the app's name for a moment, then hands on to the home screen.
 */
public class MainActivity extends Activity {
   private final Handler handler = new Handler();

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_main);
      this.handler.postDelayed(new FinishRunnable(this), 1500L);
   }
}
