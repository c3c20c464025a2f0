/*
 * Supplies ListView rows for ListenMenu items held in its own list rather than in ArrayAdapter's
 * storage. It uses two row layouts: a category header for items whose category is null, and a menu
 * row otherwise. getView inflates the layout chosen by createView on first use, caches the child
 * views in a ViewHolder tag, and fills whichever of those views the layout contains. addAll and
 * clear replace or empty the held list and then notify the view.
 */
package com.tormevex.etool.listen;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.util.DateUtils;
import com.tormevex.etool.util.ImageLoader;

import java.util.List;

public class ListenAdapter<T> extends ArrayAdapter<ListenMenu> {
    /**
     * The list passed to the constructor is used directly, so addAll and clear change the caller's
     * list as well.
     */
    private List<ListenMenu> items;

    public ListenAdapter(Context context, List<ListenMenu> items) {
        // It passes 0 as the resource and no items because getCount, getItem and getView all read
        // the items list instead.
        super(context, 0);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListenMenu getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        return position >= 0 && position < getCount() ? items.get(position) : null;
    }

    public View createView(int position, ViewGroup parent) {
        View convertView = null;
        ListenMenu item = items.get(position);
        if (item.getCategory() == null) {
            convertView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.itemListenCategory, parent, false);
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.itemListenMenu, parent, false);
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 matches the category layout and type 1 the menu layout in createView;
        // getViewTypeCount must stay 2 so each kind is recycled only into rows of the same layout.
        if (position >= 0 && position < getCount()) {
            ListenMenu item = items.get(position);
            if (item.getCategory() == null) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return Adapter.IGNORE_ITEM_VIEW_TYPE;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * This replaces rather than appends: the old contents are cleared before the new items are
     * copied in.
     */
    public void addAll(List<ListenMenu> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ListenMenu item = getItem(position);
        if (convertView == null) {
            convertView = createView(position, parent);
            ViewHolder viewHolder = new ViewHolder();
            // A lookup returns null when the inflated layout lacks that id, so each holder field
            // is null-checked before use below.
            if (convertView != null) {
                viewHolder.subtitle = (TextView) convertView.findViewById(AppResources.IdRes.subtitle);
                viewHolder.title = (TextView) convertView.findViewById(AppResources.IdRes.title);
                viewHolder.numText = (TextView) convertView.findViewById(AppResources.IdRes.numText);
                viewHolder.mainimage = (ImageView) convertView.findViewById(AppResources.IdRes.mainImage);
                viewHolder.dateText = (TextView) convertView.findViewById(AppResources.IdRes.dateText);
                convertView.setTag(viewHolder);
            }
        }

        if (convertView != null) {
            // A recycled view keeps the holder set when it was created, and getItemViewType
            // ensures it has the same layout as this position.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder.subtitle != null) {
                // The subtitle shows the item's article count wrapped in the fixed prefix and
                // suffix text.
                viewHolder.subtitle.setText("共" + item.getNum() + "篇");
            }
            if (viewHolder.title != null) {
                viewHolder.title.setText(item.getMenuName());
            }
            if (viewHolder.dateText != null) {
                viewHolder.dateText.setText(DateUtils.formatDate(item.getCreateTime().longValue()));
            }
            if (viewHolder.numText != null) {
                // Concatenating with an empty string turns the numeric count into text for
                // setText.
                viewHolder.numText.setText(item.getDownloadCount() + "");
            }
            if (viewHolder.mainimage != null && !TextUtils.isEmpty(item.getImgUrl())) {
                // The image is loaded only when a URL exists; otherwise a recycled view's earlier
                // picture is cleared.
                ImageLoader.load(viewHolder.mainimage, item.getImgUrl(), 20);
            } else if (viewHolder.mainimage != null) {
                viewHolder.mainimage.setImageDrawable(null);
            }
        }

        return convertView;
    }

    @Override
    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView subtitle;
        TextView title;
        TextView numText;
        ImageView mainimage;
        ImageView readedIcon;
        TextView dateText;
        View topSeparator;
    }
}
