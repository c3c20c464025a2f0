/*
 * Serializable shelf entry holding a title, a name, a book id and a chapter list, with every field
 * marked Expose for Gson.
 */
package com.tormevex.tushu.bookcache;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * One shelf item. Its chapter list holds Book objects, not Chapter objects.
 */
public class BookEntry implements Serializable {
    @Expose
    private String title;
    @Expose
    private Long bookId;
    @Expose
    private String name;
    @Expose
    private List<Book> chapters;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getBookId() {
        return bookId;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public String getDisplayTitle() {
        // A null or zero-length title falls back to name, which may itself be null.
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Book> getChapters() {
        return chapters;
    }

    public void setChapters(List<Book> chapters) {
        this.chapters = chapters;
    }
}
