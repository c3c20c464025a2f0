package com.tormevex.etool.listen;

/**
 * A category of lessons; the grid shows two a row, the second in right.
 */
public class ListenCategoryItem {
	/**
	 * This item fills the left cell, and right holds the other item of the same row.
	 */
	public ListenCategoryItem right;

	private String title;
	private String category;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
