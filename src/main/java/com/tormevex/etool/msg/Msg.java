package com.tormevex.etool.msg;

/**
 * One message as the message service lists it; stored whole as JSON, with status (0 unread, 1
 * read) kept current in its own column. Type 1 is a reply to one of the user's comments.
 */
public class Msg {
    public static final int TYPE_COMMENT = 1;

    /**
     * Boxed types, so a field missing from the JSON stays null; the checks below treat null as
     * false.
     */
    private Long updateTime;
    private Integer status;
    private Integer type;
    private String targetId;
    private String content;
    private String source;
    private String title;
    private String fromLabel;
    private String fromImgUrl;

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public boolean isRead() {
        // Only status 1 is read; null, 0 and any other value count as unread.
        return status != null && status == 1;
    }

    public boolean isCommentMsg() {
        // A null type, or any type other than 1, is not a comment message.
        return type != null && type == TYPE_COMMENT;
    }
}
