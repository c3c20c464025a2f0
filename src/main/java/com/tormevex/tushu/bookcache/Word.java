/*
 * A vocabulary entry whose @Expose fields map word data from JSON. Category, note and tag lack
 * @Expose, so a Gson built to require the annotation leaves them out. The helpers compare words
 * and build a pronunciation URL.
 */
package com.tormevex.tushu.bookcache;

import com.google.gson.annotations.Expose;

public class Word
{
	@Expose
	private Long wordId;
	@Expose
	private String word;
	@Expose
	private String phonetic;	// 音标
	@Expose
	private String sentence;
	@Expose
	private String translation;
	@Expose
	private Long updateTime;
	@Expose
	private String meaning;

	private String category;
	private String note;
	private String tag;

	public Word()
	{
	}
	
	public boolean isDifferentWord(Word w)
	{
		// Case-insensitive, so "Apple" against "apple" is false. It is false when either this word
		// or w is null, but true when only w's word is null.
		return word != null && w != null && !word.equalsIgnoreCase(w.getWord());
	}

	public String getMeaning()
	{
		return meaning;
	}

	public void setMeaning(String meaning)
	{
		this.meaning = meaning;
	}

	public String getCategory()
	{
		return category;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}

	public String getNote()
	{
		return note;
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	public String getWord()
	{
		return word;
	}

	public void setWord(String word)
	{
		this.word = word;
	}

	public String getPhonetic()
	{
		return phonetic;
	}

	public void setPhonetic(String phonetic)
	{
		this.phonetic = phonetic;
	}

	public String getSentence()
	{
		return sentence;
	}

	public void setSentence(String sentence)
	{
		this.sentence = sentence;
	}

	public String getVoiceUrl()
	{
		// Inserts the word text unchanged into a fixed query string; a null word appears as
		// "null".
		return "http://dict.youdao.com/dictvoice?audio=" + word + "&type=2";
	}

	public void setTranslation(String translation)
	{
		this.translation = translation;
	}

	public Long getWordId()
	{
		return wordId;
	}

	public void setWordId(Long wordId)
	{
		this.wordId = wordId;
	}

	public Long getUpdateTime()
	{
		return updateTime;
	}

	public void setUpdateTime(Long updateTime)
	{
		this.updateTime = updateTime;
	}

	public String getTag()
	{
		return tag;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}
}
