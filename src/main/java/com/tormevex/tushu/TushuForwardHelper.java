package com.tormevex.tushu;

import android.app.Activity;
import android.content.Intent;

public class TushuForwardHelper {
   public static final String EXTRA_TAB = "tab";

   public static void toHomeActivity(Activity var0, int var1) {
      Intent var2 = new Intent(var0, Tabhome.class);
      var2.putExtra(EXTRA_TAB, var1);
      var0.startActivity(var2);
      var0.overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
   }
}
