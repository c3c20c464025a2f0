package com.tormevex.tushu;

import android.view.View;

import com.tormevex.etool.settings.AppUpdate;

class UpdateClickListener implements View.OnClickListener {
   final Tabhome host;
   private final AppUpdate update;

   UpdateClickListener(Tabhome var1, AppUpdate var2) {
      this.host = var1;
      this.update = var2;
   }

   public void onClick(View var1) {
      // Builds the download name as title, a space, then version code; a null title becomes
      // "null".
      this.host.downloadApk(new StringBuilder(String.valueOf(this.update.getTitle())).append(" ").append(this.update.getVerCode()).toString());
   }
}
