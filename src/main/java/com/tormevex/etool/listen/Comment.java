package com.tormevex.etool.listen;

/**
 * One comment on a target (a book, article, radio item, ...) named by source and targetId. Lists
 * fill it from the server's JSON through its setters, and its getters give the fields of an
 * insert. toTargetId is "0" for a top-level comment, else the id of the comment it replies to.
 */
public class Comment {
	private Long id;
	private String source;
	private String content;
	private String targetId;
	private String toTargetId;
	private String fromId;
	private String fromLabel;
	private String fromImgUrl;
	/**
	 * This is a primitive, so a comment never filled keeps 0, not null. The same holds for
	 * speakTime and replyCount.
	 */
	private long createTime;
	/**
	 * Boxed, unlike createTime, so it can be null.
	 */
	private Integer contentType;
	private long speakTime;
	private String speakUrl;
	private String imgUrl;
	private int replyCount;
	private String title;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getToTargetId() {
		return toTargetId;
	}

	public void setToTargetId(String toTargetId) {
		this.toTargetId = toTargetId;
	}

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public String getFromLabel() {
		return fromLabel;
	}

	public void setFromLabel(String fromLabel) {
		this.fromLabel = fromLabel;
	}

	public String getFromImgUrl() {
		return fromImgUrl;
	}

	public void setFromImgUrl(String fromImgUrl) {
		this.fromImgUrl = fromImgUrl;
	}

	/**
	 * Milliseconds since the epoch.
	 */
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public Integer getContentType() {
		return contentType;
	}

	public void setContentType(Integer contentType) {
		this.contentType = contentType;
	}

	/**
	 * Length of the voice take in milliseconds.
	 */
	public long getSpeakTime() {
		return speakTime;
	}

	public void setSpeakTime(long speakTime) {
		this.speakTime = speakTime;
	}

	/**
	 * The voice take: a local path before the upload, its URL after.
	 */
	public String getSpeakUrl() {
		return speakUrl;
	}

	public void setSpeakUrl(String speakUrl) {
		this.speakUrl = speakUrl;
	}

	/**
	 * The image: a local path before the upload, its URL after.
	 */
	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getReplyCount() {
		return replyCount;
	}

	/**
	 * The Integer is unboxed here, so null is not accepted.
	 */
	public void setReplyCount(Integer replyCount) {
		this.replyCount = replyCount;
	}

	/**
	 * Changes only this object's count, not the server's.
	 */
	public void addReplyCount() {
		replyCount++;
	}

	/**
	 * The target's title, given with the user's own comments.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
