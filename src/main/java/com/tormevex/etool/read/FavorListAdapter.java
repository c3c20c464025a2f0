/*
 * Supplies rows for the swipeable favorites list, where each row is a content area plus a
 * right-side delete area whose width comes from the SwipeListView. The row list is the same List
 * object the activity fills, so the activity's clear or addAll followed by notifyDataSetChanged
 * decides what is shown. getView inflates a row once, caches its child views in a FavorViewHolder
 * tag, and rebinds URL, title, date, category and cover on every call. A tap on the delete area
 * goes through DeleteClickListener, which removes the row from this list and then calls the
 * registered OnDeleteListener.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormevex.etool.AppContext;
import com.tormevex.etool.R;
import com.tormevex.etool.util.DateUtils;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.view.SwipeListView;

import java.util.List;
import java.util.WeakHashMap;

public class FavorListAdapter extends ArrayAdapter {

    private WeakHashMap<View, ReadItem> viewMap = new WeakHashMap<>();

    /**
     * Width given to every row's delete area, read once from the list view when the adapter is
     * built.
     */
    private int itemWidth;

    /**
     * Package-visible so DeleteClickListener can remove rows; the constructor stores the caller's
     * reference, so this list and the activity's list are one object.
     */
    List<ReadItem> items;

    /**
     * Stays null until setOnDeleteListener is called; DeleteClickListener checks for null before
     * using it.
     */
    OnDeleteListener listener = null;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public FavorListAdapter(Context context, List<ReadItem> items, SwipeListView listView) {
        // The superclass gets no data, so ArrayAdapter's own storage stays empty; getCount and
        // getItem read items instead.
        super(context, 0);

        this.items = items;
        itemWidth = listView.getRightViewWidth();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null instead of throwing for a position outside 0..size-1, e.g. -1, or 3 in a
     * three-item list.
     */
    public ReadItem getItemAt(int position) {
        return (position >= 0 && position < getCount()) ? items.get(position) : null;
    }

    public View createItemView(int pos, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.list_item_favorite, parent, false);

    }

    @Override
    public int getItemViewType(int position) {

        // Each in-range row is type 1 and any other position -1, the value of
        // AdapterView.ITEM_VIEW_TYPE_IGNORE; with getViewTypeCount at 2, type 1 is a valid
        // recycling bucket.
        return (position >= 0 && position < getCount()) ? 1 : -1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReadItem item = getItemAt(position);
        View rootView = convertView;

        FavorViewHolder holder = null;

        // New rows are inflated and their child views looked up once; the holder is stored as the
        // tag so recycled rows skip findViewById.
        if (rootView == null) {

            rootView = createItemView(position, parent);
            holder = new FavorViewHolder();
            if (rootView != null) {

                // The news_url view shows the article's URL and subtitle shows its title, as bound
                // below.
                holder.titleText = (TextView) rootView.findViewById(R.id.news_url);

                holder.subtitleText = (TextView) rootView.findViewById(R.id.subtitle);

                Typeface typeface = AppContext.getTypeface();
                // The app typeface, when set, is applied only when the row is inflated, and
                // recycled rows keep it.
                if (typeface != null) {
                    if (holder.titleText != null) {
                        holder.titleText.setTypeface(typeface, Typeface.NORMAL);
                    }

                    holder.subtitleText.setTypeface(typeface, Typeface.NORMAL);

                }

                holder.authorText = (TextView) rootView.findViewById(R.id.author);

                holder.coverImage = (ImageView) rootView.findViewById(R.id.imageview);

                holder.dateText = (TextView) rootView.findViewById(R.id.date);

                holder.authorText = (TextView) rootView.findViewById(R.id.author);

                holder.remarkText = (TextView) rootView.findViewById(R.id.remark);

                holder.categoryText = (TextView) rootView.findViewById(R.id.category);

                holder.contentLayout = (RelativeLayout) rootView.findViewById(R.id.content);
                holder.deleteLayout = (RelativeLayout) rootView.findViewById(R.id.delete);

                rootView.setTag(holder);

            }

        }
        if (rootView != null) {
            // New and recycled rows both read the holder back from the tag, so binding runs the
            // same way for each.
            holder = (FavorViewHolder) rootView.getTag();

            if (holder.titleText != null) {
                holder.titleText.setText(item.getUrl());
            }
            if (holder.subtitleText != null) {
                holder.subtitleText.setText(item.getTitle());
            }
            if (holder.dateText != null) {
                holder.dateText.setText(DateUtils.format(item.getCreateTime()));
            }
            if (holder.categoryText != null) {
                holder.categoryText.setText(item.getCategory());
            }

            // Clearing the cover when the URL is empty keeps a recycled row from showing another
            // article's picture.
            if (holder.coverImage != null && !TextUtils.isEmpty(item.getImageUrl())) {
                ImageLoader.load(holder.coverImage, item.getImageUrl(), 20);
            } else if (holder.coverImage != null) {
                holder.coverImage.setImageDrawable(null);
            }


            // A fresh listener is attached on each bind, so a recycled row deletes its current
            // position and not the position it was first built for.
            holder.deleteLayout.setOnClickListener(new DeleteClickListener(this, position));

            // Layout params are reset on each bind: the content fills the row and the delete area
            // takes itemWidth.
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            holder.contentLayout.setLayoutParams(contentParams);
            LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(itemWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            holder.deleteLayout.setLayoutParams(deleteParams);

        }

        return rootView;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Called after the row has already been removed from items; position is the index the row had
     * before removal.
     */
    public interface OnDeleteListener {
        void onDelete(View view, int position);
    }

    /**
     * Caches a row's child views; any field with no lookup in getView stays null.
     */
    class FavorViewHolder {

        View rootView;

        ImageView iconImage;

        TextView categoryText;

        TextView authorText;

        TextView dateText;

        ImageView coverImage;

        TextView remarkText;

        TextView titleText;

        TextView subtitleText;

        RelativeLayout contentLayout;
        RelativeLayout deleteLayout;


    }


}
