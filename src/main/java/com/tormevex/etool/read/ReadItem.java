/*
 * Data holder for one article: id, title, URL, link, image URL, author, creation time, summary,
 * sort order, remark and category, with a getter and setter for each. Every field is marked
 * @Expose, so a Gson instance set to require that annotation still reads and writes all of them.
 * Implementing Serializable lets an instance be stored or passed whole.
 */
package com.tormevex.etool.read;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ReadItem implements Serializable {

    @Expose
    private long id;

    @Expose
    private String title;

    @Expose
    private String imageUrl;

    @Expose
    private String author;

    /**
     * Kept as a long; the favorites list formats it with DateUtils.format.
     */
    @Expose
    private long createTime;

    /**
     * url is the value the list rows show in their news_url view; link is a separate field.
     */
    @Expose
    private String url;

    @Expose
    private String summary;

    @Expose
    private int sortOrder;

    @Expose
    private String link;

    @Expose
    private String remark;

    @Expose
    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
