/*
 * Shows ReadCategory entries as list rows, each with a name label and an image loaded by
 * ImageLoader. Like ArticleListAdapter, it keeps the caller's list and passes ArrayAdapter
 * resource 0, so getCount, getItem and getView are all overridden to read that list. Each inflated
 * row has its child views looked up once and kept in a ViewHolder tag.
 */
package com.tormevex.etool.read;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.util.ImageLoader;

import java.util.List;

public class CategoryAdapter extends ArrayAdapter {
    List<ReadCategory> categories;

    public Object getItem(int position) {
        return getCategory(position);
    }

    public CategoryAdapter(Context context, List<ReadCategory> categories) {
        super(context, 0);
        this.categories = categories;
    }

    public View createView(int index, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.categoryListItem, parent, false);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    public ReadCategory getCategory(int index) {
        // Out-of-range positions yield null rather than throwing.
        if (index < 0 || index >= getCount()) return null;
        return categories.get(index);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View newView = convertView;
        if (newView == null) {
            newView = createView(index, parent);
            ViewHolder viewHolder = new ViewHolder();

            if (newView != null) {
                viewHolder.name = (TextView) newView.findViewById(AppResources.IdRes.subtitleText);
                viewHolder.image = (ImageView) newView.findViewById(AppResources.IdRes.image);
                viewHolder.divider = newView.findViewById(AppResources.IdRes.divider);
                newView.setTag(viewHolder);
            }
        }

        // Binding runs on every call, so a recycled row gets this category's name and image.
        ReadCategory item = getCategory(index);
        if (newView != null) {
            ViewHolder viewHolder = (ViewHolder) newView.getTag();
            String name = item.getName();
            // Uppercases only the first character, so "science" becomes "Science"; a one-character
            // name is left unchanged.
            if (name.length() > 1) {
                name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            }
            viewHolder.name.setText(name);
            if (viewHolder.image != null) {
                ImageLoader.load(viewHolder.image, item.getImageUrl());
            }
        }
        return newView;
    }

    /**
     * Only name, image and divider are filled in; subtitle and extra are never assigned here.
     */
    class ViewHolder {
        TextView name;
        TextView subtitle;
        TextView extra;
        ImageView image;
        View divider;
    }
}
