package com.tormevex.etool.listen;

import java.io.Serializable;

/**
 * One listening article: its audio (mp3path, also its download and cache key) and its text.
 */
public class ListenArticle implements Serializable {
	/**
	 * Every field is boxed, so any of them, the id included, can be null.
	 */
	private Long id;
	private String title;
	private String imgUrl;
	/**
	 * Keep this stable, because it also names the article's download and cache entry.
	 */
	private String mp3path;
	private String content;
	private Long menuId;
	private String typeName;
	private Long mp3TimeComsume;
	private Integer downloadCount;
	private Long createTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getMp3path() {
		return mp3path;
	}

	public void setMp3path(String mp3path) {
		this.mp3path = mp3path;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getMenuId() {
		return menuId;
	}

	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public Long getMp3TimeComsume() {
		return mp3TimeComsume;
	}

	public void setMp3TimeComsume(Long mp3TimeComsume) {
		this.mp3TimeComsume = mp3TimeComsume;
	}

	public Integer getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(Integer downloadCount) {
		this.downloadCount = downloadCount;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
}
