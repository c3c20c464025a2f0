/*
 * Keeps favorite books in the favorite_book table of the app's own database, each row holding the
 * bookId, the save time in milliseconds, the title and the whole book as Gson JSON. The singleton
 * accessor makes sure the table exists before first use. Reads turn the stored JSON back into Book
 * objects, and saving skips a book whose bookId is already stored. Each operation takes its own
 * DbContext from getSystemDbContext, because every query closes the handle it used.
 */
package com.tormevex.etool.book.db;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.FavoriteBook;

import java.util.ArrayList;
import java.util.List;

public class HSQLDataMan extends DbSupport {

    private static HSQLDataMan instance = null;

    private HSQLDataMan() {

    }

    /**
     * The instance and the table check are made only on the first call; later calls return the
     * same object.
     */
    public static HSQLDataMan getDbDataManager() {
        if (instance == null) {
            instance = new HSQLDataMan();
            instance.checkFavoriteBook();
        }

        return instance;
    }

    // Creates the favorite_book table when querying it fails.
    public void checkFavoriteBook() {
        try {
            // When the table is missing, rawQuery throws and the catch below creates it.
            getSystemDbContext().queryList("select id from favorite_book limit 1", new String[] {});
        } catch (Exception e) {
            // Any exception from the probe, not only a missing table, leads here.
            getSystemDbContext()
                    .execSQL(
                            "create table favorite_book(id bigint auto_increment,bookId bigint(20),time bigint(20),title varchar(200),content text, primary key(id));");
        }
    }

    public List<FavoriteBook> listFavoriteBook() {
        // Columns come back as id, time, content, so index 2 holds the JSON and index 1 the time;
        // a row with a null time makes parseLong throw.
        List<String[]> objs = getSystemDbContext().queryList("select id,time,content from favorite_book order by id", new String[] {});

        List<FavoriteBook> books = new ArrayList<FavoriteBook>();
        for (String[] temp : objs) {
            String json = temp[2];
            Book book = GsonProvider.getInstance().getGson().fromJson(json, Book.class);
            FavoriteBook fb = new FavoriteBook();
            fb.setBook(book);
            fb.setTime(Long.parseLong(temp[1]));
            books.add(fb);

        }

        return books;
    }

    /**
     * Same query as listFavoriteBook, but the saved time is dropped and only the Book is kept.
     */
    public List<Book> listFavoriteSimpleBook() {
        List<String[]> objs = getSystemDbContext().queryList("select id,time,content from favorite_book order by id", new String[] {});

        List<Book> books = new ArrayList<Book>();
        for (String[] temp : objs) {
            String json = temp[2];
            Book book = GsonProvider.getInstance().getGson().fromJson(json, Book.class);
            books.add(book);

        }

        return books;
    }

    public String listBookIds() {
        List<String[]> objs = getSystemDbContext().queryList("select bookId,time from favorite_book order by id desc", new String[] {});

        // Rows come newest id first, and each bookId is followed by a comma: bookIds 3 (id 1) and
        // 7 (id 2) give "7,3,".
        StringBuilder ids = new StringBuilder("");
        for (String[] temp : objs) {
            ids.append(temp[0]).append(",");
        }

        return ids.toString();
    }

    public void deleteFavoriteBook(Book book) {
        getSystemDbContext()
                .executeSQL("delete from favorite_book where bookId = ?", new String[] { String.valueOf(book.getId()) });

    }

    public void deleteFavoriteBook(List<String> bookIds) {
        StringBuilder queryStr = new StringBuilder("");
        // Builds one placeholder per id, and the trailing comma is cut below: three ids give
        // "?,?,?".
        for (int i = 0; i < bookIds.size(); i++) {
            queryStr.append("?").append(",");
        }

        String qStr = queryStr.toString();
        if (qStr.endsWith(",")) {
            qStr = qStr.substring(0, qStr.length() - 1);
        }

        String sql = "delete from favorite_book where bookId  in (" + qStr + ")";
        // The ids are bound as strings in list order to the placeholders.
        getSystemDbContext().executeSQL(sql, bookIds.toArray(new String[0]));

    }

    public void saveFavoriteBook(Book book) {
        // A null book or id returns silently without writing.
        if (book == null || book.getId() == null) {
            return;
        }

        if (!isExistBook(book.getId())) {
            String bookJson = GsonProvider.getInstance().getGson().toJson(book);

            // The order of params matches the column list: time, title, bookId, content.
            String[] params = new String[] { String.valueOf(System.currentTimeMillis()), book.getTitle(), String.valueOf(book.getId()), bookJson };
            getSystemDbContext().executeSQL("insert into favorite_book(time,title ,bookId,content ) values(?,?,?,?)", params);
        }

    }

    public boolean isExistBook(long bookId) {
        // book.getId() is unboxed into this long, which is why saveFavoriteBook checks it for null
        // first.
        String sql = "select id,time from favorite_book where bookId = " + bookId;
        List<String[]> objs = getSystemDbContext().queryList(sql, new String[] {});
        // Any matching row counts as already stored.
        if (objs != null && objs.size() > 0) {
            return true;
        }

        return false;

    }

}
