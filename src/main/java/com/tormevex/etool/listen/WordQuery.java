package com.tormevex.etool.listen;

import com.google.gson.annotations.Expose;

/**
 * A dictionary answer for a word or phrase the reader touched, with where it was touched (x, y as
 * fractions of the page).
 */
public class WordQuery {
	@Expose
	private String word;
	@Expose
	private String mean;
	@Expose
	private String spell;
	@Expose
	private String sentence;
	/**
	 * x and y are kept as strings, not numbers.
	 */
	@Expose
	private String x;
	@Expose
	private String y;
	@Expose
	private long queryTime;

	/**
	 * True when both are there and the phrase is another text than this word.
	 */
	public boolean matchPhrase(WordQuery phrase) {
		// Case is ignored, so "Apple" against "apple" is the same text and gives false.
		return word != null && phrase != null && phrase.getWord() != null && !word.equalsIgnoreCase(phrase.getWord());
	}

	public String getSpeakResourceUrl() {
		return "http://dict.youdao.com/dictvoice?audio=" + word + "&type=2";
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getMean() {
		return mean;
	}

	public void setMean(String mean) {
		this.mean = mean;
	}

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public String getSentence() {
		return sentence;
	}

	public void setSentence(String sentence) {
		this.sentence = sentence;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public long getQueryTime() {
		return queryTime;
	}

	public void setQueryTime(long queryTime) {
		this.queryTime = queryTime;
	}
}
