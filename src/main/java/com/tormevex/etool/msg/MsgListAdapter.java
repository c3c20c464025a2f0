/*
 * Binds Msg objects to swipeable rows, each with a left content part and a right action part.
 * Counts and items come from the list passed in, not from ArrayAdapter's own storage;
 * MsgListActivity changes that list and then calls notifyDataSetChanged. Each bind fills a row
 * through a cached ViewHolder and wires the right part to the registered onRightItemClickListener
 * with the row's position. It also sizes both parts.
 */
package com.tormevex.etool.msg;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.view.SwipeListView;

import java.util.List;

public class MsgListAdapter extends ArrayAdapter<Msg> {

    /**
     * Null until setOnRightItemClickListener is called; clicks on the right part are ignored until
     * then.
     */
    onRightItemClickListener mListener = null;

    private List<Msg> items;

    /**
     * Read once from the SwipeListView in the constructor; later changes to that width are not
     * picked up.
     */
    private int rightWidth = 0;

    public MsgListAdapter(Context context, List<Msg> items, SwipeListView mListView) {
        // Resource id 0 and no list are passed, because inflation and data are handled by the
        // overrides below.
        super(context, 0);
        this.items = items;

        rightWidth = mListView.getRightViewWidth();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Msg getItem(int position) {
        // Out-of-range positions yield null instead of throwing.
        if (position >= 0 && position < getCount()) {
            return items.get(position);
        }
        return null;
    }


    public View createView(int position, ViewGroup parent) {
        return (LayoutInflater.from(getContext())).inflate(AppResources.LayoutRes.msgListItem, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // Every valid row is type 1. -1 is Android's ignore value, so views for such positions are
        // not recycled.
        if (position >= 0 && position < getCount())
            return 1;
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep type 1 below the count, as view recycling requires.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Msg item = getItem(position);
        // Views are looked up once per inflated row and cached in the tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            final View grid = createView(position, parent);
            ViewHolder holder = new ViewHolder();
            if (grid != null) {
                holder.subtitle = (TextView) grid.findViewById(AppResources.IdRes.subtitle);
                holder.title = (TextView) grid.findViewById(AppResources.IdRes.title);
                holder.numText = (TextView) grid.findViewById(AppResources.IdRes.numText);
                holder.mainimage = (ImageView) grid.findViewById(AppResources.IdRes.mainImage);
                holder.dateText = (TextView) grid.findViewById(AppResources.IdRes.dateText);
                holder.downloadProgress = (TextView) grid.findViewById(AppResources.IdRes.downloadProgress);
                holder.category = (TextView) grid.findViewById(AppResources.IdRes.category);
                holder.item_left = (RelativeLayout) grid.findViewById(AppResources.IdRes.itemLeft);
                holder.item_right = (RelativeLayout) grid.findViewById(AppResources.IdRes.itemRight);

                grid.setTag(holder);
            }
            convertView = grid;
        }

        if (convertView != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Set again on every bind so the captured position matches the row's current message.
            holder.item_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onRightItemClick(v, position);
                    }
                }
            });


            // Empty fields are cleared, so a recycled row keeps no text or image from its previous
            // message.
            if (holder.mainimage != null && !TextUtils.isEmpty(item.getFromImgUrl())) {
                ImageLoader.load(holder.mainimage, item.getFromImgUrl(), 20);
            } else if (holder.mainimage != null) {
                holder.mainimage.setImageDrawable(null);
            }

            if (!TextUtils.isEmpty(item.getContent())) {
                holder.subtitle.setText(item.getContent());
            } else {
                holder.subtitle.setText("");
            }

            if (!TextUtils.isEmpty(item.getTitle())) {
                // Title takes precedence over fromLabel; both render as "Message from 'X'".
                holder.title.setText("来自'" + item.getTitle() + "'的消息");
            }else if(!TextUtils.isEmpty(item.getFromLabel())){
                holder.title.setText("来自'" + item.getFromLabel() + "'的消息");
            } else {
                holder.title.setText("");
            }

            // the category view marks unread messages
            if (item.isRead()) {
                holder.category.setVisibility(View.GONE);
            } else {
                holder.category.setVisibility(View.VISIBLE);
            }


            // The left part fills the row and the right part gets exactly rightWidth; both are
            // reapplied on each bind.
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            holder.item_left.setLayoutParams(leftParams);

            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            holder.item_right.setLayoutParams(rightParams);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView readedIcon;
        ImageView mainimage;
        TextView numText, dateText, title, category, subtitle;
        View topSeparator;
        TextView downloadProgress;

        RelativeLayout item_left;
        RelativeLayout item_right;

    }

    public interface onRightItemClickListener {
        /**
         * Receives the adapter position of the row whose right part was clicked.
         */
        void onRightItemClick(View v, int position);
    }

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

}
