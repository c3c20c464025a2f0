/*
 * Backs a vertical list of book-mall categories. Each row shows a category title, a horizontal
 * strip of book covers and a "more" area. getView recycles rows through a ViewHolder stored as the
 * view tag, and fillBookViews rebuilds the cover strip on every bind. A tap on a cover opens that
 * book through BookDetailActivity.openBookDetail, and a tap on the more area opens the category
 * list. addBooks replaces the whole data set.
 */
package com.tormevex.etool.book;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookMallCategory;
import com.tormevex.etool.util.ImageLoader;

import java.util.List;

/**
 * 书城分类列表适配器
 */
public class BookMallAdapter<T> extends AbstractListAdapter<BookMallCategory> {

    public BookMallAdapter(Context context, List<BookMallCategory> list) {
        super(context, list);
    }

    public View createView(int i, ViewGroup parent) {
        // Inflated with attachToRoot false, so the ListView attaches the row itself.
        return LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.book_mall_grid, parent, false);
    }

    /**
     * Suppresses the lint API check for setOverScrollMode, which exists only from API level 9.
     */
    @SuppressLint("NewApi")
    public void setOverScrollMode(HorizontalScrollView hsv) {
        hsv.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only new rows are inflated and given a holder. Recycled rows reuse the tag set here, so
        // findViewById runs once per row view.
        if (convertView == null) {
            convertView = createView(position, parent);

            ViewHolder holder = new ViewHolder();

            if (convertView != null) {
                holder.titleView = (TextView) convertView.findViewById(AppResources.IdRes.title);
                holder.booksContainer = (LinearLayout) convertView.findViewById(AppResources.IdRes.books_container);
                holder.clickArea = convertView.findViewById(AppResources.IdRes.more_area);

                HorizontalScrollView hsv = (HorizontalScrollView) convertView.findViewById(AppResources.IdRes.books_scroll);
                hsv.setHorizontalScrollBarEnabled(false);
                setOverScrollMode(hsv);

                convertView.setTag(holder);
            }
        }

        final BookMallCategory item = getItem(position);
        if (convertView != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.titleView.setText(item.getShowType());
            fillBookViews(holder.booksContainer, item);

            // The listener is set again on every bind, so a recycled row opens the category it now
            // shows, not the one it first held.
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookForwardHelper.toQueryCategoryBookActivity((Activity) getContext(), item.getType(), item.getShowType());
                }
            });
        }

        return convertView;
    }

    private void fillBookViews(LinearLayout booksContainer, BookMallCategory category) {
        if (category == null) {
            return;
        }

        // The old covers are removed first, because a recycled row still holds the previous
        // category's book views.
        booksContainer.removeAllViews();
        List<Book> bookIds = category.getBookIds();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The category's book list must not be null, since the loop iterates it directly.
        for (final Book book : bookIds) {

            View bookView  = inflater.inflate(AppResources.LayoutRes.book_mall_grid_cover, booksContainer, false);

            TextView bookTitleView = (TextView) bookView.findViewById(AppResources.IdRes.title);
            bookTitleView.setText(book.getTitle());

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bookView.getLayoutParams();
            // The params come from inflating with booksContainer as parent, so they are
            // LinearLayout.LayoutParams. Each cover gets 3-pixel side margins, so two neighbouring
            // covers sit 6 pixels apart.
            layoutParams.setMargins(3,0,3,0);
            bookView.setLayoutParams(layoutParams);

            booksContainer.addView(bookView);
            ImageView coverView = (ImageView) bookView.findViewById(AppResources.IdRes.cover);
            ImageLoader.load(coverView, book.getMainImage());

            if (bookView != null) {
                bookView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getContext() must be an Activity, because openBookDetail later casts it
                        // to start the detail screen.
                        BookDetailActivity.openBookDetail(book, (Activity) getContext());
                    }
                });
            }
        }
    }

    public void addBooks(List<BookMallCategory> books) {
        // Replaces the items rather than appending to them. A null argument only clears them.
        items.clear();
        if (books != null) {
            items.addAll(books);
            notifyDataSetChanged();
        }
    }

    /**
     * Views cached for one row. getView fills only titleView, booksContainer and clickArea.
     */
    class ViewHolder {
        TextView titleView;
        TextView subtitleView;
        ImageView coverView;
        LinearLayout booksContainer;
        TextView extraView;
        View clickArea;
    }
}
