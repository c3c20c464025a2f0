/*
 * Gson holder for a chapter list whose items are typed as Book, starting empty rather than null.
 */
package com.tormevex.tushu.bookcache;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class ChapterList {
    @Expose
    private List<Book> chapters = new ArrayList<Book>();

    public List<Book> getChapters() {
        return chapters;
    }

    public void setChapters(List<Book> chapters) {
        this.chapters = chapters;
    }
}
