/*
 * Shows the user's books in a grid that shows an empty view when there are no books. On every
 * resume it first passes the cached last-index list from BookDataMan to the adapter, then the
 * favourite list read from the HSQLDataMan database. Tapping a book opens BookDetailActivity
 * unless the adapter is in edit mode; the title view is handed to the adapter for edit mode.
 */
package com.tormevex.etool.book;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.book.data.BooksList;
import com.tormevex.etool.book.db.HSQLDataMan;

import java.util.ArrayList;
import java.util.List;

public class MyBookActivity extends EToolActivity {

    private ArrayList<Book> books = new ArrayList<Book>();
    private GridView gridView;
    private View contentView;
    BookIndexAdapter<Book> adapter;
    private TextView titleView;
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.my_book_activity);
        contentView = findViewById(AppResources.IdRes.content_view);
        gridView = (GridView) findViewById(AppResources.IdRes.book_list);
        // The grid shows this view in place of the items whenever the adapter is empty.
        gridView.setEmptyView(findViewById(AppResources.IdRes.empty_view));
        titleView = (TextView) findViewById(AppResources.IdRes.edit_title);

        setOverScrollMode();
        adapter = new BookIndexAdapter<Book>(this, books);
        // The adapter gets the title view for use in edit mode.
        adapter.setEditTitle(titleView);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode taps do not open details, and a null item is ignored.
                if (adapter.isEditable() == false) {
                    final Book book = adapter.getItem(position);
                    if (book != null) {
                        BookDetailActivity.openBookDetail(book, MyBookActivity.this);
                    }
                }
            }
        });
    }

    @SuppressLint("NewApi")
    public void setOverScrollMode() {
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so changes made in the detail screen show up on return.
        super.onResume();
        loadLocalBooks();
    }

    /**
     * Scrolls back to the first cell and reloads; does nothing before onCreate has set gridView.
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
