package com.tormevex.tushu.bookcache;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson target for chapter lists. The list starts empty, so a missing JSON field reads as no
 * chapters.
 */
public class ChapterList {
    @Expose
    private List<Book2> chapters = new ArrayList<Book2>();

    public List<Book2> getChapters() {
        return chapters;
    }

    public void setChapters(List<Book2> chapters) {
        this.chapters = chapters;
    }
}
