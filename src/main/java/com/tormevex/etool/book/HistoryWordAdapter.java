/*
 * List adapter that shows each history word in a history_word_item row. A ViewHolder stored in the
 * row's tag keeps the word TextView, so recycled rows skip findViewById.
 */
package com.tormevex.etool.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;

import java.util.List;

public class HistoryWordAdapter<T> extends AbstractListAdapter<String> {
    public HistoryWordAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    public View createView(int position, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.history_word_item, parent, false);
    }

    /**
     * A row is inflated only when none is recycled; the holder is then read from the tag for both
     * new and recycled rows, and the item's text is put into wordText.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = createView(position, parent);
            holder = new ViewHolder();
            // The tag is set only on a non-null view, and the later lookup is guarded the same
            // way.
            if (view != null) {
                holder.wordText = (TextView) view.findViewById(AppResources.IdRes.word_text);
                view.setTag(holder);
            }
        }
        String bookWord = getItem(position);
        if (view != null) {
            holder = (ViewHolder) view.getTag();
            holder.wordText.setText(bookWord);
        }
        return view;
    }

    class ViewHolder {
        View itemContainer;
        ImageView leftIcon;
        ImageView rightIcon;
        TextView wordText;
        TextView subtitleText;
        TextView extraText;
    }
}
