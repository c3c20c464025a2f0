/*
 * Opens the item behind a tapped footprint row. It maps the list position past the header to a
 * record, then starts the radio browser or the listen browser by the record's wordId. Word records
 * do nothing.
 */
package com.tormevex.etool.user;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.etool.listen.ListenerBrowserActivity;
import com.tormevex.etool.radio.Radio;
import com.tormevex.etool.radio.RadioBrowserActivity;
import com.tormevex.etool.radio.RadioDataMan;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final UserIndexActivity activity;

	ItemClickListener(UserIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= 0) {
			// position 0 is the list header
			Footprint record = activity.adapter.getRecord(position - 1);
			if (record != null) {
				if (record.isRadioRecord()) {
					// A radio id that RadioDataMan does not know gives null, and the tap is
					// ignored.
					Radio radio = RadioDataMan.getDataMan().getRadio(record.getWordId());
					if (radio != null) {
						RadioBrowserActivity.open(radio, activity);
					}
				} else if (record.isListenRecord()) {
					ListenerBrowserActivity.openById(record.getWordId(), activity);
				}
			}
		}
	}
}
