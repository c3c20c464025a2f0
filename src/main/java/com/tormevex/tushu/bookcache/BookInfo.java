/*
 * Per-book record that BookCacheManager.cacheBook stores as JSON: the book itself plus copies,
 * which starts at 1, pages and a reading progress value.
 */
package com.tormevex.tushu.bookcache;

import com.google.gson.annotations.Expose;

public class BookInfo {
    @Expose
    private int copies = 1;

    @Expose
    private int pages;

    @Expose
    private Book book;

    @Expose
    private double progress;

    public BookInfo(Book book) {
        this.book = book;
    }

    public boolean matchesBookId(Long bookId) {
        // False when no book is set; a book whose id is null makes equals throw
        // NullPointerException.
        return book != null && book.getBookId().equals(bookId);
    }

    public int getCopies() {
        return copies;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }
}
