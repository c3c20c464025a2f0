/*
 * Click handler in SettingsFragment that opens the message list activity, using the fragment's
 * hosting activity as the starting context.
 */
package com.tormevex.tushu;

import android.view.View;

import com.tormevex.etool.msg.MsgForwardHelper;

class MsgClickListener implements View.OnClickListener {
   final SettingsFragment fragment;

   MsgClickListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      MsgForwardHelper.toMsgListActivity(this.fragment.getActivity());
   }
}
