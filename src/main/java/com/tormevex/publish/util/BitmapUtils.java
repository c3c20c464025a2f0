package com.tormevex.publish.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tormevex.etool.cropper.TTCropperActivity;

import java.io.File;

/**
 * The comment editor's image helpers: the photo, gallery and crop round trips, the temp file they
 * share, the decode sample size and the soft keyboard.
 */
public class BitmapUtils {

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * The largest power of two that keeps the decoded image at least as large as the target, for
	 * example 4 for a 1600x1200 image shown at 400x300. A target of 0 (a view not laid out yet)
	 * decodes at full size.
	 */
	public static int calculateInSampleSize(int dstWidth, int dstHeight, int srcWidth, int srcHeight) {
		int inSampleSize = 1;
		if (dstWidth <= 0 || dstHeight <= 0) {
			return inSampleSize;
		}
		while (srcWidth / (inSampleSize * 2) >= dstWidth && srcHeight / (inSampleSize * 2) >= dstHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * Where the camera and the cropper write the picked image: the external cache, or the private
	 * one when there is no external storage.
	 */
	public static File getImageDir(Context context) {
		File dir = context.getExternalCacheDir();
		return dir != null ? dir : context.getCacheDir();
	}

	public static File getTempDir(Context context) {
		return getImageDir(context);
	}

	public static String getImageFileName() {
		return "comment_" + System.currentTimeMillis() + ".jpg";
	}

	public static String createTempName() {
		return getImageFileName();
	}

	public static void takePhoto(Activity activity, Uri output, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void pickImage(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Opens the crop screen on the image file at source; the crop is written to output (which may
	 * be the same file).
	 */
	public static void cropImageFile(Activity activity, String source, String output, int requestCode) {
		cropImageUri(activity, Uri.fromFile(new File(source)), output, requestCode);
	}

	public static void cropImageUri(Activity activity, Uri source, String output, int requestCode) {
		Intent intent = new Intent(activity, TTCropperActivity.class);
		intent.setData(source);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(output)));
		activity.startActivityForResult(intent, requestCode);
	}

	public static void cropImage(Activity activity, String source, String output, int requestCode) {
		cropImageFile(activity, source, output, requestCode);
	}

	public static void cropImage(Activity activity, Uri source, String output, int requestCode) {
		cropImageUri(activity, source, output, requestCode);
	}
}
