/*
 * Adapter for radio search results that reads from a list supplied by the caller instead of
 * ArrayAdapter's internal storage. getCount and getItem go to that list, and addAll overwrites it.
 * getView inflates the item_query_listen row layout, keeps its child views in a ViewHolder set as
 * the row's tag, and fills title, duration text, type name and image from the ListenArticle at
 * each position.
 */
package com.tormevex.etool.listen;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.AppContext;
import com.tormevex.etool.AppResources;
import com.tormevex.etool.util.DateUtils;
import com.tormevex.etool.util.ImageLoader;

import java.util.List;

public class QueryListenRadioAdapter extends ArrayAdapter<ListenArticle> {

    /**
     * The constructor stores the caller's list itself, so changes made through addAll are visible
     * in that same list object.
     */
    private List<ListenArticle> items;

    public QueryListenRadioAdapter(Context context,List<ListenArticle> items) {
        // Passing 0 as the resource works because createView inflates rows itself, and the
        // overridden getCount never looks at the superclass's storage.
        super(context, 0);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListenArticle getItem(int position) {
        // Positions below 0 or at or beyond getCount() return null rather than throwing.
        return (position >= 0 && position < getCount()) ? items.get(position) : null;
    }

    public void addAll(List<ListenArticle> items) {
    	// Existing rows are dropped before the new ones are added: after a 5-row search, a
    	// 2-article result leaves exactly 2 rows.
    	this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public View createView(int position, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        return inflater.inflate(AppResources.LayoutRes.item_query_listen, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= 0 && position < getCount() ? 1 : Adapter.IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	ListenArticle entity = getItem(position);

        // findViewById runs only for freshly inflated rows; a recycled row already carries its
        // ViewHolder as its tag.
        if (convertView == null) {
            convertView = createView(position, parent);
            ViewHolder holder = new ViewHolder();
            if (convertView != null) {

            	holder.subtitle = (TextView) convertView.findViewById(AppResources.IdRes.subtitle);
            	holder.title = (TextView) convertView.findViewById(AppResources.IdRes.title);
            	holder.category = (TextView) convertView.findViewById(AppResources.IdRes.category);
            	Typeface typeface = AppContext.getTypeface();
            	// The typeface is set only when a row is inflated, so recycled rows keep the one
            	// they were given.
            	if(typeface != null){
            		if(holder.subtitle != null)
            			holder.subtitle.setTypeface(typeface, Typeface.NORMAL);
            		holder.title.setTypeface(typeface, Typeface.NORMAL);
            	}
            	
            	holder.mainimage = (ImageView) convertView.findViewById(AppResources.IdRes.main_image);
            	
                convertView.setTag(holder);
            }
        }

        if (convertView != null) {
            final ViewHolder holder = (ViewHolder) convertView.getTag();


            if (holder.title != null) {
            	holder.title.setText(entity.getTitle());
            }
            
            if (holder.subtitle != null) {
                // getMp3TimeComsume supplies the duration that DateUtils.formatDuration turns into
                // the subtitle text.
                holder.subtitle.setText(DateUtils.formatDuration(entity.getMp3TimeComsume()));
            }
            
            if (holder.category != null) {
                holder.category.setText(entity.getTypeName());
            }
            
            // The image is loaded only when a URL is present. A recycled row with no URL has the
            // previous row's image cleared.
            if (holder.mainimage != null
            		&& !TextUtils.isEmpty(entity.getImgUrl())) {
            	ImageLoader.load(holder.mainimage, entity.getImgUrl(),20);
            } else if (holder.mainimage != null) {
            	holder.mainimage.setImageDrawable(null);
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView title;
        ImageView readedIcon;
        TextView subtitle;
        TextView numText;
        View topSeparator;
        TextView dateText;
        TextView category;
        
        
        ImageView downloadBtn;
        TextView downloadProgress;
        
        ImageView mainimage;
    }
    
}
