/*
 * Serializable chapter record read from JSON, holding a number, name, size and up to four texts:
 * main content with an English text as its fallback, plus Chinese and bilingual texts.
 */
package com.tormevex.etool.book.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BookChapter implements Serializable {
	@Expose
	private Long chapter;
	@Expose
	private String name;
	@Expose
	private String enContent;
	@Expose
	private String chContent;
	@Expose
	private String biContent;
	@Expose
	private Integer size;
	@Expose
	private String contentUrl;
	private boolean isSelected;

	@Expose
	private String content;

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	/**
	 * Size is divided by 1000, so 2048 gives "2.05 KB", with the separator of the default locale;
	 * a null size gives a fixed placeholder text.
	 */
	public String toBookSizeStr() {
		if (size == null)
			return "未知";
		return String.format("%.2f KB", size / 1000d);
	}

	/**
	 * A match needs this chapter number to be non-null and equal to the other's, so two chapters
	 * without numbers never match.
	 */
	public boolean equals(BookChapter b) {
		return chapter != null && chapter.equals(b.getChapter());
	}

	public String getEnContent() {
		return enContent;
	}

	public void setEnContent(String enContent) {
		this.enContent = enContent;
	}

	public String getChContent() {
		return chContent;
	}

	public void setChContent(String chContent) {
		this.chContent = chContent;
	}

	public String getBiContent() {
		return biContent;
	}

	public void setBiContent(String biContent) {
		this.biContent = biContent;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * enContent is returned only when content is null; an empty content string is returned as is.
	 */
	public String getContent() {
		if (content == null)
			return enContent;
		else
			return content;
	}
	
	/**
	 * Takes the other chapter's Chinese and bilingual texts and its resolved content, which is its
	 * enContent when its content is null; number, name and size stay unchanged.
	 */
	public void initContent(BookChapter c){
		setChContent(c.getChContent());
		setBiContent(c.getBiContent());
		setContent(c.getContent());
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getChapter() {
		return chapter;
	}

	public void setChapter(Long chapter) {
		this.chapter = chapter;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

}
