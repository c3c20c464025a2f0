package com.tormevex.etool.listen;

import java.io.Serializable;

/**
 * A lesson: a menu of listening articles in a category; a null category marks a header row.
 */
public class ListenMenu implements Serializable {
	/**
	 * Boxed like the other numbers, so it can be null.
	 */
	private Long id;
	private String menuName;
	/**
	 * Check this for null before treating a row as a lesson.
	 */
	private String category;
	private Integer num;
	private Long createTime;
	private Integer downloadCount;
	private String imgUrl;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Integer getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(Integer downloadCount) {
		this.downloadCount = downloadCount;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
