/*
 * Holds one article or list item, filled from the server's JSON and stored back as JSON by
 * BaikeManager in the content column. Boolean helpers classify it by sourceType (video, large
 * picture, plain row) and by status, and treat a null code as no match. Several getters return the
 * same field under different names.
 */
package com.tormevex.etool.baike;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Baike implements Serializable {

	/**
	 * Status codes compared by isArchived and isPending; STATUS_NONE is defined here but no method
	 * in this class checks for it.
	 */
	public static final int STATUS_NONE = 0;

	public static final int STATUS_ACTIVE = 1;

	public static final int STATUS_ARCHIVED = 2;

	/**
	 * Server id; BaikeManager also copies it into the acticleId column, and parseRow overwrites it
	 * from that column after parsing the JSON.
	 */
	@Expose
	private Long articleId;

	@Expose
	private String title;

	/**
	 * Compared with SOURCE_VIDEO and SOURCE_LARGE; null or any other value counts as a plain row.
	 */
	@Expose
	private Integer sourceType;

	@Expose
	private String author;

	@Expose
	private String cover;

	@Expose
	private Integer likeCount;

	@Expose
	private Integer commentCount;

	@Expose
	private Integer status;

	/**
	 * BaikeManager stores this through String.valueOf, so a null time is saved as the text "null".
	 */
	@Expose
	private Long time;

	@Expose
	private String url;

	@Expose
	private String thumbnail;

	@Expose
	private String source;

	@Expose
	private String category;

	@Expose
	private String keywords;

	@Expose
	private String subtitle;

	/**
	 * For a video item, the video URL.
	 */
	@Expose
	private String extra;

	@Expose
	private String videoDuration;

	private Long cacheId;

	/**
	 * Values of sourceType for a video item and a large picture item; others are plain rows.
	 */
	public static final int SOURCE_VIDEO = 2;

	public static final int SOURCE_LARGE = 3;

	public Long getId() {
		// Same value as getArticleId.
		return articleId;
	}

	public boolean isVideo() {
		// The null check comes first, so a missing sourceType returns false instead of throwing on
		// unboxing.
		return sourceType != null && sourceType.intValue() == SOURCE_VIDEO;
	}

	public boolean isLargeItem() {
		return sourceType != null && sourceType.intValue() == SOURCE_LARGE;
	}

	public String getVideoUrl() {
		return extra;
	}

	public String getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(String videoDuration) {
		this.videoDuration = videoDuration;
	}

	/**
	 * The item's picture, also the cover of its video.
	 */
	public String getImageUrl() {
		// Returns the same field as getCover and getCoverUrl.
		return cover;
	}

	public boolean hasImage() {
		// False for both a null and an empty cover.
		return !TextUtils.isEmpty(cover);
	}

	public String getCoverUrl() {
		return cover;
	}

	public String getThumbnailUrl() {
		return thumbnail;
	}

	public boolean isArchived() {
		// True only for status 2; null gives false.
		return status != null && status.intValue() == STATUS_ARCHIVED;
	}

	public boolean isPending() {
		// True only for STATUS_ACTIVE (1); status 0, 2 or null give false.
		return status != null && status.intValue() == STATUS_ACTIVE;
	}

	public Long getArticleId() {
		return articleId;
	}

	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getSourceType() {
		return sourceType;
	}

	public void setSourceType(Integer sourceType) {
		this.sourceType = sourceType;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public Integer getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(Integer likeCount) {
		this.likeCount = likeCount;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

}
