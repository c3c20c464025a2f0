/*
 * Backs a list of radios that mixes section-header rows with station rows, telling them apart by a
 * null category. getItemViewType and createView use the same test, so a recycled view handed back
 * to getView always has its row type's layout. getView builds a ViewHolder once per inflated view,
 * keeps it in the view tag, and refills name, date and image on every call. The adapter keeps its
 * own list rather than ArrayAdapter's internal one, which is why getCount and getItem are
 * overridden.
 */
package com.tormevex.etool.radio;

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

public class RadioAdapter<T> extends ArrayAdapter<Radio> {


    /**
     * The adapter changes this list in place through addAll and clear, including the list given to
     * the constructor.
     */
    private List<Radio> items;

    public RadioAdapter(Context context, List<Radio> list) {
        super(context, 0);
        this.items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Radio getItem(int i) {
        // An out-of-range position gives null instead of an exception, which RadioFragment's click
        // handler checks for.
        return i >= 0 && i < getCount() ? items.get(i) : null;
    }

    // Items without a category are section headers.
    public View createView(int type, ViewGroup parent) {
        // The int argument is used as a list position; getView passes the row position.
        if (items.get(type).getCategory() == null) {
            return LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.radio_header_item,
                    parent, false);
        } else {
            return LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.radio_item,
                    parent, false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Headers are type 0 and stations type 1, which matches the count of 2 below.
        if (position < 0 || position >= getCount())
            return Adapter.IGNORE_ITEM_VIEW_TYPE;

        if (items.get(position).getCategory() == null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public void addAll(List<Radio> list) {
        // Replaces rather than appends: old contents are cleared first, then notifyDataSetChanged
        // redraws the list.
        items.clear();
        items.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Radio radio = getItem(position);
        View view = convertView;
        // A holder is attached only when a view is newly inflated; recycled views already carry
        // one in their tag.
        if (view == null) {
            view = createView(position, parent);
            ViewHolder holder = new ViewHolder();
            if (view != null) {
                holder.subtitle = (TextView) view.findViewById(AppResources.IdRes.subtitle);
                holder.title = (TextView) view.findViewById(AppResources.IdRes.title);
                holder.numText = (TextView) view.findViewById(AppResources.IdRes.num_text);
                holder.mainimage = (ImageView) view.findViewById(AppResources.IdRes.main_image);
                holder.dateText = (TextView) view.findViewById(AppResources.IdRes.date_text);
                view.setTag(holder);
            }
        }

        if (view != null) {
            ViewHolder holder = (ViewHolder) view.getTag();
            // Each holder field is null-checked because findViewById returns null when the
            // inflated layout lacks that id.
            if (holder.title != null) {
                holder.title.setText(radio.getName());
            }
            if (holder.dateText != null) {
                holder.dateText.setText(DateUtils.format(radio.getCreateTime()));
            }
            if (holder.mainimage != null && !TextUtils.isEmpty(radio.getImgUrl())) {
                ImageLoader.load(holder.mainimage, radio.getImgUrl(), 20);
            } else if (holder.mainimage != null) {
                holder.mainimage.setImageDrawable(null);
            }
        }
        return view;
    }

    @Override
    public void clear() {
        // Unlike addAll, this does not call notifyDataSetChanged.
        items.clear();
    }

    class ViewHolder {
        TextView title;
        TextView subtitle;
        ImageView mainimage;
        TextView dateText;
        TextView numText;
        ImageView readedIcon;
        View topSeparator;
    }
}
