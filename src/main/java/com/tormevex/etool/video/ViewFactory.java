/*
 * Creates an item view for a parent, and later binds an item of type T to that view.
 */
package com.tormevex.etool.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract interface ViewFactory<T>
{
    public abstract View createView(Context context, ViewGroup parent);

    public abstract void bindView(View view, T item);
}
