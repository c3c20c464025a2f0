package com.tormevex.etool.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.util.Logger;

/**
 * References to the views of one item view, looked up once by the ids of a GridConfig. Any of
 * them is null when the layout lacks it.
 */
class ViewGroupHolder {
    View mainView;
    TextView titleView;
    TextView textView;
    TextView callToActionView;
    TextView priceView;
    View mainImageView;
    ImageView iconImageView;
    View mediaLayout;

    private ViewGroupHolder() {
    }

    /**
     * Returns null when a view in a slot is not of the type the slot needs.
     */
    static ViewGroupHolder create(View view, GridConfig config) {
        ViewGroupHolder holder = new ViewGroupHolder();
        holder.mainView = view;
        try {
            // findViewById returns null for an absent id, and casting null succeeds. A missing
            // view therefore leaves its slot null instead of failing.
            holder.titleView = (TextView) view.findViewById(config.titleId);
            holder.textView = (TextView) view.findViewById(config.textId);
            holder.callToActionView = (TextView) view.findViewById(config.callToActionId);
            holder.priceView = (TextView) view.findViewById(config.priceId);
            // Typed as plain View, so any view type fits here. Only the TextView and ImageView
            // slots can fail the cast.
            holder.mainImageView = view.findViewById(config.mainImageId);
            holder.iconImageView = (ImageView) view.findViewById(config.iconImageId);
            holder.mediaLayout = view.findViewById(config.mediaLayoutId);
            return holder;
        } catch (ClassCastException e) {
            Logger.warn("Could not cast from id in GridConfig to expected View type");
            // One mistyped slot discards the whole holder.
            return null;
        }
    }
}
