/*
 * Binds favourited ListenArticle entries to list rows, each with a right pane revealed by swiping
 * that removes the entry. The adapter reads its count and items from the caller's list, so the
 * ArrayAdapter base storage stays empty. getView inflates one of two layouts, chosen by whether
 * the article has a menu id, and caches the child views in a ViewHolder stored as the row's tag.
 * It then fills the text and image and wires the right pane. Rows whose mp3 is not on disk go into
 * pendingRows, where refreshProgress later updates their progress label.
 */
package com.tormevex.etool.listen;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormevex.etool.AppContext;
import com.tormevex.etool.AppResources;
import com.tormevex.etool.util.DateUtils;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.view.SwipeListView;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ListenFavorListAdapter extends ArrayAdapter<ListenArticle> {
    /**
     * Maps each row view to the article it showed while that article's mp3 was missing. The weak
     * keys let discarded row views drop out without explicit removal.
     */
    private WeakHashMap<View, ListenArticle> pendingRows = new WeakHashMap<View, ListenArticle>();

    /**
     * Held by reference, not copied, so removals and addAll here also change the caller's list.
     */
    List<ListenArticle> items;


    /**
     * Read once from the swipe list at construction and applied to every row's right pane, so
     * later changes on the list side are not picked up.
     */
    private int rightWidth;

    public ListenFavorListAdapter(final Context context, List<ListenArticle> items, SwipeListView swipeListView) {
        super(context, 0);
        this.items = items;

        rightWidth = swipeListView.getRightViewWidth();
    }

    public int getCount() {
        return items.size();
    }

    public ListenArticle getItem(int position) {
        // Out-of-range positions give null instead of throwing; for example, position 5 with 5
        // items returns null.
        return position >= 0 && position < getCount() ? items.get(position) : null;
    }


    /**
     * Replaces rather than appends: the held list is emptied, refilled from l, and the list view
     * is told to rebind.
     */
    public void addAll(List<ListenArticle> l) {
        items.clear();
        items.addAll(l);
        notifyDataSetChanged();
    }

    /**
     * Uses the same test as getItemViewType: a null menu id gives listen_item (type 0), anything
     * else gives listen_swipe_item (type 1). Keeping the two in step lets getView assume that a
     * recycled convertView already has the matching layout and holder.
     */
    public View createView(int position, final ViewGroup parent) {
        View v;
        if (items.get(position).getMenuId() == null)
            v = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.listen_item, parent, false);
        else
            v = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.listen_swipe_item, parent, false);

        return v;
    }


    @Override
    public int getItemViewType(int position) {
        // Returning IGNORE_ITEM_VIEW_TYPE for out-of-range positions keeps the list from recycling
        // views for them.
        return position >= 0 && position < getCount() ?
                (items.get(position).getMenuId() == null ? 0 : 1)
                : Adapter.IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType returns, 0 and 1.
        return 2;
    }

    /**
     * Child views looked up once per inflated row. Any field whose id is absent from the chosen
     * layout stays null, which is why binding checks for null.
     */
    class ViewHolder {
        View topSeparator;
        TextView title;
        TextView subtitle;
        ImageView mainimage;
        ImageView readedIcon;

        TextView dateText;
        TextView numText;

        TextView downloadProgress;

        TextView category;


        RelativeLayout item_left;
        RelativeLayout item_right;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ListenArticle item = getItem(position);

        // Only a freshly inflated row gets a new holder; a recycled row already carries the holder
        // set in this branch.
        if (convertView == null) {
            convertView = createView(position, parent);

            final ViewHolder holder = new ViewHolder();

            if (convertView != null) {
                holder.subtitle = (TextView) convertView.findViewById(AppResources.IdRes.subtitle);
                holder.title = (TextView) convertView.findViewById(AppResources.IdRes.title);

                // The app-wide typeface is applied once at inflation rather than on every bind,
                // because reused rows keep it.
                Typeface typeFace = AppContext.getTypeface();
                if (typeFace != null) {
                    if (holder.subtitle != null)
                        holder.subtitle.setTypeface(typeFace, Typeface.NORMAL);

                    holder.title.setTypeface(typeFace, Typeface.NORMAL);
                }

                holder.numText = (TextView) convertView.findViewById(AppResources.IdRes.num_text);

                holder.mainimage = (ImageView) convertView.findViewById(AppResources.IdRes.main_image);

                holder.dateText = (TextView) convertView.findViewById(AppResources.IdRes.date_text);
                holder.numText = (TextView) convertView.findViewById(AppResources.IdRes.num_text);

                holder.downloadProgress = (TextView) convertView.findViewById(AppResources.IdRes.download_progress);

                holder.category = (TextView) convertView.findViewById(AppResources.IdRes.category);

                holder.item_left = (RelativeLayout) convertView.findViewById(AppResources.IdRes.item_left);
                holder.item_right = (RelativeLayout) convertView.findViewById(AppResources.IdRes.item_right);


                convertView.setTag(holder);
            }
        }

        if (convertView != null) {
            final ViewHolder holder = (ViewHolder) convertView.getTag();

            if (holder.subtitle != null) {
                holder.subtitle.setText(DateUtils.formatDuration(item.getMp3TimeComsume()));
            }

            if (holder.title != null) {
                holder.title.setText(item.getTitle());
            }

            if (holder.dateText != null) {
                holder.dateText.setText(DateUtils.formatDate(item.getCreateTime()));
            }
            if (holder.category != null) {
                holder.category.setText(item.getTypeName());
            }

            if (holder.numText != null) {
                holder.numText.setText("" + item.getDownloadCount());
            }

            if (holder.mainimage != null) {
                if (!TextUtils.isEmpty(item.getImgUrl()))
                    ImageLoader.load(holder.mainimage, item.getImgUrl(), 20);
                else
                    holder.mainimage.setImageDrawable(null);
            }

            // A new listener is set on each bind so it captures this bind's position and item. A
            // click removes the entry at that position from the held list, rebinds, toggles the
            // favourite flag for the item, then reports the old position to the optional listener.
            holder.item_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    items.remove(position);
                    notifyDataSetChanged();

                    ListenDataMan.getListenDataMan().toggleFavor(item);

                    if (mListener != null)
                        mListener.onRightItemClick(v, position);
                }
            });

            // The left pane fills the row, and the right pane gets the fixed width taken from the
            // swipe list.
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
            holder.item_left.setLayoutParams(lp1);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(rightWidth, AbsListView.LayoutParams.FILL_PARENT);
            holder.item_right.setLayoutParams(lp2);

            // Only rows whose mp3 is not yet on disk are tracked for progress updates.
            if (!FileDownload.isExistFile(item.getMp3path()))
                pendingRows.put(convertView, item);
        }

        return convertView;
    }

    /**
     * The adapter never calls this itself, so labels change only when a caller invokes it. For
     * each tracked row, a progress of 1 to 99 shows the percentage (42 ends the label in 42%). A
     * progress of 100 or more hides the label, and 0 or below leaves it as it was.
     */
    public void refreshProgress() {

        for (Map.Entry<View, ListenArticle> entry : pendingRows.entrySet()) {
            ListenArticle article = entry.getValue();
            int p = DownloadMgr.getDownloadMgr().getProgress(article.getMp3path());

            ViewHolder view = (ViewHolder) entry.getKey().getTag();
            if (p > 0 && p < 100) {
                view.downloadProgress.setText("已下载：" + p + "%");
                view.downloadProgress.setVisibility(View.VISIBLE);
            } else if (p >= 100) {
                view.downloadProgress.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Optional; while it is null, right-pane clicks only update the list and the favourites.
     */
    onRightItemClickListener mListener = null;

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }
}
