/*
 * Serializable list of shelf entries for Gson, starting as an empty list rather than null so
 * entries can be added at once.
 */
package com.tormevex.tushu.bookcache;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookShelf implements Serializable {
    @Expose
    private List<BookEntry> books = new ArrayList();

    public List<BookEntry> getBooks() {
        return books;
    }

    public void setBooks(List<BookEntry> books) {
        this.books = books;
    }
}
