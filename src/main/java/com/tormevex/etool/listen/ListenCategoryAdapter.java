/*
 * Backs a list of category menu rows, each of which is either a header (an item whose category is
 * null) or a pair of entries: the item itself on the left and its right partner. getItemViewType
 * and createView both test for a null category, so a recycled view always comes back with the
 * layout its row needs. getView fills the left title and, when the row has one, the right title,
 * and wires each tap to ListenForwardHelper.toListenCategoryActivity. The constructor passes no
 * objects to ArrayAdapter, so count and lookup are overridden to read the items field instead.
 */
package com.tormevex.etool.listen;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tormevex.etool.AppResources;

import java.util.List;

public class ListenCategoryAdapter<T> extends ArrayAdapter<ListenCategoryItem> {

    /**
     * The caller's list is kept and changed in place by addAll and clear. ArrayAdapter's own
     * storage stays empty.
     */
    private List<ListenCategoryItem> items;

    public ListenCategoryAdapter(Context context, List<ListenCategoryItem> items) {
        super(context, 0);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListenCategoryItem getItem(int i) {
        // An out-of-range index, such as -1 or getCount(), returns null instead of throwing.
        if (i < 0 || i >= getCount()) {
            return null;
        }

        return items.get(i);
    }

    /**
     * Header rows inflate the right-hand layout and pair rows the normal one. This choice must
     * agree with getItemViewType, or a recycled view could be bound to the wrong layout.
     */
    public View createView(int position, ViewGroup parent) {
        ListenCategoryItem item = items.get(position);
        if (item.getCategory() == null) {
            return LayoutInflater.from(getContext()).inflate(AppResources.layout.news_category_item_list_right, parent, false);
        }

        return LayoutInflater.from(getContext()).inflate(AppResources.layout.news_category_item_list, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= getCount()) {
            // Such a view is never recycled.
            return Adapter.IGNORE_ITEM_VIEW_TYPE;
        }

        ListenCategoryItem item = items.get(position);
        // Type 0 is a header and type 1 is a pair row. getViewTypeCount returns 2 to match.
        if (item.getCategory() == null) {
            return 0;
        }
        return 1;

    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Replaces the contents rather than appending: the list is cleared first and then refilled.
     */
    public void addAll(List<ListenCategoryItem> datas) {
        items.clear();
        items.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ListenCategoryItem item = getItem(position);

        View itemView = convertView;
        // A holder is built only when a view is newly inflated. Recycled views reuse the tag set
        // here.
        if (itemView == null) {
            itemView = createView(position, parent);
            ViewHolder holder = new ViewHolder();
            if (itemView != null) {

                holder.title = (TextView) itemView.findViewById(AppResources.id.newsListTitle);
                holder.title2 = (TextView) itemView.findViewById(AppResources.id.newsListTitle2);
                itemView.setTag(holder);
            }
        }

        if (itemView != null) {
            ViewHolder holder = (ViewHolder) itemView.getTag();
            if (holder.title != null) {
                holder.title.setText(item.getTitle());
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String category = item.getTitle();
                        // Taps act only when the item has a non-empty category, so header rows
                        // ignore them. The title text is what gets passed on as the category.
                        if (!TextUtils.isEmpty(item.getCategory())) {
                            ListenForwardHelper.toListenCategoryActivity((Activity) getContext(), category);
                        }
                    }
                });
            }

            // A recycled view may still show an earlier row's right title and listener. When this
            // row has no partner, the right title is hidden and its listener removed.
            if (holder.title2 != null && item.right != null) {
                holder.title2.setText(item.right.getTitle());
                holder.title2.setVisibility(View.VISIBLE);
                holder.title2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String category = item.right.getTitle();
                        ListenForwardHelper.toListenCategoryActivity((Activity) getContext(), category);
                    }
                });
            } else if (holder.title2 != null) {
                holder.title2.setVisibility(View.GONE);
                holder.title2.setOnClickListener(null);
            }
        }
        return itemView;
    }

    /**
     * Empties the list without calling notifyDataSetChanged. The caller must notify.
     */
    @Override
    public void clear() {
        items.clear();
    }


    class ViewHolder {
        TextView title;
        TextView title2;
        View topSeparator;
    }

}
