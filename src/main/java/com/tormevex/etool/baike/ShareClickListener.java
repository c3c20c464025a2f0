/*
 * Click listener that shows a fixed toast and does nothing else; the activity and the clicked view
 * are not used.
 */
package com.tormevex.etool.baike;

import android.view.View;

import com.tormevex.etool.util.ToastUtil;

class ShareClickListener implements android.view.View.OnClickListener {
	final BaikeDetailActivity activity;

	ShareClickListener(BaikeDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		ToastUtil.show("分享成功");
	}
}
