/*
 * Click handler that opens the login screen when no user is signed in and the user's own index
 * page otherwise.
 */
package com.tormevex.tushu;

import android.view.View;

import com.tormevex.etool.login.UserForwardHelper;
import com.tormevex.etool.user.UserManager;

class LoginClickListener implements View.OnClickListener {
   final SettingsFragment fragment;

   LoginClickListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      // A null user from UserManager means nobody is signed in.
      if(UserManager.getInstance().getUser() == null) {
         UserForwardHelper.toThirdLoginActivity(this.fragment.getActivity());
      } else {
         UserForwardHelper.toUserIndexActivity(this.fragment.getActivity());
      }

   }
}
