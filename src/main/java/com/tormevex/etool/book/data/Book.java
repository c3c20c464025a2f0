package com.tormevex.etool.book.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * A book as the server sends it: its chapters come without their texts.
 */
public class Book implements Serializable {
	@Expose
	private Long id;
	@Expose
	private String title;
	@Expose
	private String mainImage;
	@Expose
	private List<BookChapter> chapters;
	/**
	 * Bytes; null when the server leaves it out, which toBookSizeStr shows with its fallback text.
	 */
	@Expose
	private Integer size;
	@Expose
	private Integer chapterNum;

	public Long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getMainImage() {
		return mainImage;
	}

	public List<BookChapter> getChapters() {
		return chapters;
	}

	public Integer getChapterNum() {
		return chapterNum;
	}

	public String toBookSizeStr() {
		if (size == null)
			return "未知";
		// Bytes shown as decimal kilobytes, as a chapter shows its size: 2500 gives "2.50 KB".
		return String.format("%.2f KB", size / 1000d);
	}

	/**
	 * The 0-based place of the chapter in this book, matched by chapter id; 0 when it is not found.
	 */
	public int pos(BookChapter chapter) {
		if (chapters != null) {
			for (int i = 0; i < chapters.size(); i++) {
				if (chapters.get(i).equals(chapter)) {
					return i;
				}
			}
		}
		// 0 is also the first chapter's place, so a miss cannot be told apart from a match at
		// index 0.
		return 0;
	}
}
