/*
 * Click handler in SettingsFragment that opens the settings activity, using the fragment's hosting
 * activity as the starting context.
 */
package com.tormevex.tushu;

import android.view.View;

import com.tormevex.etool.settings.SettingsForwardHelper;

class SettingsClickListener implements View.OnClickListener {
   final SettingsFragment fragment;

   SettingsClickListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      SettingsForwardHelper.toSettingActivity(this.fragment.getActivity());
   }
}
