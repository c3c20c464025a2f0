/*
 * Adapts a VideoAdData for the video binder. It fixes the render name to "video-image", exposes
 * the URL and cover image as string params, and maps title, author and cover loading onto the
 * binding hooks. Call-to-action and price are constants. Each createAdAction call builds a new
 * VideoAdAction that parses these params.
 */
package com.tormevex.etool.video;

import android.view.View;
import android.widget.ImageView;

import com.tormevex.etool.util.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频广告数据,放置渲染方法名及渲染方法所需参数
 *
 */
public class VideoAdViewModel {

    private Map<String, String> params;

    private String renderName;



    private VideoAdData adData;

    public VideoAdViewModel(VideoAdData adData) {
        params = new HashMap<String, String>();
        this.adData = adData;
        renderName = "video-image";
        // The renderName entry keeps this initial value, because setRenderName changes only the
        // field, so the param and getRenderName can later differ.
        params.put("renderName", renderName);
        // adData must be non-null, since its getters are called directly here.
        params.put(VideoAdAction.VIDEO_URL_KEY, adData.getVideoUrl());
        params.put(VideoAdAction.COVER_IMAGE_KEY, adData.getCoverImage());
    }

    public String getRenderName() {
        return renderName;
    }

    public void setRenderName(String renderName) {
        this.renderName = renderName;
    }

    public void onMediaViewAttached(MediaView targetMediaView) {

    }

    public void onMediaViewDetached(MediaView targetMediaView) {

    }

    public String getParam(String key) {
        return params.get(key);
    }

    public void onViewBound(View view) {

    }

    public void loadCoverImage(ImageView imageView) {
        if (null != imageView) {
            ImageLoader.load(imageView, adData.getCoverImage());
        }
    }

    public void loadCoverImageFallback(ImageView imageView) {
        if (null != imageView) {
            ImageLoader.load(imageView, adData.getCoverImage());
        }
    }

    public Long getDuration() {
        return adData.getDuration();
    }

    public String getTitle() {
        return adData.getTitle();
    }

    public String getDescription() {
        return adData.getAuthor();
    }

    public String getCallToAction() {
        return "download";
    }

    public String getPrice() {
        return "0";
    }

    public VideoAdAction createAdAction() {
        return new VideoAdAction(this);
    }

    /**
     * Ignores the key and always loads the cover image, so every extra ImageView shows the cover.
     */
    public void loadImageForKey(String key, ImageView imageView) {
        ImageLoader.load(imageView, adData.getCoverImage());
    }
}
