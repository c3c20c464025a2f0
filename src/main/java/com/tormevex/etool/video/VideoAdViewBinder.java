package com.tormevex.etool.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.util.Logger;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Binds VideoAdViewModels into list item views, tracking each view's MediaView so visibility
 * changes can start or stop playback.
 */
public class VideoAdViewBinder implements ViewFactory<VideoAdViewModel> {

    /**
     * Map of all the views we have currently created, and the ad actions they are bound to.
     */
    private WeakHashMap<View, VideoAdAction> adsByView = new WeakHashMap<View, VideoAdAction>();

    /**
     * Object that handles visibility tracking for us.
     */
    private VisibilityTracker viewPool;

    /**
     * Static and shared by all binders; weak keys let recycled item views drop out. The MediaView
     * is held weakly too, since it lies inside its item view and would otherwise keep it alive.
     */
    static WeakHashMap<View, WeakReference<MediaView>> mediaViewsByView = new WeakHashMap<View, WeakReference<MediaView>>();

    /**
     * The view IDs to be bound to the elements in the layout.
     */
    private final GridConfig viewIds;

    /**
     * Map of views to a ViewGroupHolder that contains references to View objects within the view.
     */
    private final WeakHashMap<View, ViewGroupHolder> viewHolders;

    // 让列表页视频停止播放
    public void recycleView(View view) {
        // Views with no MediaView are ignored.
        WeakReference<MediaView> mediaView = mediaViewsByView.get(view);
        if (mediaView != null && mediaView.get() != null) {
            mediaView.get().onStop();

        }
    }

    /**
     * @param config The Objects of view IDs to inflate and bind to the adapter.
     */
    public VideoAdViewBinder(GridConfig config) {
        this.viewIds = config;
        viewHolders = new WeakHashMap<View, ViewGroupHolder>();
        // The tracker watches adsByView and calls MediaViewStateListener when items show or hide.
        viewPool = new VisibilityTracker(adsByView, new MediaViewStateListener(this));
    }

    /**
     * Binds first, then lets the model react to the bound view.
     */
    public void bindView(View convertView, int position, VideoAdViewModel item) {
        bindView(convertView, item);
        item.onViewBound(convertView);
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(viewIds.layoutId, viewGroup, false);
    }

    @Override
    public void bindView(View convertView, VideoAdViewModel item) {
        // 初始化的View将会缓存到ViewHolder中
        ViewGroupHolder viewHolder = getViewHolder(convertView, viewIds);
        // Leaves the view untouched if no holder could be made.
        if (viewHolder == null) {
            Logger.info("Could not create NativeViewHolder.");
            return;
        }
        VideoAdAction action = item.createAdAction();
        if (action != null) {
            // A fresh action is created for the map; it equals the checked one since equality is
            // by video URL.
            adsByView.put(convertView, item.createAdAction());// 將廣告動作和渲染動作關聯在一起
        }

        bindHolder(convertView, viewHolder, item, viewIds);
        // Made visible only after binding.
        convertView.setVisibility(View.VISIBLE);
    }

    // Populates the provided view with data about this ad.
    private void bindHolder(View imageView, ViewGroupHolder viewHolder, VideoAdViewModel videoAdModel, GridConfig viewIds) {
        bindFields(imageView, viewIds, videoAdModel);
        bindExtras(imageView, videoAdModel, viewIds);
    }

    /**
     * @param contentIds The collection of view IDs this adapter should bind to.
     * @return A ViewGroupHolder initialized with the provided collection of view IDs.
     */
    ViewGroupHolder getViewHolder(View convertView, GridConfig contentIds) {
        // Holders are cached per view so recycled views skip repeated creation.
        ViewGroupHolder viewHolder = viewHolders.get(convertView);
        if (viewHolder == null) {
            viewHolder = ViewGroupHolder.create(convertView, contentIds);
            viewHolders.put(convertView, viewHolder);
        }
        return viewHolder;
    }

    /**
     * @param view        The View to bind.
     * @param viewIds     The collection of layout IDs to bind to the view.
     * @param videoAdMode The object that will provide us with our data.
     */
    void bindFields(View view, GridConfig viewIds, VideoAdViewModel videoAdMode) {
        // GridConfig fields are used as view ids; any of these may be null when the layout lacks
        // them.
        TextView titleView = (TextView) view.findViewById(viewIds.titleId);
        TextView textView = (TextView) view.findViewById(viewIds.textId);
        TextView callToActionView = (TextView) view.findViewById(viewIds.callToActionId);
        TextView priceView = (TextView) view.findViewById(viewIds.priceId);
        View mainImageView = view.findViewById(viewIds.mainImageId);
        ImageView iconImageView = (ImageView) view.findViewById(viewIds.iconImageId);

        setTextSafely(titleView, videoAdMode.getTitle());
        setTextSafely(textView, videoAdMode.getDescription());
        setTextSafely(callToActionView, videoAdMode.getCallToAction());
        setTextSafely(priceView, videoAdMode.getPrice());

        View mediaLayout = view.findViewById(viewIds.mediaLayoutId);
        // Only a MediaView in that slot gets the video item and cover, and is recorded for
        // visibility handling.
        if (mediaLayout instanceof MediaView) {
            VideoAdAction action = videoAdMode.createAdAction();
            if (action != null) {
                MediaView myMediaView = ((MediaView) mediaLayout);
                myMediaView.setVideoItem(action);
                myMediaView.showCover();
                // Keyed by the item view, the same key used by recycleView and the visibility
                // listener.
                mediaViewsByView.put(view, new WeakReference<MediaView>(myMediaView));
            }
        }
        if (mainImageView instanceof ImageView) {
            videoAdMode.loadCoverImage((ImageView) mainImageView);
        }

        // Null-safe; loadCoverImageFallback ignores a null view.
        videoAdMode.loadCoverImageFallback(iconImageView);
    }

    /**
     * Binds extra views from extras by param key; every extra id must be non-null or intValue
     * throws.
     */
    void bindExtras(View convertView, VideoAdViewModel boundAd, GridConfig viewIds) {
        for (String key : viewIds.extras.keySet()) {
            Integer contentIds = viewIds.extras.get(key);
            View v = convertView.findViewById(contentIds.intValue());
            Object content = boundAd.getParam(key);

            // Cleared first so a recycled view never shows the previous item's image or text.
            if (v instanceof ImageView) {
                ((ImageView) v).setImageDrawable(null);
                boundAd.loadImageForKey(key, (ImageView) v);
            } else if (v instanceof TextView) {
                ((TextView) v).setText(null);

                // Only string values are shown; for a missing key the text stays empty.
                if (content instanceof String) {
                    setTextSafely((TextView) v, (String) content);
                }
            } else {
                Logger.info("View bound to " + key + " should be an instance of " + "TextView or ImageView.");
            }
        }
    }

    /**
     * Clears the text, then sets it only when both view and text are non-null, logging otherwise.
     */
    private void setTextSafely(TextView textView, String text) {
        if (textView == null) {
            Logger.info("Attempted to add text (" + text + ") to null TextView.");
        } else {
            textView.setText(null);

            if (text == null) {
                Logger.info("Attempted to set TextView contents to null.");
            } else {
                textView.setText(text);
            }
        }
    }
}
