/*
 * Click handler that starts the APK download for the update it was built with.
 */
package com.tormevex.tushu;

import android.view.View;

import com.tormevex.etool.settings.AppUpdate;

class UpdateClickListener implements View.OnClickListener {
   final Tabhome host;
   private final AppUpdate update;

   UpdateClickListener(Tabhome host, AppUpdate update) {
      this.host = host;
      this.update = update;
   }

   public void onClick(View view) {
      // Passes the title and version code joined by a space, as in "Reader 12"; a null title
      // becomes the text "null".
      this.host.downloadApk(new StringBuilder(String.valueOf(this.update.getTitle())).append(" ").append(this.update.getVerCode()).toString());
   }
}
