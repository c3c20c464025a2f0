/*
 * Book metadata with its chapter list, kept as a Gson-mapped Serializable bean. BookStore writes a
 * whole Book as JSON to book_<id>.txt in saveBook and reads it back in loadBook. Detail requests
 * deliver it wrapped in BookResponse. The helper methods derive a chapter position, the first
 * chapter's URL and a size label from the stored fields. Every other member is a plain getter or
 * setter.
 */
package com.tormevex.tushu.bookcache;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class Book implements Serializable
{
	@Expose
	private Long bookId;
	@Expose
	private String title;
	@Expose
	private String author; // 作者
	@Expose
	private String publisher;  // 出版社
	@Expose
	private List<Chapter> chapters;  // 本书的书目
	@Expose
	private String summary;  // 内容概要 
	@Expose
	private String coverUrl;
	@Expose
	private String subject;
	@Expose
	private Integer level; // 难度
	@Expose
	private String edition; // 版本
	@Expose
	private Integer sizeBytes;    // 文件大小
	@Expose
	private Integer wordCount;  // 字数
	@Expose
	private String language; // 语言
	/**
	 * A primitive, so it reads false whenever the JSON omits it or the no-argument constructor is
	 * used.
	 */
	@Expose
	private boolean complete; // 是否完成
	
	
	public Book(){}

	/**
	 * Sets only language and completion; every other field, chapters included, starts null.
	 */
	public Book(String language, boolean complete){
		this.language = language;
		this.complete = complete;
	}
	
	/**
	 * Walks the list in order and returns the first index whose chapterId equals ch's id; entries
	 * with a null id are skipped. It returns 0 when chapters is null and when nothing matches, so
	 * a result of 0 alone does not show that the first chapter matched. ch is only dereferenced
	 * once an entry with a non-null id is reached.
	 */
	public int indexOfChapter(Chapter ch)
	{
		if (chapters != null)
		{
			for (int i = 0; i < chapters.size(); i++)
			{
				Chapter c = chapters.get(i);
				if (c.getChapterId() != null && c.getChapterId().equals(ch.getChapterId()))
					return i;
			}
		}
		return 0;
	}

	public String getFirstChapterUrl()
	{
		// Null when there is no list or the list is empty.
		if (chapters != null && chapters.size() > 0)
			return chapters.get(0).getUrl();
		return null;
	}

	public String getSizeText()
	{
		// Divides by 1,000,000 (decimal megabytes), not 1,048,576: 2,500,000 bytes gives "2.50
		// MB". A null size gives the fixed unknown label. String.format follows the default
		// locale, so the decimal separator can differ.
		return sizeBytes == null ? "未知" : String.format("%.2f MB", sizeBytes / 1000000.0) ;
	}
	
	public Integer getWordCount()
	{
		return wordCount;
	}

	public void setWordCount(Integer wordCount)
	{
		this.wordCount = wordCount;
	}

	public Integer getSizeBytes()
	{
		return sizeBytes;
	}

	public void setSizeBytes(Integer sizeBytes)
	{
		this.sizeBytes = sizeBytes;
	}

	public Integer getLevel()
	{
		return level;
	}

	public void setLevel(Integer level)
	{
		this.level = level;
	}

	public String getEdition()
	{
		return edition;
	}

	public void setEdition(String edition)
	{
		this.edition = edition;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public boolean isComplete()
	{
		return complete;
	}

	public void setComplete(boolean complete)
	{
		this.complete = complete;
	}

	public Long getBookId()
	{
		return bookId;
	}

	public void setBookId(Long bookId)
	{
		this.bookId = bookId;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getAuthor()
	{
		return author;
	}

	public void setAuthor(String author)
	{
		this.author = author;
	}

	public String getPublisher()
	{
		return publisher;
	}

	public void setPublisher(String publisher)
	{
		this.publisher = publisher;
	}

	public List<Chapter> getChapters()
	{
		return chapters;
	}

	public void setChapters(List<Chapter> chapters)
	{
		this.chapters = chapters;
	}

	public String getSummary()
	{
		return summary;
	}

	public void setSummary(String summary)
	{
		this.summary = summary;
	}

	public String getCoverUrl()
	{
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl)
	{
		this.coverUrl = coverUrl;
	}

	public String getSubject()
	{
		return subject;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}
}
