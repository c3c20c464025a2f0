/*
 * Holds the reading state for one book: the book, its currently selected chapter, and a map from
 * integer keys to strings that callers set and read.
 */
package com.tormevex.etool.book;

import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookChapter;

import java.util.HashMap;
import java.util.Map;

public class BookKernel {

    private Map<Integer, String> spineMap = new HashMap();
    private Book book;
    private BookChapter chapter;

    public BookKernel(Book userBook, BookChapter userChapter) {
        book = userBook;
        chapter = userChapter;
    }

    public void selectChapter(int index) {
        // The index is zero-based into the book's chapter list. An index out of range throws
        // IndexOutOfBoundsException from List.get.
        chapter = book.getChapters().get(index);
    }

    public int getPartSize() {
        return book.getChapters().size();
    }

    public Map<Integer, String> getSpineMap() {
        return spineMap;
    }

    public void setSpineMap(Map<Integer, String> spineMap) {
        this.spineMap = spineMap;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public BookChapter getChapter() {
        return chapter;
    }

    public void setChapter(BookChapter chapter) {
        this.chapter = chapter;
    }


    public String getHtmlUrlByIndex(int inx) {
        // Returns the content of the current chapter, which is the one given to the constructor,
        // setChapter or selectChapter.
        return this.chapter.getContent();
    }
}
