/*
 * Plain bean for an article: title, URL, publish time, source, summary and id, all marked @Expose
 * for Gson, plus a category that is not marked.
 */
package com.tormevex.etool.read;

import com.google.gson.annotations.Expose;

public class ArticleItem {

    @Expose
    private String title;
    @Expose
    private String url;
    @Expose
    private Long pubTime;
    @Expose
    private String source;
    @Expose
    private String summary;
    @Expose
    private Long id;

    private String category; //不进行序列化

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPubTime(Long pubTime) {
        this.pubTime = pubTime;
    }

    public Long getPubTime() {
        return pubTime;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
