/*
 * Click handler for the favourite toggle in the detail header. It picks the icon from the favour
 * state read before ListenDataMan.toggleFavor runs, so the icon follows updateDetail's mapping for
 * the state after toggling.
 */
package com.tormevex.etool.evaluate;

import android.view.View;

import com.tormevex.etool.R;
import com.tormevex.etool.listen.ListenDataMan;

class FavorClickListener implements View.OnClickListener {

    final ListenEvaluateDetailActivity activity;
    FavorClickListener(ListenEvaluateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ListenDataMan.getListenDataMan().containFavor(activity.article)) {
            activity.favorIcon.setImageResource(R.drawable.icon_check_favor);
        } else {
            activity.favorIcon.setImageResource(R.drawable.icon_favor);
        }
        ListenDataMan.getListenDataMan().toggleFavor(activity.article);
    }
}
