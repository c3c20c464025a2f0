/*
 * Shows a book's chapters in a list with one layout, where each row shows the chapter name twice,
 * an optional size string and an action icon with a new click handler. The rows come from the
 * inherited items list, which updateTailNews extends and clear empties.
 */
package com.tormevex.etool.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.book.data.BookChapter;

import java.util.List;

public class BookChapterAdapter extends AbstractListAdapter<BookChapter> {
	public String keyword;

	public BookChapterAdapter(Context context, List<BookChapter> items) {
		super(context, items);
	}

	public int getItemViewType(int position) {
		return 0;
	}

	public int getViewTypeCount() {
		return 1;
	}

	public View createView(int position, ViewGroup parent) {
		return LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.book_chapter_item, parent, false);
	}

	/**
	 * A null list adds nothing but still refreshes the list.
	 */
	public void updateTailNews(List<BookChapter> list) {
		if (list != null) {
			items.addAll(list);
		}

		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;

		if (view == null) {
			view = createView(position, parent);
			holder = new ViewHolder();

			if (view != null) {
				holder.sizeView = (TextView) view.findViewById(AppResources.IdRes.size);
				holder.titleView = (TextView) view.findViewById(AppResources.IdRes.title);
				holder.subtitleView = (TextView) view.findViewById(AppResources.IdRes.summary);
				holder.iconView = (ImageView) view.findViewById(AppResources.IdRes.image);
				holder.actionView = (ImageView) view.findViewById(AppResources.IdRes.action);

				view.setTag(holder);
			}
		}

		BookChapter chapter = getItem(position);
		if (view != null) {
			holder = (ViewHolder) view.getTag();
			String title = chapter.getName();
			if (holder.sizeView != null) holder.sizeView.setText(chapter.toBookSizeStr());
			// titleView and subtitleView are used without null checks, so the layout must contain
			// the title and summary ids; sizeView and actionView may be missing.
			holder.titleView.setText(title);
			holder.subtitleView.setText(title);

			if (holder.actionView != null)
				holder.actionView.setOnClickListener(new ChapterActionClickListener(this));
		}

		return view;
	}

	/**
	 * Overrides ArrayAdapter.clear to empty items, which the base list does not hold. No refresh
	 * is sent, so rows keep showing until the next notifyDataSetChanged.
	 */
	public void clear() {
		items.clear();
	}

	class ViewHolder {
		TextView titleView;
		TextView subtitleView;
		TextView sizeView;
		ImageView iconView;
		ImageView actionView;

		ViewHolder() {
		}
	}

}
