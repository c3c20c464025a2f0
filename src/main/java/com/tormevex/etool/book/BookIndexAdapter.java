/*
 * Lists books with a title, a cover and a download button per row; edit mode swaps the download
 * button for a check box. Checked state lives in a map keyed by the book id as a string.
 * BookSelectClickListener toggles it, the edit title view shows its count, and getSelectedBookIds
 * reads it back. Edit mode is a static flag in BookDataMan, so every instance shares it.
 */
package com.tormevex.etool.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.util.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BookIndexAdapter<T> extends AbstractListAdapter<Book> {
	private TextView editTitleView;
	/**
	 * Keeps false entries after a book is unchecked, so the count and the id list keep only true
	 * values.
	 */
	private Map<String, Boolean> selection = new HashMap<String, Boolean>();

	public BookIndexAdapter(Context context, List<Book> items) {
		super(context, items);
	}

	public void setEditTitle(TextView v) {
		this.editTitleView = v;
	}

	public void setEditable(boolean b) {
		BookDataMan.editable = b;
	}

	public boolean isEditable() {
		return BookDataMan.editable;
	}

	public View createView(int position, ViewGroup parent) {
		return LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.book_index_item, parent, false);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;

		if (view == null) {
			view = createView(position, parent);
			holder = new ViewHolder();

			if (view != null) {
				holder.titleView = (TextView) view.findViewById(AppResources.IdRes.title);
				holder.coverView = (ImageView) view.findViewById(AppResources.IdRes.image);
				holder.downloadView = (ImageView) view.findViewById(AppResources.IdRes.download);
				holder.selectView = (ImageView) view.findViewById(AppResources.IdRes.check);

				view.setTag(holder);
			}
		}

		Book book = getItem(position);
		if (view != null) {
			holder = (ViewHolder) view.getTag();
			String title = book.getTitle();
			// Capitalizes the first character, e.g. "alice" becomes "Alice"; the title must be
			// non-empty, since charAt(0) is read.
			title = "" + Character.toUpperCase(title.charAt(0)) + title.substring(1);
			holder.titleView.setText(title);
			if (holder.coverView != null)
				ImageLoader.load(holder.coverView, book.getMainImage());

			holder.downloadView.setOnClickListener(new BookDownloadClickListener(this, holder, book));

			// Selection keys are the id as a string, e.g. 42 becomes "42".
			String id = String.valueOf(book.getId());
			// In edit mode the download button is hidden; leaving edit mode shows it again.
			if (BookDataMan.editable) {
				holder.selectView.setVisibility(View.VISIBLE);
				holder.downloadView.setVisibility(View.GONE);

				if (isSelected(id)) {
					holder.selectView.setImageResource(AppResources.DrawableRes.ic_check_on);
				} else {
					holder.selectView.setImageResource(AppResources.DrawableRes.ic_check_off);
				}
			} else {
				holder.selectView.setVisibility(View.GONE);
				holder.downloadView.setVisibility(View.VISIBLE);
			}
			holder.selectView.setOnClickListener(new BookSelectClickListener(this, id, holder));
		}

		return view;
	}

	/**
	 * Counts the true values, e.g. {"1": true, "2": false, "3": true} gives 2; setEditTitle must
	 * have been called first.
	 */
	void updateSelectedCount() {
		Collection<Boolean> vs = selection.values();
		int count = 0;
		for (Boolean b : vs) {
			if (b != null && b) ++count;
		}
		editTitleView.setText("你已选中" + count + "本书");
	}

	/**
	 * The order follows HashMap iteration, so it is unspecified.
	 */
	public List<String> getSelectedBookIds() {
		List<String> ids = new ArrayList<String>();
		Set<Map.Entry<String, Boolean>> vs = selection.entrySet();
		Iterator<Map.Entry<String, Boolean>> iter = vs.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Boolean> entry = iter.next();
			Boolean b = entry.getValue();
			if (b != null && b) {
				ids.add(entry.getKey());
			}
		}
		return ids;
	}

	/**
	 * Rows and the title count keep their old look until they are rebound or updated.
	 */
	void clearSelection() {
		selection.clear();
	}

	final void putSelection(String s, boolean b) {
		selection.put(s, b);
	}

	final boolean isSelected(String s) {
		Boolean b = selection.get(s);
		return b != null && b;
	}

	/**
	 * Items are cleared even when the list is null, but the list is refreshed only when one is
	 * given.
	 */
	public void addBooks(List<Book> list) {
		items.clear();
		if (list != null) {
			items.addAll(list);

			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		TextView titleView;
		TextView infoView;
		TextView labelView;
		ImageView coverView;
		ImageView downloadView;
		ImageView selectView;

		ViewHolder() {
		}
	}

}
