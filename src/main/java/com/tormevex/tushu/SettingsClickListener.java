package com.tormevex.tushu;

import android.view.View;

import com.tormevex.etool.settings.SettingsForwardHelper;

class SettingsClickListener implements View.OnClickListener {
   final SettingsFragment fragment;

   SettingsClickListener(SettingsFragment var1) {
      this.fragment = var1;
   }

   /**
    * Opens the settings screen from the host activity.
    */
   public void onClick(View var1) {
      SettingsForwardHelper.toSettingActivity(this.fragment.getActivity());
   }
}
