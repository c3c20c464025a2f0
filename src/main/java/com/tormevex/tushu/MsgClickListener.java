package com.tormevex.tushu;

import android.view.View;

import com.tormevex.etool.msg.MsgForwardHelper;

class MsgClickListener implements View.OnClickListener {
   final SettingsFragment fragment;

   MsgClickListener(SettingsFragment var1) {
      this.fragment = var1;
   }

   /**
    * Opens the message list from the host activity.
    */
   public void onClick(View var1) {
      MsgForwardHelper.toMsgListActivity(this.fragment.getActivity());
   }
}
