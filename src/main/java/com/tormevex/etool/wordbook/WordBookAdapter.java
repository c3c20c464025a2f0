/*
 * Adapter that draws a mixed list of letter header rows and word rows. It reads from a list it
 * shares with its caller, not from ArrayAdapter's own storage: getCount, getItem and clear are
 * overridden to use that list. getItemViewType splits rows into two layouts so that recycled views
 * match. getView fills a cached ViewHolder with the title, the meaning and a divider that depends
 * on the next row.
 */
package com.tormevex.etool.wordbook;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tormevex.etool.AppResources;

import java.util.List;

public class WordBookAdapter extends ArrayAdapter {
    private List<WordBookEntry> items;

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public WordBookAdapter(Context context, List<WordBookEntry> list) {
        // Passing 0 as the resource works because getView inflates rows itself and never relies on
        // ArrayAdapter's own layout or items.
        super(context, 0);
        items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public WordBookEntry getItemAt(int i) {
        // Positions out of range, including -1 and getCount(), yield null instead of throwing.
        if (i >= 0 && i < getCount())
            return items.get(i);
        else
            return null;
    }

    @Override
    public int getItemViewType(int i) {
        // Headers are type 0 and words type 1; the value must stay within 0 to
        // getViewTypeCount()-1 so that ListView only hands back a recycled view inflated from the
        // matching layout.
        return !getItemAt(i).isHeader() ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public View createItemView(int i, ViewGroup viewgroup) {
        WordBookEntry wordbook = getItemAt(i);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        return wordbook.isHeader() ? inflater.inflate(AppResources.LayoutRes.wordbook_header_item, viewgroup, false)
                : inflater.inflate(AppResources.LayoutRes.wordbook_word_item, viewgroup, false);
    }

    public void addItems(List<WordBookEntry> list) {
        // A null list adds nothing but still notifies, unlike prependItems, which skips the
        // notification in that case.
        if (list != null)
            items.addAll(list);
        notifyDataSetChanged();
    }

    public void prependItems(List<WordBookEntry> list) {
        if (list != null) {
            items.addAll(0, list);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        WordBookEntry wordbook = getItemAt(i);
        // An entry with no word gets a row with an empty title.
        if (wordbook != null) {
            // A view is inflated only when ListView has none to recycle; its child lookups are
            // cached in a ViewHolder stored as the tag, so later binds skip findViewById.
            if (view == null) {
                view = createItemView(i, viewgroup);
                ViewHolder viewholder = new ViewHolder();
                if (view != null) {
                    viewholder.titleView = (TextView) view.findViewById(AppResources.IdRes.title_text);
                    viewholder.subtitleView = (TextView) view.findViewById(AppResources.IdRes.subtitle_text);
                    viewholder.divider = view.findViewById(AppResources.IdRes.divider);
                    view.setTag(viewholder);
                }
            }
            if (view != null) {
                ViewHolder holder = (ViewHolder) view.getTag();
                // Header rows hold the bare initial and show it uppercased, so a header whose word
                // is a displays A.
                if (holder.titleView != null)
                    if (wordbook.isHeader())
                        holder.titleView.setText(wordbook.getWord().toUpperCase());
                    else
                        holder.titleView.setText(wordbook.getWord());
                if (holder.subtitleView != null) {
                    if (!TextUtils.isEmpty(wordbook.getMeaning()))
                        holder.subtitleView.setText(wordbook.getMeaning().replace("\n", "   "));
                    else
                        holder.subtitleView.setText("");
                }
                if (holder.divider != null) {
                    // The divider depends on the row that follows: in header a, ant, apple, header
                    // b, bee it shows under ant and hides under apple, which comes before a
                    // header, and under bee, the last row.
                    wordbook = getItemAt(i + 1);
                    if (wordbook != null && !wordbook.isHeader())
                        holder.divider.setVisibility(View.VISIBLE);
                    else
                        holder.divider.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    @Override
    public void clear() {
        // Clearing the shared list also empties the caller's list, since both refer to the same
        // object.
        items.clear();
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView titleView;
        TextView subtitleView;
        View divider;
    }
}
