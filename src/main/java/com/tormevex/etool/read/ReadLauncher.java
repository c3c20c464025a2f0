/*
 * Static helpers that start the category list or the favorites screen from any activity, with the
 * same push-in and push-out transition. openMenu puts the category under the menu extra, which
 * ReadListActivity reads back as a Serializable.
 */
package com.tormevex.etool.read;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.R;

public class ReadLauncher {

    public static void openMenu(ReadCategory menuName, Activity activity){
        Intent i = new Intent(activity, ReadListActivity.class);
        i.putExtra("menu", menuName);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.push_in, R.anim.push_out);
    }

    public static void openFavorites(Activity activity){
        Intent i = new Intent(activity, ReadFavorListActivity.class);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.push_in, R.anim.push_out);
    }

}
