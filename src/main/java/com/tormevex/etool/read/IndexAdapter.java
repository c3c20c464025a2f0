/*
 * Supplies the home screen's list rows below its header. The adapter reads its own list and
 * ignores ArrayAdapter storage, and replaceItems swaps that list's contents in place before
 * refreshing. Each row shows title, URL, category and a cover image, and its child views are
 * cached in an IndexViewHolder set as the view's tag.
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
import com.tormevex.etool.R;
import com.tormevex.etool.util.ImageLoader;

import java.util.List;

public class IndexAdapter extends ArrayAdapter {

    private List<ReadItem> items;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public IndexAdapter(Context context, List<ReadItem> items) {
        // The superclass gets no data, so its storage stays empty; getCount and getItem are
        // overridden to read items.
        super(context, 0);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null for any position outside 0..size-1, which IndexItemClickListener relies on
     * after it shifts positions by one for the header.
     */
    public ReadItem getItemAt(int position) {
        return (position >= 0 && position < getCount()) ? items.get(position) : null;
    }


    /**
     * Copies the new rows into the existing list instead of replacing the reference, then notifies
     * the list view; an empty argument leaves the list empty.
     */
    public void replaceItems(List<ReadItem> items) {
        this.items.clear();
        this.items.addAll(items);

        this.notifyDataSetChanged();
    }

    public View createItemView(int pos, ViewGroup parent) {

        ReadItem item = items.get(pos);
        return LayoutInflater.from(getContext()).inflate(R.layout.list_item_indexpage, parent, false);
    }

    @Override
    public int getItemViewType(int position) {

        // Each in-range row is type 1 and any other position -1
        // (AdapterView.ITEM_VIEW_TYPE_IGNORE); with getViewTypeCount at 2, type 1 is a valid
        // recycling bucket.
        if (position >= 0 && position < getCount()) {
            ReadItem item = items.get(position);
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Rows are reused through the holder in the tag. The cover image is cleared when there is no
     * URL, so a reused row never keeps an older image.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReadItem item = getItemAt(position);
        View rootView = convertView;

        IndexViewHolder holder = null;

        if (rootView == null) {

            rootView = createItemView(position, parent);
            holder = new IndexViewHolder();
            if (rootView != null) {
                // The news_url view shows the URL and subtitle shows the title, as bound below.
                holder.urlText = (TextView) rootView.findViewById(R.id.news_url);
                holder.titleText = (TextView) rootView.findViewById(R.id.subtitle);

                holder.categoryText = (TextView) rootView.findViewById(R.id.category);

                // The title typeface, when available, is set once at inflation and stays with the
                // row when it is recycled.
                Typeface typeface = AppContext.getTitleTypeface();
                if (typeface != null) {

                    if (holder.urlText != null) {
                        holder.urlText.setTypeface(typeface, Typeface.NORMAL);
                    }

                    holder.titleText.setTypeface(typeface, Typeface.NORMAL);

                }

                holder.coverImage = (ImageView) rootView.findViewById(R.id.imageview);


                rootView.setTag(holder);

            }

        }
        if (rootView != null) {
            // New and recycled rows both take the holder from the tag, so the same binding code
            // runs for each.
            holder = (IndexViewHolder) rootView.getTag();

            if (holder.titleText != null) {
                holder.titleText.setText(item.getTitle());
            }

            if (holder.urlText != null) {
                holder.urlText.setText(item.getUrl());
            }

            if(holder.categoryText != null){
                holder.categoryText.setText(item.getCategory());
            }

            if (holder.coverImage != null && !TextUtils.isEmpty(item.getImageUrl())) {
                ImageLoader.load(holder.coverImage, item.getImageUrl(), 20);
            } else if (holder.coverImage != null) {
                holder.coverImage.setImageDrawable(null);
            }

        }

        return rootView;
    }


    /**
     * getView fills only titleText, urlText, categoryText and coverImage; the other fields stay
     * null.
     */
    class IndexViewHolder {

        View rootView;

        TextView headerText;

        TextView titleText;
        TextView urlText;

        ImageView badgeImage;

        ImageView coverImage;

        TextView extraText;

        TextView footerText;

        TextView categoryText;

        ImageView iconImage;

    }

}
