/*
 * Feeds a list of Baike entries into a ListView with three recyclable row kinds: video rows built
 * by a VideoAdViewBinder, large rows and standard rows. getItemViewType picks the kind,
 * createItemView builds a row only when there is no recycled one, and getView fills the holder and
 * binds the video data. setVideoBinder must run before any video row is shown or any row is
 * clicked.
 */
package com.tormevex.etool.baike;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.AppContext;
import com.tormevex.etool.AppResources;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.video.VideoAdData;
import com.tormevex.etool.video.VideoAdViewBinder;
import com.tormevex.etool.video.VideoAdViewModel;

import java.util.List;

public class BaikeListAdapter extends ArrayAdapter {
	/**
	 * Held by reference, so replaceItems and prependItems also change the caller's list.
	 */
	private List<Baike> items;
	VideoAdViewBinder videoBinder;

	public BaikeListAdapter(Context context, List<Baike> items) {
		super(context, 0);
		this.items = items;
	}

	public void setVideoBinder(VideoAdViewBinder videoBinder) {
		this.videoBinder = videoBinder;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns null rather than throwing for an index outside 0..getCount()-1, e.g. for -1.
	 */
	public Baike itemAt(int position) {
		if (position < 0 || position >= getCount()) {
			return null;
		}
		return items.get(position);
	}

	/**
	 * Passing this adapter's own list leaves it empty, because that list is cleared first.
	 */
	public void replaceItems(List<Baike> list) {
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * The list is cleared first, so the insert at 0 lands in an empty list and only the given
	 * entries remain.
	 */
	public void prependItems(List<Baike> list) {
		items.clear();
		items.addAll(0, list);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return itemAt(position);
	}

	@SuppressWarnings("rawtypes")
	public View createItemView(int type, ViewGroup parent) {
		Baike item = items.get(type);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		if (item.isVideo()) {
			return videoBinder.createView(getContext(), parent);
		}
		if (item.isLargeItem()) {
			return inflater.inflate(AppResources.LayoutRes.baike_item_large, parent, false);
		}
		return inflater.inflate(AppResources.LayoutRes.baike_item, parent, false);
	}

	@Override
	public int getItemViewType(int position) {
		// 0 is a video row, 1 a large row and 2 a standard row, which fits getViewTypeCount; an
		// out-of-range position gives -1.
		int type = -1;
		if (position >= 0 && position < getCount()) {
			Baike news = items.get(position);
			if (news.isVideo()) {
				return 0;
			}
			type = 1;
			if (!news.isLargeItem()) {
				type = 2;
			}
			return type;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaikeItemHolder holder;
		View view = convertView;
		Baike item = itemAt(position);

		if (view == null) {
			// Reached only when there is no recycled row, so the typeface is applied once per row,
			// not on every bind.
			view = createItemView(position, parent);
			holder = new BaikeItemHolder();

			if (view != null) {
				holder.coverView = (ImageView) view.findViewById(AppResources.IdRes.cover);
				holder.titleView = (TextView) view.findViewById(AppResources.IdRes.title);
				holder.durationView = (TextView) view.findViewById(AppResources.IdRes.duration);
				holder.subtitleView = (TextView) view.findViewById(AppResources.IdRes.subtitle);

				Typeface fontFace = AppContext.getTypeface();
				if (fontFace != null) {
					holder.titleView.setTypeface(fontFace, 0);
				}

				holder.iconView = (ImageView) view.findViewById(AppResources.IdRes.image);
				view.setTag(holder);
			}
		}

		if (view != null) {
			holder = (BaikeItemHolder) view.getTag();
			if (holder.titleView != null) {
				holder.titleView.setText(item.getTitle());
			}
			// Images load only for a non-empty URL; a recycled view's old image is cleared when
			// the URL is empty.
			if (holder.iconView != null && !TextUtils.isEmpty(item.getImageUrl())) {
				ImageLoader.load(holder.iconView, item.getImageUrl(), 0);
			} else if (holder.iconView != null) {
				holder.iconView.setImageDrawable(null);
			}
			if (holder.coverView != null && !TextUtils.isEmpty(item.getCoverUrl())) {
				ImageLoader.load(holder.coverView, item.getCoverUrl(), 100);
			} else if (holder.coverView != null) {
				holder.coverView.setImageDrawable(null);
			}
			if (holder.subtitleView != null) {
				holder.subtitleView.setText(item.getSubtitle());
			}
			// The model takes the video URL, image URL, title, id and subtitle in that order.
			if (item.isVideo()) {
				videoBinder.bindView(view, new VideoAdViewModel(new VideoAdData(item.getVideoUrl(), item.getImageUrl(),
						item.getTitle(), item.getId(), item.getSubtitle())));
			}
			// New listeners on each bind make a recycled row open the entry it now shows.
			view.setOnClickListener(new ItemClickListener(this, view, item));
			view.setOnLongClickListener(new ItemLongClickListener(this));
		}

		return view;
	}

	/**
	 * Views missing from a layout stay null, hence the null checks in getView.
	 */
	class BaikeItemHolder {
		ImageView coverView;
		TextView titleView;
		TextView durationView;
		TextView subtitleView;
		TextView tagView;
		TextView badgeView;
		ImageView iconView;
		ImageView actionIconView;
		ImageView overlayView;
		View rootView;

		BaikeItemHolder() {
		}
	}

}
