/*
 * Immutable holder of one video's URL, cover image, title, duration and author, set only through
 * the full constructor. The no-arg constructor leaves every field null.
 */
package com.tormevex.etool.video;

public class VideoAdData {

    private String videoUrl;

    private String coverImage;

    private String title;

    /**
     * Boxed, so it may be null; VideoAdViewModel.getDuration returns it unchanged.
     */
    private Long duration;

    private String author;

    public VideoAdData() {

    }

    public VideoAdData(String videoUrl, String coverImage, String title, Long duration, String author) {
        super();
        this.videoUrl = videoUrl;
        this.coverImage = coverImage;
        this.title = title;
        this.duration = duration;
        this.author = author;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public Long getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

}
