/*
 * Starts the message list with the app's open animations and sets the exit animation for leaving
 * it.
 */
package com.tormevex.etool.msg;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.AppResources;

public class MsgForwardHelper {

    public static void toMsgListActivity(Activity activity) {
        Intent intent = new Intent(activity, MsgListActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(AppResources.AnimRes.openEnter, AppResources.AnimRes.openExit);
    }
    
    /**
     * Sets no enter animation and the finish exit animation; it does not finish the activity
     * itself.
     */
    public static void finish(Activity activity){
        activity.overridePendingTransition(0, AppResources.AnimRes.finishExit);
    }
}
