/*
 * Base class for the book list adapters; it keeps its rows in its own items list and checks server
 * result maps before they are used.
 */
package com.tormevex.etool.book;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.tormevex.etool.util.ToastUtil;

import java.util.List;
import java.util.Map;

public abstract class AbstractListAdapter<T> extends ArrayAdapter<T> {
    /**
     * ArrayAdapter gets no list here, so its own add and remove act on a separate empty list;
     * change items instead.
     */
    List<T> items;

    public AbstractListAdapter(Context context, List<T> items) {
        super(context, 0);
        this.items = items;
    }

    /**
     * Passes when the map has no code. A code other than 200, e.g. 500, must be an Integer; it
     * shows msg as a toast and fails.
     */
    public boolean check(Map<String, Object> data) {
        if (data.get("code") != null) {
            int code = ((Integer) data.get("code")).intValue();
            String msg = (String) data.get("msg");
            if (code != 200) {
                ToastUtil.show(getContext(), msg);
                return false;
            }
        }
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return items.get(position);
    }
}
