/*
 * Fragment form of the user's book grid, working like MyBookActivity. onCreateView inflates the
 * layout, keeps the loading and container views, wires the empty view and gives the adapter the
 * edit title view. Every onResume, and every toTop call, passes the cached last-index list from
 * BookDataMan and then the database favourite list to the adapter's addBooks. Tapping a book opens
 * BookDetailActivity for the fragment's activity unless the adapter is in edit mode.
 */
package com.tormevex.etool.book;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.book.data.BooksList;
import com.tormevex.etool.book.db.HSQLDataMan;

import java.util.ArrayList;
import java.util.List;

public class MyBookFragment extends Fragment {

    private ArrayList<Book> books = new ArrayList<Book>();
    private View loadingView;
    private GridView gridView;
    private View containerView;
    BookIndexAdapter<Book> adapter;
    private TextView titleView;
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(AppResources.LayoutRes.my_book_fragment, container, false);
        // The view with id content_view is kept here as loadingView.
        loadingView = view.findViewById(AppResources.IdRes.content_view);
        containerView = view.findViewById(AppResources.IdRes.container_view);

        gridView = (GridView) view.findViewById(AppResources.IdRes.book_list);
        // The grid shows this view in place of the items whenever the adapter is empty.
        gridView.setEmptyView(view.findViewById(AppResources.IdRes.empty_view));
        titleView = (TextView) view.findViewById(AppResources.IdRes.edit_title);

        setOverScrollMode();
        // Built with getActivity(), so the fragment must be attached when its view is created.
        adapter = new BookIndexAdapter<Book>(getActivity(), books);
        adapter.setEditTitle(titleView);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode taps do not open details, and a null item is ignored.
                if (adapter.isEditable() == false) {
                    final Book book = adapter.getItem(position);
                    if (book != null) {
                        BookDetailActivity.openBookDetail(book, getActivity());
                    }
                }
            }
        });

        return view;
    }

    @SuppressLint("NewApi")
    public void setOverScrollMode() {
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so books added or changed elsewhere show up on return.
        super.onResume();
        loadLocalBooks();
    }

    /**
     * Scrolls back to the first cell and reloads; does nothing before onCreateView has set
     * gridView.
     */
    public void toTop() {
        if (gridView != null) {
            gridView.setSelection(0);
            loadLocalBooks();
        }
    }


    /**
     * The cache goes in first so something shows at once, and the database list follows; a missing
     * cache, or one with no data, is skipped.
     */
    private void loadLocalBooks() {
        BooksList booksList = BookDataMan.getBookDataMan().getCacheLastIndexBook();
        if (booksList != null && booksList.getDatas() != null)
            refreshData(booksList.getDatas());
        List<Book> lastIndexBooks = HSQLDataMan.getDbDataManager().listFavoriteSimpleBook();
        refreshData(lastIndexBooks);
    }

    public void refreshData(List<Book> books) {
       adapter.addBooks(books);
    }

    /**
     * Callback with no arguments, for notice of a deleted book.
     */
    public interface DeleteBookListener {
        public void deleteBook();
    }
}
