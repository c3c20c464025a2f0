/*
 * Sends an image or an article link to WeChat through the SDK's IWXAPI. Both share methods build a
 * WXMediaMessage with a PNG thumbnail from bitmapToPngBytes. They wrap it in a SendMessageToWX.Req
 * tagged by buildTransaction, pick the timeline or one-to-one chat scene from the boolean flag,
 * and call sendReq. Any exception is printed and swallowed, so callers get no failure signal.
 */
package com.tormevex.tushu.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tormevex.tushu.bookcache.Article;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class WeChatShareHelper {

	/**
	 * Set only after shareWebPage's sendReq returns without throwing; shareImage never changes it.
	 */
	public static Article lastShared;

	public static void shareImage(IWXAPI weChat, Bitmap bitmap, boolean shareToCircle) {
		try {
			WXImageObject imgObj = new WXImageObject(bitmap);

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;

			// The thumbnail is forced to 150×150 whatever the source aspect ratio, with filtering
			// on.
			Bitmap thumbImage = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
			byte[] thumbData = bitmapToPngBytes(thumbImage, false);
			msg.thumbData = thumbData;

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			req.scene = ( shareToCircle  ) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			weChat.sendReq(req);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public static void shareWebPage(IWXAPI weChat, Bitmap thumb, boolean shareToTimeline, Article article) {
		try {
			WXWebpageObject webpage = new WXWebpageObject();
			// The page link carries the article id as nId and the book id as nTitle; the book id
			// is also used as the message title.
			webpage.webpageUrl = "http://share.example/sw.html?nId="+article.getId()+"&nTitle="+article.getBookId()+"&osType=ANDROID";
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = article.getBookId();

			// A null or empty summary becomes "", so the description is never null.
			msg.description = (!TextUtils.isEmpty(article.getSummary()))?article.getSummary():"";
			msg.thumbData = bitmapToPngBytes(thumb, false);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = (shareToTimeline) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			weChat.sendReq(req);

			WeChatShareHelper.lastShared = article;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private static String buildTransaction(String type) {
		// The type followed by the current millisecond count, so requests made in different
		// milliseconds get distinct transaction ids.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	private static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		// Both callers pass false, so the caller's bitmap stays usable after conversion.
		if (recycle) {
			bitmap.recycle();
		}
		byte[] data = stream.toByteArray();
		try {
			stream.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return data;
	}

}
