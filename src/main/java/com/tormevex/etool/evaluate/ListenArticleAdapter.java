/*
 * Binds a list of ListenArticle rows to a list view, each row showing title, type name, download
 * count and cover image. The adapter keeps the caller's list by reference and answers getCount and
 * getItem from it instead of ArrayAdapter's own storage, so the owner can add to that list and
 * call notifyDataSetChanged. getView inflates a row once, caches its child views in a ViewHolder
 * stored as the view's tag, and rebinds every field on reuse.
 */
package com.tormevex.etool.evaluate;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.AppContext;
import com.tormevex.etool.R;
import com.tormevex.etool.listen.ListenArticle;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.view.SwipeListView;

import java.util.List;
import java.util.WeakHashMap;

public class ListenArticleAdapter extends ArrayAdapter {
    private List<ListenArticle> articles;
    private WeakHashMap<View, ListenArticle> articleByView = new WeakHashMap<View, ListenArticle>();
    private int headerCount;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private ItemClickListener listener = null;


    @Override
    public Object getItem(int position) {
        return this.getArticle(position);
    }

    public ListenArticleAdapter(Context context, List<ListenArticle> articles, SwipeListView listView) {
        // Resource id 0 is passed because rows are built by newView and this class's getView, not
        // by ArrayAdapter's own inflation.
        super(context, 0);
        this.articles = articles;
        // Read once here, so headers added to the list view after construction are not counted.
        this.headerCount = listView.getHeaderCount();
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    public ListenArticle getArticle(int position) {
        // Out-of-range positions, negatives included, give null rather than an exception.
        if(position < 0 || position >= getCount())
            return null;
        return articles.get(position);
    }

    public void setArticles(List<ListenArticle> articles){
        // Copies into the list held since construction instead of replacing it, so the owner's
        // reference stays the same list the adapter reads.
        this.articles.clear();
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    public View newView(int position, ViewGroup parent) {
        ListenArticle article = articles.get(position);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is false because the list view attaches the returned rows itself.
        return inflater.inflate(R.layout.listen_evaluate_item, parent, false);

    }

    class ViewHolder {
        TextView titleView;
        TextView typeView;
        ImageView coverView;
        TextView countView;

        View rootView;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListenArticle article = getArticle(position);

        View view = convertView;
        ViewHolder holder = null;

        // Holder and typeface setup run only for a fresh view; a recycled convertView already
        // carries both.
        if (convertView == null) {
            view = this.newView(position, parent);
            holder = new ViewHolder();
            if (view != null) {
                holder.titleView = (TextView) view.findViewById(R.id.item_title_view);
                holder.typeView = (TextView) view.findViewById(R.id.type_view_id);

                Typeface typeface = AppContext.getTypeface();
                if (typeface != null) {
                    if (holder.titleView != null)
                        holder.titleView.setTypeface(typeface, Typeface.NORMAL);
                    holder.typeView.setTypeface(typeface, Typeface.NORMAL);
                }
                holder.coverView = (ImageView) view.findViewById(R.id.item_cover_image);
                holder.countView = (TextView) view.findViewById(R.id.item_count_tv);
                view.setTag(holder);
            }
        }

        if (view != null) {
            holder = (ViewHolder) view.getTag();
            if (holder.titleView != null) {
                holder.titleView.setText(article.getTitle());
            }
            holder.typeView.setText(article.getTypeName());
            // For a count of 12 this shows "12 次下载"; a null count writes an empty string so a
            // recycled row does not keep the previous article's count.
            holder.countView.setText(article.getDownloadCount() != null ? article.getDownloadCount() + " 次下载" : "");

            if (holder.coverView != null) {
                if (!TextUtils.isEmpty(article.getImgUrl())) {
                    ImageLoader.load(holder.coverView, article.getImgUrl(), 100);
                } else {
                    // Clearing the drawable keeps a recycled row from showing the cover of the
                    // article it last displayed.
                    holder.coverView.setImageDrawable(null);
                }
            }

        }
        return view;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
