/*
 * Opens the word list screen as a new task with request code 0, using the same enter and exit
 * animations as WordBookDetailActivity.start.
 */
package com.tormevex.etool.wordbook;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.AppResources;

public class WordBookLauncher {

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, WordBookActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(AppResources.AnimRes.activity_enter, AppResources.AnimRes.activity_exit);
    }
}
