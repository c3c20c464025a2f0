package com.tormevex.tushu;

import android.app.Activity;
import android.content.Intent;

public class TushuForwardHelper {
   public static final String EXTRA_TAB = "tab";

   /**
    * tab is the page index Tabhome reads from EXTRA_TAB.
    */
   public static void toHomeActivity(Activity activity, int tab) {
      Intent intent = new Intent(activity, Tabhome.class);
      intent.putExtra(EXTRA_TAB, tab);
      activity.startActivity(intent);
      activity.overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
   }
}
