/*
 * One chapter as carried in book JSON and chapter responses. Its text has three forms: content,
 * displayText, and the path and summary strings. BookStore saves and loads these as separate
 * files. getDisplayText and copyFrom decide which of them count as the chapter's text.
 */
package com.tormevex.tushu.bookcache;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Chapter implements Serializable
{
	@Expose
	private Long chapterId;
	@Expose
	private String title;
	@Expose
	private String url;
	@Expose
	private Integer size; // 文章字节大小
	@Expose
	private String content; // 正文
	@Expose
	private String path;
	@Expose
	private String summary;
	@Expose
	private String displayText;
	
	private boolean loaded;

	public Integer getSize()
	{
		return size;
	}

	public void setSize(Integer size)
	{
		this.size = size;
	}

	public String getSizeText()
	{
		// Decimal kilobytes: 2048 bytes gives "2.05 KB"; a null size gives the unknown label.
		return size == null ? "未知" : String.format("%.2f KB", size / 1000.0);
	}

	public boolean isSameChapter(Chapter currentChapter)
	{
		// Matches by id only. It is false whenever this id is null, even when the other id is null
		// too.
		return this.chapterId != null && this.chapterId.equals(currentChapter.getChapterId());
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public String getSummary()
	{
		return summary;
	}

	public void setSummary(String summary)
	{
		this.summary = summary;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void setLoaded(boolean loaded)
	{
		this.loaded = loaded;
	}

	public String getDisplayText()
	{
		// Falls back only when displayText is null; an empty string is returned as is.
		return displayText == null ? content : displayText;
	}

	/**
	 * Copies path, summary and the resolved display text, which may be the source's content. Id,
	 * title, URL, size and content stay unchanged, so the target keeps its identity.
	 */
	public void copyFrom(Chapter chapter)
	{
		this.setPath(chapter.getPath());
		this.setSummary(chapter.getSummary());
		this.setDisplayText(chapter.getDisplayText());
	}

	public void setDisplayText(String text)
	{
		this.displayText = text;
	}
	
	public Long getChapterId()
	{
		return chapterId;
	}

	public void setChapterId(Long chapterId)
	{
		this.chapterId = chapterId;
	}

	public String getTitleText()
	{
		return title;
	}

	public void setTitleText(String text)
	{
		this.title = text;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
}
