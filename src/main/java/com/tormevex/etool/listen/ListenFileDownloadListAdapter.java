/*
 * Lists downloaded ListenArticle entries with a right pane revealed by swiping that deletes a
 * download. Counts and items come from the caller's list, not the ArrayAdapter base storage. Each
 * row shows title, duration, date, category, count, image and a disk-size label. A click on the
 * right pane drops the entry from the list, from the download records and from disk. Rows whose
 * mp3 is still missing are tracked weakly, so refreshProgress can later write a percentage into
 * their progress label.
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

public class ListenFileDownloadListAdapter extends ArrayAdapter<ListenArticle> {
    /**
     * Weak keys on row views: once the list discards a row view, its entry can vanish without
     * explicit removal.
     */
    private WeakHashMap<View, ListenArticle> pendingRows = new WeakHashMap<View, ListenArticle>();

    /**
     * Same list object the caller passed in, so edits here are visible to the caller.
     */
    List<ListenArticle> items;


    /**
     * Captured from the swipe list once, when the adapter is built.
     */
    private int rightWidth;

    public ListenFileDownloadListAdapter(final Context context, List<ListenArticle> items, SwipeListView swipeListView) {
        super(context, 0);
        this.items = items;

        rightWidth = swipeListView.getRightViewWidth();
    }

    public int getCount() {
        return items.size();
    }

    public ListenArticle getItem(int position) {
        // Returns null for positions outside 0 to count-1 instead of throwing.
        return position >= 0 && position < getCount() ? items.get(position) : null;
    }


    /**
     * Clears the held list before copying l in, so the result contains exactly l's items, followed
     * by a rebind.
     */
    public void addAll(List<ListenArticle> l) {
        items.clear();
        items.addAll(l);
        notifyDataSetChanged();
    }

    /**
     * A null menu id inflates listen_item and any other value inflates listen_swipe_item. This
     * must mirror getItemViewType, or a recycled row could carry the wrong layout for its item.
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
        // Type 0 for a null menu id and type 1 otherwise; out-of-range positions are marked to be
        // ignored by recycling.
        return position >= 0 && position < getCount() ?
                (items.get(position).getMenuId() == null ? 0 : 1)
                : Adapter.IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, one per value returned by getItemViewType.
        return 2;
    }

    /**
     * Child-view cache stored as each row's tag. Ids missing from the inflated layout leave their
     * field null.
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

        TextView diskInfo;
        TextView category;


        RelativeLayout item_left;
        RelativeLayout item_right;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ListenArticle item = getItem(position);

        // Views and the holder are only looked up on inflation; a reused row takes its holder from
        // the tag below.
        if (convertView == null) {
            convertView = createView(position, parent);

            final ViewHolder holder = new ViewHolder();

            if (convertView != null) {
                holder.subtitle = (TextView) convertView.findViewById(AppResources.IdRes.subtitle);
                holder.title = (TextView) convertView.findViewById(AppResources.IdRes.title);

                // The typeface is set once here, since a recycled row keeps its fonts.
                Typeface typeFace = AppContext.getTypeface();
                if (typeFace != null) {
                    if (holder.subtitle != null)
                        holder.subtitle.setTypeface(typeFace, Typeface.NORMAL);

                    holder.title.setTypeface(typeFace, Typeface.NORMAL);
                }

                holder.numText = (TextView) convertView.findViewById(AppResources.IdRes.num_text);

                holder.mainimage = (ImageView) convertView.findViewById(AppResources.IdRes.main_image);

                holder.category = (TextView) convertView.findViewById(AppResources.IdRes.category);

                holder.dateText = (TextView) convertView.findViewById(AppResources.IdRes.date_text);
                holder.numText = (TextView) convertView.findViewById(AppResources.IdRes.num_text);

                holder.downloadProgress = (TextView) convertView.findViewById(AppResources.IdRes.download_progress);

                holder.diskInfo = (TextView) convertView.findViewById(AppResources.IdRes.disk_info);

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

            if (holder.category != null) {
                holder.category.setText(item.getTypeName());
            }

            if (holder.dateText != null) {
                holder.dateText.setText(DateUtils.formatDate(item.getCreateTime()));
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

            // Asks the data manager for this item's size string. An empty result leaves the
            // label's current text untouched.
            if (holder.diskInfo != null) {
                String diskInfoStr = ListenDataMan.getListenDataMan().getDownloadListenDiskSizeStr(item);
                if (!TextUtils.isEmpty(diskInfoStr))
                    holder.diskInfo.setText(diskInfoStr);
            }


            // Rebuilt on every bind so the closure holds this row's current position and item. The
            // order is: remove the entry from the held list and rebind, remove the download
            // record, remove the mp3 file by path, then notify the optional listener with the
            // position the item had.
            holder.item_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    items.remove(position);
                    notifyDataSetChanged();

                    ListenDataMan.getListenDataMan().removeDownloadListen(item);

                    FileDownload.removeListenFile(item.getMp3path());

                    if (mListener != null)
                        mListener.onRightItemClick(v, position);
                }
            });

            // The left pane takes the full row width; the right pane is sized to the width
            // reported by the swipe list.
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
            holder.item_left.setLayoutParams(lp1);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(rightWidth, AbsListView.LayoutParams.FILL_PARENT);
            holder.item_right.setLayoutParams(lp2);

            // Rows are tracked only while their mp3 is missing on disk.
            if (!FileDownload.isExistFile(item.getMp3path()))
                pendingRows.put(convertView, item);
        }

        return convertView;
    }

    /**
     * Only invoked by callers, never from inside this adapter. Progress 1 to 99 makes the label
     * visible with the number (for example 7 gives 7%). Progress of 100 or more hides it, and
     * anything at or below 0 changes nothing.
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
     * Null by default, in which case deletion happens without any callback.
     */
    onRightItemClickListener mListener = null;

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }
}
