/*
 * Keeps the favourite book table behind one lazily made instance, which makes sure the table
 * exists on first use. Each statement takes a fresh writable executor, since SqlExecutor closes
 * the database after a query or an argument-bound statement. Books are added only when they have
 * an id and aren't yet favourites. They are read back ordered by id, as Book objects with or
 * without their time, or as a comma-joined id string. They are removed one book or several ids at
 * a time.
 */
package com.tormevex.tushu.database;

import com.tormevex.tushu.bookcache.Book;
import com.tormevex.tushu.bookcache.TimedValue;
import com.tormevex.tushu.translate.GsonHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourite books are stored in the favorite_book table as Book JSON with an added-time value in
 * milliseconds.
 */
public class FavoriteBookDb extends DatabaseManager {
    private static FavoriteBookDb instance;

    private FavoriteBookDb() {
    }

    public static FavoriteBookDb getInstance() {
        if (instance == null) {
            instance = new FavoriteBookDb();
            instance.ensureTable();
        }
        return instance;
    }

    public void ensureTable() {
        try {
            // Any exception from this probe, such as a missing table, leads to creating the table.
            getWritableExecutor().queryList("select id from favorite_book limit 1", new String[]{});
        } catch (Exception e) {
            getWritableExecutor().exec("create table favorite_book(id bigint auto_increment,bookId bigint(20)," +
                    "time bigint(20)," +
                    "title varchar(200),"
                    + "content text, "
                    + "primary key(id));");
        }
    }


    public List<TimedValue> listFavoriteBooks() {
        String sql = "select id,time,content from favorite_book order by id";
        List<String[]> books = getWritableExecutor().queryList(sql, new String[]{});
        List<TimedValue> contents = new ArrayList<TimedValue>();
        for (String[] b : books) {
            // Columns are id, time and content, so index 1 is the time and index 2 the JSON;
            // Long.parseLong throws on a null time.
            String content = b[2];
            Book book = GsonHolder.getInstance().getGson().fromJson(content, Book.class);
            TimedValue<Book> bookEntry = new TimedValue<Book>();
            bookEntry.setValue(book);
            bookEntry.setTimestamp(Long.parseLong(b[1]));
            contents.add(bookEntry);
        }
        return contents;
    }

    public List<Book> listFavoriteBookInfos() {
        String sql = "select id,time,content from favorite_book order by id";
        List<String[]> books = getWritableExecutor().queryList(sql, new String[]{});
        List<Book> contents = new ArrayList<Book>();
        for (String[] b : books) {
            String bookInfo = b[2];
            Book book = GsonHolder.getInstance().getGson().fromJson(bookInfo, Book.class);
            contents.add(book);
        }
        return contents;
    }

    public String getFavoriteBookIds() {
        String sql = "select bookId,time from favorite_book order by id desc";
        List<String[]> ids = getWritableExecutor().queryList(sql, new String[]{});
        StringBuilder sb = new StringBuilder();
        sb.append("");
        for (String[] id : ids) {
            // Each book id is followed by a comma, highest row id first: rows 1 and 2 holding
            // books 30 and 70 give "70,30,". No rows give a zero-length string.
            sb.append(id[0]).append(",");
        }
        return sb.toString();
    }

    public void removeFavorite(Book book) {
        String sql = "delete from favorite_book where bookId = ?";
        // The id is bound as text; the column's integer affinity converts it for the comparison.
        getWritableExecutor().execWithArgs(sql, new String[]{String.valueOf(book.getBookId())});
    }

    public void removeFavorites(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        // One bind placeholder per id
        for (String id : ids) {
            sb.append("?").append(",");
        }
        String buf = sb.toString();
        // Example: ids "4" and "9" build "?,?,", the trailing comma is cut, and the statement
        // becomes in (?,?) with the ids bound in order.
        buf = buf.endsWith(",") ? buf.substring(0, buf.length() - 1) : buf;
        String sql = "delete from favorite_book where bookId  in (" + buf + ")";
        getWritableExecutor().execWithArgs(sql, ids.toArray(new String[0]));
    }

    public void addFavorite(Book book) {
        // A null id would fail when isFavorite unboxes it, so such books are skipped.
        if (book == null || book.getBookId() == null) {
            return;
        }

        if (!isFavorite(book.getBookId())) {
            String sql = "insert into favorite_book(time,title ,bookId,content ) values(?,?,?,?)";
            String time = String.valueOf(System.currentTimeMillis());
            String content = GsonHolder.getInstance().getGson().toJson(book);
            String[] params = new String[]{time, book.getLanguage(), String.valueOf(book.getBookId()), content};
            getWritableExecutor().execWithArgs(sql, params);
        }

    }

    public boolean isFavorite(long bookId) {
        // The id is a primitive long, so only its digits and sign go into the SQL text.
        String sql = "select id,time from favorite_book where bookId = " + bookId;
        List<String[]> list = getWritableExecutor().queryList(sql, new String[]{});
        return list != null && list.size() > 0;
    }
}
