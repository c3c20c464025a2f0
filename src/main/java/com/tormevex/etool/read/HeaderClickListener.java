package com.tormevex.etool.read;

import android.view.View;

/**
 * Opens the article shown in the header; does nothing before the first load.
 */
class HeaderClickListener implements View.OnClickListener {
    final ReadIndexFragment fragment;

    HeaderClickListener(ReadIndexFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        if(fragment.currentItem != null) {
            ReadBrowserActivity.openArticle(fragment.currentItem, fragment.getActivity());
        }
    }
}
