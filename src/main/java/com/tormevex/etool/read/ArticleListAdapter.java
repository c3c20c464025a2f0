/*
 * Lists ReadItem articles, inflating one row layout and reusing rows through a ViewHolder stored
 * as the view tag. The adapter is built with resource 0 and overrides getCount, getItem and
 * getView, so ArrayAdapter's own storage is never filled. It keeps a reference to the caller's
 * list, so edits to that list show after notifyDataSetChanged.
 */
package com.tormevex.etool.read;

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
import com.tormevex.etool.util.DateUtils;
import com.tormevex.etool.util.ImageLoader;

import java.util.List;
import java.util.WeakHashMap;

public class ArticleListAdapter extends ArrayAdapter {
    /**
     * Caller-owned list; getCount and getArticle read it directly.
     */
    private List<ReadItem> articles;
    private WeakHashMap<View, ReadItem> viewArticleMap = new WeakHashMap<View, ReadItem>();

    /**
     * Returns the ReadItem rather than ArrayAdapter's own item, and null for an out-of-range
     * position.
     */
    public Object getItem(int position) {
        return getArticle(position);
    }

    public ArticleListAdapter(Context context, List<ReadItem> articles) {
        super(context, 0);
        this.articles = articles;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    public ReadItem getArticle(int index) {
        // Positions outside the list return null instead of throwing.
        if (index < 0 || index >= getCount()) return null;
        return articles.get(index);
    }

    public View createView(int index, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.articleListItem, parent, false);
    }

    /**
     * Real rows report type 1, and out-of-range positions report IGNORE_ITEM_VIEW_TYPE so their
     * views are not recycled. Type values must stay below getViewTypeCount, which is why the count
     * is 2.
     */
    @Override
    public int getItemViewType(int index) {
        if (index < 0 || index >= getCount()) return IGNORE_ITEM_VIEW_TYPE;
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1 + 1;
    }

    /**
     * A null convertView gets a freshly inflated row, with its child views looked up once and
     * cached in a ViewHolder. Every call, for new and recycled rows alike, then rebinds the fields
     * from the article at this index.
     */
    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ReadItem entry = getArticle(index);
        View newView = convertView;

        if (newView == null) {
            newView = createView(index, parent);
            ViewHolder viewHolder = new ViewHolder();

            if (newView != null) {
                viewHolder.title = (TextView) newView.findViewById(AppResources.IdRes.titleText);
                viewHolder.subtitle = (TextView) newView.findViewById(AppResources.IdRes.subtitleText);
                // The app-wide typeface, when one is set, is applied once at inflation, so
                // recycled rows keep it.
                Typeface font = AppContext.getTypeface();
                if (font != null) {
                    if (viewHolder.title != null) viewHolder.title.setTypeface(font, Typeface.NORMAL);
                    viewHolder.subtitle.setTypeface(font, Typeface.NORMAL);
                }
                viewHolder.dateLabel = (TextView) newView.findViewById(AppResources.IdRes.dateText);
                viewHolder.image = (ImageView) newView.findViewById(AppResources.IdRes.image);
                viewHolder.time = (TextView) newView.findViewById(AppResources.IdRes.timeText);
                viewHolder.dateLabel = (TextView) newView.findViewById(AppResources.IdRes.dateText);
                viewHolder.author = (TextView) newView.findViewById(AppResources.IdRes.authorText);
                viewHolder.category = (TextView) newView.findViewById(AppResources.IdRes.categoryText);
                // The category label starts hidden; binding later sets its text but never its
                // visibility.
                if (viewHolder.category != null) viewHolder.category.setVisibility(View.GONE);
                newView.setTag(viewHolder);
            }
        }

        if (newView != null) {
            ViewHolder viewHolder = (ViewHolder) newView.getTag();
            if (viewHolder.title != null) {
                viewHolder.title.setText(entry.getUrl());
            }
            if (viewHolder.subtitle != null) {
                viewHolder.subtitle.setText(entry.getTitle());
            }
            if (viewHolder.time != null) {
                viewHolder.time.setText(DateUtils.formatTime(entry.getCreateTime()));
            }
            if (viewHolder.category != null) {
                viewHolder.category.setText(entry.getCategory());
            }

            // Rows without an image URL clear whatever image a recycled view last showed.
            if (viewHolder.image != null && !TextUtils.isEmpty(entry.getImageUrl())) {
                ImageLoader.load(viewHolder.image, entry.getImageUrl(), 20);
            } else if (viewHolder.image != null) {
                viewHolder.image.setImageDrawable(null);
            }
        }
        return newView;
    }


    /**
     * Cached child views of one row. Fields the row layout lacks stay null, which is why binding
     * checks each one.
     */
    class ViewHolder {
        TextView author;
        TextView category;
        TextView subtitle;
        TextView dateLabel;
        TextView time;
        ImageView icon;
        ImageView image;
        TextView title;
        View root;
    }
}
