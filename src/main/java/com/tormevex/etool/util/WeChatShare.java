/*
 * Builds WeChat share requests through the Tencent SDK's IWXAPI: a webpage link carrying a news
 * item's fields, or a video link. Each method fills a WXMediaMessage and wraps it in a
 * SendMessageToWX.Req with a timestamped transaction id and a target scene, then sends it. Any
 * exception is printed and swallowed, so callers get no result back.
 */
package com.tormevex.etool.util;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

public class WeChatShare {
    /**
     * scene true targets WXSceneTimeline and false targets WXSceneSession.
     */
    public static void shareWebpage(IWXAPI wxApi, Bitmap bitmap, boolean scene, String newsId, String title, String content, String img, String video) {
        try {

            // Values are URL-encoded, so spaces, '&' or Chinese in the title keep the query string
            // whole; a null value is still written as "null".
            String shareUrl = "http://share.example/sharev.html?newsId=" + URLEncoder.encode(String.valueOf(newsId), "utf-8")
                    + "&title=" + URLEncoder.encode(String.valueOf(title), "utf-8") + "&type=2&img="
                    + URLEncoder.encode(String.valueOf(img), "utf-8") + "&video=" + URLEncoder.encode(String.valueOf(video), "utf-8");
            WXWebpageObject webpage = new WXWebpageObject();
            // The share opens this built address, while msg.title carries the raw title for
            // display and the description is left empty.
            webpage.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = "";
            // The thumbnail is the caller's bitmap as PNG, and recycle is false, so the bitmap
            // stays usable afterwards. A null bitmap throws inside compressThumb, which lands in
            // the catch, and nothing is sent.
            msg.thumbData = compressThumb(bitmap, false);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = scene ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            // The boolean that sendReq returns is not checked.
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void shareVideo(IWXAPI wxApi, Bitmap bitmap, boolean scene, String title, String url) {
        try {
            WXVideoObject video = new WXVideoObject();
            // Only the low-bandwidth video url is set, and the message carries no thumbnail.
            video.videoLowBandUrl = url;
            WXMediaMessage msg = new WXMediaMessage(video);
            msg.title = title;
            msg.description = "";

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("video");
            req.message = msg;
            req.scene = scene ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same request as shareVideo: low-bandwidth url, title, empty description, no
     * thumbnail.
     */
    public static void shareVideoAlt(IWXAPI wxApi, Bitmap bitmap, boolean scene, String title, String url) {
        try {
            WXVideoObject video = new WXVideoObject();
            video.videoLowBandUrl = url;
            WXMediaMessage msg = new WXMediaMessage(video);
            msg.title = title;
            msg.description = "";

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("video");
            req.message = msg;
            req.scene = scene ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String buildTransaction(final String type) {
        // Example: type "video" with a currentTimeMillis of 123456 gives "video123456"; a null
        // type yields only the number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static byte[] compressThumb(Bitmap bmp, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality of 100. The bitmap is recycled
        // only when the caller asks, after it has been written out.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (recycle) {
            bmp.recycle();
        }
        byte[] result = baos.toByteArray();
        try {
            // Closing a ByteArrayOutputStream does not affect the array already returned by
            // toByteArray.
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
