/*
 * Fills the footprint list rows from a list of Footprint records that the caller owns and may
 * refill. Each row shows a date summary, content, an optional image and a type label. Listen and
 * radio rows are styled green without buttons; word rows are styled blue with buttons that
 * pronounce the word through playVoice. Within a run of records from the same day, the time view
 * shows only on the first row.
 */
package com.tormevex.etool.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.util.DateUtils;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.wordbook.VoicePlayer;

import java.util.List;

public class FootprintAdapter extends ArrayAdapter {

	/**
	 * The same list instance UserIndexActivity refills; the adapter never copies it, so
	 * notifyDataSetChanged is enough to show new data.
	 */
	private List<Footprint> records;

	public FootprintAdapter(Context context, List<Footprint> objects) {
		// Passing no list to ArrayAdapter leaves its own storage empty, which is why getCount and
		// getItem are overridden to read records.
		super(context, 0);
		records = objects;
	}

	public View createItemView(ViewGroup parent, int position) {
		return LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.footprint_item, parent, false);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	/**
	 * Returns null outside 0 to getCount() minus 1; ItemClickListener relies on this when it asks
	 * for position -1.
	 */
	public Footprint getRecord(int position) {
		if (position >= 0 && position < getCount()) {
			return records.get(position);
		}

		return null;
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row gets its child views looked up once and cached in a holder tag; recycled rows
		// reuse that holder.
		if (convertView == null) {
			convertView = createItemView(parent, position);
			FootprintViewHolder holder = new FootprintViewHolder();

			if (convertView != null) {
				holder.wordView = (TextView) convertView.findViewById(AppResources.IdRes.content);
				holder.imageView = (ImageView) convertView.findViewById(AppResources.IdRes.image);
				holder.summaryView = (TextView) convertView.findViewById(AppResources.IdRes.summary);
				holder.dateView = (TextView) convertView.findViewById(AppResources.IdRes.date);
				holder.typeLabelView = (TextView) convertView.findViewById(AppResources.IdRes.type_label);
				holder.speakerIconView = (ImageView) convertView
						.findViewById(AppResources.IdRes.speaker);
				holder.typeBarView = (TextView) convertView.findViewById(AppResources.IdRes.type_bar);
				holder.playButton = convertView.findViewById(AppResources.IdRes.play_button);
				holder.deleteButton = convertView.findViewById(AppResources.IdRes.delete_button);

				convertView.setTag(holder);
			}
		}

		if (convertView != null) {
			FootprintViewHolder holder = (FootprintViewHolder) convertView.getTag();
			Footprint record = getRecord(position);
			// record.getTime() is unboxed here, so every stored record needs a time.
			String date = DateUtils.formatDate(record.getTime());
			holder.summaryView.setText(date + "  " + record.getTitleText());
			holder.wordView.setText(record.getDisplayContent());
			holder.dateView.setText(DateUtils.formatTimeOfDay(record.getTime()));

			if (record.isListenRecord() || record.isRadioRecord()) {
				holder.typeLabelView.setText("文");
				holder.typeLabelView.setBackgroundResource(AppResources.DrawableRes.text_label_bg);
				holder.typeLabelView.setTextColor(0xFF33CC66);
				holder.typeBarView.setBackgroundColor(0xFF33CC66);
				holder.playButton.setVisibility(View.GONE);
				holder.deleteButton.setVisibility(View.GONE);
				// Recycled rows may still hold a word row's listener, so it is cleared when the
				// row shows a listen or radio record.
				holder.playButton.setOnClickListener(null);
				holder.deleteButton.setOnClickListener(null);
			} else {
				holder.typeLabelView.setText("词");
				holder.typeLabelView.setBackgroundResource(AppResources.DrawableRes.word_label_bg);
				holder.typeLabelView.setTextColor(0xFF01A7F1);
				holder.typeBarView.setBackgroundColor(0xFF01A7F1);
				holder.playButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setVisibility(View.VISIBLE);
				// The listener captures this row's record, so a recycled row gets a new one on
				// each bind.
				VoicePlayClickListener playListener = new VoicePlayClickListener(this, record);
				holder.playButton.setOnClickListener(playListener);
				holder.deleteButton.setOnClickListener(playListener);
			}

			// Hidden when the URL is null or empty, so a recycled row never keeps another record's
			// image.
			if (!TextUtils.isEmpty(record.getImageUrl())) {
				ImageLoader.load(holder.imageView, record.getImageUrl());
				holder.imageView.setVisibility(View.VISIBLE);
			} else {
				holder.imageView.setVisibility(View.GONE);
			}

			updateDateHeader(holder, record, position);
		}

		return convertView;
	}

	public synchronized void playVoice(String url) {
		// Ignores empty URLs and any URL not starting with "http".
		if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
			ToastUtil.show("正在发音");
			VoicePlayer.playAudio(url, new VoiceCallbackListener(this));
		}

	}

	/**
	 * 更新日期分组标题。连续同一天的记录归在一起，只在相邻同组的第一条记录里显示日期。
	 * <p>
	 * 如果当前记录是第一条记录，需要显示日期；
	 * <p>
	 * 否则与前一条记录的时间比较是否同一天。如果不同一天，需要显示日期，否则隐藏日期区域。
	 */
	public void updateDateHeader(FootprintViewHolder holder, Footprint record, int position) {

		// ensure date visible for first record.
		if (position == 0) {
			// Rows are ordered newest first; with times 21:00 and 09:00 on one day, row 1 hides
			// its time, and a following row from the day before shows it again.
			holder.dateView.setVisibility(View.VISIBLE);
		} else {
			Footprint prev = getRecord(position - 1);
			long prevTimeMillis = prev.getTime();

			if (this.isSameDay(record.getTime(), prevTimeMillis)) {
				holder.dateView.setVisibility(View.GONE);
			} else {
				holder.dateView.setVisibility(View.VISIBLE);
			}
		}
	}

	// 以时间戳比较两个时间是否是同一天
	public boolean isSameDay(long m1, long m2) {
		// Two times count as the same day when DateUtils gives them the same day key.
		String k1 = DateUtils.getDayKey(m1);
		String k2 = DateUtils.getDayKey(m2);

		return k1.equals(k2);
	}

}
