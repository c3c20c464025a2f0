/*
 * Lists ListenArticle entries for browsing, each with a download button instead of a swipe pane.
 * Counts and items come from the caller's list. getView picks between two layouts by menu id,
 * caches child views in a ViewHolder tag, binds text and image, and wires the button to start a
 * download. Rows whose mp3 is absent are kept in a weak map, and refreshProgress uses it to
 * replace the button with a progress label while a download runs and to hide both when it
 * completes.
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
import java.util.Map;
import java.util.WeakHashMap;

public class ListenFileListAdapter extends ArrayAdapter<ListenArticle> {
    /**
     * Row view to article for rows whose file was missing when last bound. Weak keys let discarded
     * row views drop out by themselves.
     */
    private WeakHashMap<View, ListenArticle> pendingRows = new WeakHashMap<View, ListenArticle>();

    /**
     * Shared with the caller rather than copied.
     */
    private List<ListenArticle> items;

    public ListenFileListAdapter(final Context context, List<ListenArticle> items) {
        super(context, 0);
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public ListenArticle getItem(int position) {
        // Positions outside the list give null rather than an exception.
        return position >= 0 && position < getCount() ? items.get(position) : null;
    }


    /**
     * Clears, refills from l, then rebinds, so the list ends up holding exactly l's items.
     */
    public void addAll(List<ListenArticle> l) {
        items.clear();
        items.addAll(l);
        notifyDataSetChanged();
    }

    /**
     * A null menu id gives listen_item and anything else gives listen_file_item, matching types 0
     * and 1 in getItemViewType. The match is what makes a recycled convertView safe to reuse with
     * its holder.
     */
    public View createView(int position, final ViewGroup parent) {
        View v;
        if (items.get(position).getMenuId() == null)
            v = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.listen_item, parent, false);
        else
            v = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.listen_file_item, parent, false);

        return v;
    }


    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions are excluded from view recycling.
        return position >= 0 && position < getCount() ?
                (items.get(position).getMenuId() == null ? 0 : 1)
                : Adapter.IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        // Equals the number of distinct values from getItemViewType.
        return 2;
    }

    /**
     * Cached child views of one row; a field stays null when its id is not in the inflated layout.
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

        ImageView downloadBtn;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ListenArticle item = getItem(position);

        // A holder is built only for a newly inflated row; reused rows already have one as their
        // tag.
        if (convertView == null) {
            convertView = createView(position, parent);

            final ViewHolder holder = new ViewHolder();

            if (convertView != null) {
                holder.subtitle = (TextView) convertView.findViewById(AppResources.IdRes.subtitle);
                holder.title = (TextView) convertView.findViewById(AppResources.IdRes.title);

                // Applied only on inflation, as recycled rows keep the typeface.
                Typeface typeFace = AppContext.getTypeface();
                if (typeFace != null) {
                    if (holder.subtitle != null)
                        holder.subtitle.setTypeface(typeFace, Typeface.NORMAL);

                    holder.title.setTypeface(typeFace, Typeface.NORMAL);
                }

                holder.numText = (TextView) convertView.findViewById(AppResources.IdRes.num_text);

                holder.mainimage = (ImageView) convertView.findViewById(AppResources.IdRes.main_image);

                holder.downloadBtn = (ImageView) convertView.findViewById(AppResources.IdRes.download_btn);
                holder.dateText = (TextView) convertView.findViewById(AppResources.IdRes.date_text);
                holder.numText = (TextView) convertView.findViewById(AppResources.IdRes.num_text);

                holder.downloadProgress = (TextView) convertView.findViewById(AppResources.IdRes.download_progress);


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

            if (holder.numText != null) {
                holder.numText.setText("" + item.getDownloadCount());
            }

            if (holder.mainimage != null) {
                if (!TextUtils.isEmpty(item.getImgUrl()))
                    ImageLoader.load(holder.mainimage, item.getImgUrl(), 20);
                else
                    holder.mainimage.setImageDrawable(null);
            }


            // Set on every bind so the click downloads the item this row currently shows, not one
            // from an earlier bind of the same view.
            holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadUtils.download(item, getContext());

                }
            });

            // The button is hidden once the file exists, and the row is no longer tracked for an
            // earlier item. Otherwise the row is tracked so refreshProgress can swap the button
            // for the progress text.
            if (FileDownload.isExistFile(item.getMp3path())) {
                holder.downloadBtn.setVisibility(View.GONE);
                holder.downloadProgress.setVisibility(View.GONE);
                pendingRows.remove(convertView);
            } else {
                holder.downloadBtn.setVisibility(View.VISIBLE);
                pendingRows.put(convertView, item);
            }
        }

        return convertView;
    }

    /**
     * Called from outside only. Progress 1 to 99 shows the percentage label and hides the button
     * (for example 30 shows 30%), while 100 or more hides both. Progress of 0 or below hides only
     * the label, leaving the button as getView set it.
     */
    public void refreshProgress() {

        for (Map.Entry<View, ListenArticle> entry : pendingRows.entrySet()) {
            ListenArticle article = entry.getValue();
            int p = DownloadMgr.getDownloadMgr().getProgress(article.getMp3path());

            ViewHolder view = (ViewHolder) entry.getKey().getTag();
            if (p > 0 && p < 100) {
                view.downloadProgress.setText("已下载：" + p + "%");
                view.downloadProgress.setVisibility(View.VISIBLE);
                view.downloadBtn.setVisibility(View.GONE);
            } else if (p >= 100) {
                view.downloadProgress.setVisibility(View.GONE);
                view.downloadBtn.setVisibility(View.GONE);
            } else {
                view.downloadProgress.setVisibility(View.GONE);
            }
        }

    }


}
