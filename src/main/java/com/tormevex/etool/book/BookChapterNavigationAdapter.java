/*
 * Lists chapters for in-book navigation with one title per row, colouring each row's background by
 * the chapter's selected flag and the system day/night value. The chapters live in the list given
 * at construction, and getCount and getItem read that list in place of ArrayAdapter's own empty
 * one.
 */
package com.tormevex.etool.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.book.data.SystemDataMan;

import java.util.List;

public class BookChapterNavigationAdapter<T> extends ArrayAdapter<BookChapter> {
	private List<BookChapter> chapters;

	public BookChapterNavigationAdapter(Context context, List<BookChapter> chapters) {
		super(context, 0);
		this.chapters = chapters;
	}

	@Override
	public int getCount() {
		return chapters.size();
	}

	@Override
	public BookChapter getItem(int position) {
		if (position < 0 || position >= getCount()) {
			return null;
		}
		return chapters.get(position);
	}

	public View createView(int position, ViewGroup parent) {
		return LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.book_chapter_nav_item, parent, false);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;

		if (view == null) {
			view = createView(position, parent);
			holder = new ViewHolder();

			holder.titleView = (TextView) view.findViewById(AppResources.IdRes.title);

			view.setTag(holder);
		}

		BookChapter chapter = getItem(position);
		if (view != null) {
			holder = (ViewHolder) view.getTag();
			String title = chapter.getName();
			if (holder.titleView != null) {
				holder.titleView.setText(title);
			}
			// The background is set on every bind, so a recycled row never keeps the selection
			// colour of an earlier chapter.
			int daynight = SystemDataMan.getSystemDataMan().getDayNight();
			// The text colour is the same gray in both modes; only the backgrounds change.
			holder.titleView.setTextColor(0xff666666);
			// When getDayNight() is 1, the darker pair is used: 0xff28282a for the selected
			// chapter and 0xff303030 for the others. Any other value gives white for the selected
			// chapter and 0xfff1f1f1 for the other rows.
			if (daynight == 1) {
				if (chapter.isSelected()) {
					view.setBackgroundColor(0xff28282a);
				} else {
					view.setBackgroundColor(0xff303030);
				}
			} else {
				if (chapter.isSelected()) {
					view.setBackgroundColor(0xffffffff);
				} else {
					view.setBackgroundColor(0xfff1f1f1);
				}
			}
		}

		return view;
	}

	class ViewHolder {
		ImageView markView;
		TextView labelView;
		TextView titleView;
		TextView detailView;
		TextView noteView;
		TextView hintView;
		TextView countView;
		TextView badgeView;

		ViewHolder() {
		}
	}

}
