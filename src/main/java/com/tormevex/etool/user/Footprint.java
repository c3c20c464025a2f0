/*
 * Data record for one user action: a listen, favorite, download, radio play, word query or word
 * collection. Gson serializes it through its @Expose fields. The type field decides which category
 * checks pass and how the title reads.
 */
package com.tormevex.etool.user;

import com.google.gson.annotations.Expose;

public class Footprint {

	/**
	 * Type codes 0 to 2 are listen records, 3 and 4 word records, and 5 radio records.
	 */
	public static final int TYPE_LISTEN = 0;
	public static final int TYPE_LISTEN_FAVOR = 1;
	public static final int TYPE_LISTEN_DOWNLOAD = 2;

	public static final int TYPE_WORD_QUERY = 3;
	public static final int TYPE_WORD_COLLECT = 4;
	public static final int TYPE_RADIO = 5;

	@Expose
	private Integer type;

	/**
	 * For listen and radio records this holds the item id that ItemClickListener opens; the word
	 * factories leave it null.
	 */
	@Expose
	private Long wordId;

	@Expose
	private String word;

	@Expose
	private Long time;

	@Expose
	private String content;

	@Expose
	private String imageUrl;

	/**
	 * Set only through setRecordId; the shown code never fills it from the fid column.
	 */
	@Expose
	private Integer recordId;

	public Integer getRecordId() {
		return recordId;
	}

	public void setRecordId(Integer recordId) {
		this.recordId = recordId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Long getWordId() {
		return wordId;
	}

	public void setWordId(Long wordId) {
		this.wordId = wordId;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDisplayContent() {
		return content;
	}

	/**
	 * type must be non-null, because each comparison unboxes it.
	 */
	public boolean isWordRecord() {
		return type == TYPE_WORD_QUERY || type == TYPE_WORD_COLLECT;
	}

	public boolean isListenRecord() {
		return type == TYPE_LISTEN_FAVOR || type == TYPE_LISTEN || type == TYPE_LISTEN_DOWNLOAD;
	}

	public boolean isRadioRecord() {
		return type == TYPE_RADIO;
	}

	/**
	 * Only the two word types get a prefix; for example, a TYPE_WORD_QUERY record for "apple"
	 * gives 查询单词 ‘apple’, while any other type returns the word unchanged.
	 */
	public String getTitleText() {
		String title = word;
		String tip = null;
		if (type == TYPE_WORD_QUERY) {
			tip = "查询单词";
		} else if (type == TYPE_WORD_COLLECT) {
			tip = "收藏单词";
		}

		if (tip != null) {
			title = tip + " ‘" + word + "’";
		}

		return title;
	}
}
