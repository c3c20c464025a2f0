/*
 * A list adapter that shows Book items, one row layout per book: size, title, chapter count, cover
 * image and a favorite toggle. Rows are recycled through a ViewHolder kept in the view's tag.
 * Activities add results to the end with updateTailNews or to the front with addNews. clear()
 * empties the items without notifying, so the caller must call notifyDataSetChanged itself.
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
import com.tormevex.etool.book.db.HSQLDataMan;
import com.tormevex.etool.util.ImageLoader;

import java.util.List;

public class QueryBookAdapter extends AbstractListAdapter<Book> {

    public QueryBookAdapter(Context ctx, List<Book> items) {
        super(ctx, items);
    }

    /**
     * All rows share one layout, so a single view type is reported.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public View createView(int position, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.query_book_item, parent, false);
    }

    /**
     * Appends a page of results to the end. A null list adds nothing but still triggers a redraw.
     */
    public void updateTailNews(List<Book> news) {
        if (news != null)
            items.addAll(news);
        notifyDataSetChanged();
    }

    /**
     * Puts the books in front of the current items. A null list does nothing and does not redraw.
     */
    public void addNews(List<Book> news) {
        if (news != null) {
            items.addAll(0, news);
            notifyDataSetChanged();
        }
    }

    /**
     * Set by the activities to the search text or category in use.
     */
    public String keyword;

    class ViewHolder {
        TextView sizeView;
        TextView titleView;
        TextView chapterNumView;
        ImageView favoriteButton;
        ImageView coverImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(position, parent);
            ViewHolder holder = new ViewHolder();
            if (convertView != null) {
                holder.sizeView = (TextView) convertView.findViewById(AppResources.IdRes.book_size);
                holder.titleView = (TextView) convertView.findViewById(AppResources.IdRes.title);
                holder.chapterNumView = (TextView) convertView.findViewById(AppResources.IdRes.chapter_num);
                holder.coverImage = (ImageView) convertView.findViewById(AppResources.IdRes.cover_image);
                holder.favoriteButton = (ImageView) convertView.findViewById(AppResources.IdRes.favorite_button);
                convertView.setTag(holder);
            }
        }
        // The Book is used without a null check, so position must be within the items.
        final Book item = getItem(position);

        if (convertView != null) {
            final ViewHolder tag = (ViewHolder) convertView.getTag();
            String title = item.getTitle();
            if (tag.sizeView != null)
                tag.sizeView.setText(item.toBookSizeStr());
            if (tag.titleView != null) {
                tag.titleView.setText(title);
            }
            if (tag.chapterNumView != null) {
                // For example, a book with 12 chapters shows "共12章节".
                tag.chapterNumView.setText("共" + item.getChapterNum() + "章节");
            }
            if (tag.coverImage != null) {
                ImageLoader.load(tag.coverImage,item.getMainImage());
            }
            if (tag.favoriteButton != null) {
                // toggles the book in the favorites database
                tag.favoriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The database is checked on each click, so the toggle follows the stored
                        // state and not a cached flag.
                        if (HSQLDataMan.getDbDataManager().isExistBook(item.getId())) {
                            HSQLDataMan.getDbDataManager().deleteFavoriteBook(item);
                            tag.favoriteButton.setImageResource(AppResources.DrawableRes.favorite_off);
                        } else {
                            HSQLDataMan.getDbDataManager().saveFavoriteBook(item);
                            tag.favoriteButton.setImageResource(AppResources.DrawableRes.favorite_on);
                        }
                    }
                });
                // The icon is set again from the database on every bind, because a recycled row
                // may still show the previous book's icon.
                if (HSQLDataMan.getDbDataManager().isExistBook(item.getId())) {
                    tag.favoriteButton.setImageResource(AppResources.DrawableRes.favorite_on);
                } else {
                    tag.favoriteButton.setImageResource(AppResources.DrawableRes.favorite_off);
                }
            }

        }
        return convertView;
    }

    /**
     * Only empties the items. The caller must notify the list itself.
     */
    @Override
    public void clear() {
        items.clear();
    }
}
