package com.tormevex.etool.radio;

import java.io.Serializable;

/**
 * A radio station: its stream (playUrl) and description; a null category marks a header row.
 */
public class Radio implements Serializable {
    /**
     * Id and createTime are boxed and may be null, so check before unboxing.
     */
    private Long id;
    private String name;
    /**
     * Check for null before treating a row as a playable station.
     */
    private String category;
    private String playUrl;
    private String remark;
    private String imgUrl;
    private Long createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
