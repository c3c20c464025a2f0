/*
 * Handles the home screen's more button by opening the latest article in the reader.
 */
package com.tormevex.etool.read;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
    final ReadIndexFragment fragment;

    MoreClickListener(ReadIndexFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        ReadBrowserActivity.openLatestArticle(fragment.getActivity());
    }
}
