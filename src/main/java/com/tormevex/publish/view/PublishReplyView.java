/*
 * Reply composer with a comment field, a hint text, an image selector and an audio recorder,
 * switched among four display modes. Each show method sets the visibility of those four children,
 * records displayStatus and notifies the ReplyListener. The image file is held here and decoded
 * into a downsampled bitmap for the selector, while the audio file and its duration come from the
 * recorder. Saved state keeps the image path, the comment and the mode, and restoring it replays
 * the matching show method.
 */
package com.tormevex.publish.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.publish.PublishResources;
import com.tormevex.publish.util.BitmapUtils;

import java.io.File;

public class PublishReplyView extends LinearLayout implements View.OnClickListener {

	private EditText commentEdit;

	private PublishImageSelector imageSelector;
	private PublishAudioRecorder audioRecorder;

	/**
	 * Package-private so ImageButtonVisibility and AudioButtonVisibility can toggle these icons.
	 */
	ImageView imageButton;
	ImageView audioButton;

	private View replyButton;

	private ReplyListener replyListener;

	/**
	 * Set only by setImageFile and cleared by clearContent. It may name a file that does not
	 * exist, which is why hasContent checks exists().
	 */
	private File imageFile;
	public static final int STATUS_TEXT = 1;
	public static final int STATUS_IMAGE = 2;
	public static final int STATUS_AUDIO = 3;
	public static final int STATUS_HINT = 4;
	/**
	 * Changed only by the show methods and by restore; a plain assignment does not notify the
	 * listener.
	 */
	private int displayStatus = STATUS_TEXT;

	private TextView hintText;

	@SuppressLint("NewApi")
	public PublishReplyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public PublishReplyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PublishReplyView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		setOrientation(VERTICAL);
		LayoutInflater.from(getContext()).inflate(
				PublishResources.LayoutResources.publishReplyView, this, true);
		// Taps on the image and audio entries go to onClick, which opens the matching panel.
		this.findViewById(PublishResources.IdResources.replyImage)
				.setOnClickListener(this);
		this.findViewById(PublishResources.IdResources.replyAudio)
				.setOnClickListener(this);
		commentEdit = (EditText) this
				.findViewById(PublishResources.IdResources.replyComment);
		hintText = (TextView) findViewById(PublishResources.IdResources.replyHint);
		audioRecorder = (PublishAudioRecorder) this
				.findViewById(PublishResources.IdResources.replyAudioRecorder);
		imageSelector = (PublishImageSelector) this
				.findViewById(PublishResources.IdResources.replyImageSelector);
		imageButton = (ImageView) findViewById(PublishResources.IdResources.replyImageIcon);
		audioButton = (ImageView) findViewById(PublishResources.IdResources.replyAudioIcon);
		replyButton = this
				.findViewById(PublishResources.IdResources.replySend);
		replyButton.setOnClickListener(this);

		// The selector drives imageButton and the recorder drives audioButton through these
		// adapters.
		imageSelector.setVisibilityListener(new ImageButtonVisibility(this));
		audioRecorder.setVisibilityListener(new AudioButtonVisibility(this));
	}
	
	/**
	 * Text mode shows only the comment field. Unlike the other modes, it also resets the
	 * background colour.
	 */
	public void showDefaultMode() {
		setBackgroundColor(getResources().getColor(
				PublishResources.StringResources.replyBackground));
		commentEdit.setVisibility(VISIBLE);
		hintText.setVisibility(GONE);
		imageSelector.setVisibility(GONE);
		audioRecorder.setVisibility(GONE);
		displayStatus = STATUS_TEXT;
		notifyDisplayStatus();
	}

	/**
	 * Clears the comment, recording and image, but leaves visibility and displayStatus unchanged.
	 */
	public void clearContent() {
		commentEdit.setText("");
		audioRecorder.cancelRecording();
		imageSelector.resetImage();
		imageFile = null;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == PublishResources.IdResources.replyImage) {
			showImageMode();
		} else if (id == PublishResources.IdResources.replyAudio) {
			showAudioMode();
		} else if (id == PublishResources.IdResources.replyComment) {
			showHintMode();
		} else if (id == PublishResources.IdResources.replySend) {
			// The keyboard is hidden only when a listener is set, and only after doReply returns.
			if (replyListener != null) {
				replyListener.doReply();
				BitmapUtils.hideKeyboard(this.getContext(), v);
			}
		}
	}

	public void showImageMode() {
		commentEdit.setVisibility(VISIBLE);
		hintText.setVisibility(GONE);
		imageSelector.setVisibility(VISIBLE);
		audioRecorder.setVisibility(GONE);
		// Hides the keyboard so the image panel is not covered by it.
		BitmapUtils.hideKeyboard(getContext(), imageSelector);
		displayStatus = STATUS_IMAGE;
		notifyDisplayStatus();
	}
	
	/**
	 * Called at the end of every show method, so the listener fires even when the mode does not
	 * change.
	 */
	private void notifyDisplayStatus(){
		if(replyListener!=null){
			replyListener.onDisplayStatusChanged(displayStatus);
		}
	}

	public void showAudioMode() {
		commentEdit.setVisibility(VISIBLE);
		hintText.setVisibility(GONE);
		imageSelector.setVisibility(GONE);
		audioRecorder.setVisibility(VISIBLE);
		BitmapUtils.hideKeyboard(getContext(), audioRecorder);
		displayStatus = STATUS_AUDIO;
		notifyDisplayStatus();
	}

	public void showHintMode() {
		commentEdit.setVisibility(VISIBLE);
		hintText.setVisibility(VISIBLE);
		imageSelector.setVisibility(GONE);
		audioRecorder.setVisibility(GONE);
		displayStatus = STATUS_HINT;
		notifyDisplayStatus();
	}

	public void setComment(String comment) {
		commentEdit.setText(comment);
	}

	public void setImageFile(File imageFile) {
		this.imageFile = imageFile;
		// A null or missing file still replaces the field, but the selector is given a null
		// bitmap.
		if (imageFile != null && imageFile.exists()) {
			// Switches the selector to VISIBLE first, although its size can still be 0 until the
			// next layout pass.
			showImageMode();
			// Uses the selector's current size, which is 0 before layout; a square of the screen's
			// shorter side serves until then.
			int side = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
			// Example: before layout on a 1080x1920 screen, side is 1080, so the decode target is
			// 1080x1080.
			int height = imageSelector.getHeight() > 0 ? imageSelector.getHeight() : side;
			int width = imageSelector.getWidth() > 0 ? imageSelector.getWidth() : side;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the image's outWidth and outHeight, without allocating
			// pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory
					.decodeFile(imageFile.getAbsolutePath(), options);
			// The sample size comes from the target size and the file's real size, and the second
			// decode applies it.
			options.inSampleSize = BitmapUtils.calculateInSampleSize(
					width, height, options.outWidth,
					options.outHeight);
			options.inJustDecodeBounds = false;
			// BitmapFactory returns null for a file it cannot decode, and that null is passed to
			// the selector as is.
			Bitmap bitmap = BitmapFactory.decodeFile(
					imageFile.getAbsolutePath(), options);
			imageSelector.setBitmap(bitmap);
		} else {
			imageSelector.setBitmap(null);
		}

	}

	public File getImageFile() {
		return imageFile;
	}

	public File getAudioFile() {
		return audioRecorder.getVoiceFile();
	}

	public long getAudioDuration() {
		return audioRecorder.getRecordLengthMillis();
	}

	public void setImageListener(ImageSelectListener imageListener) {
		imageSelector.setImageSelectListener(imageListener);
	}

	public void setAudioListener(AudioListener audioListener) {
		audioRecorder.setRecordingListener(audioListener);
	}

	public void setRecordListener(RecordListener recordListener) {
		audioRecorder.setPlayerListener(recordListener);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	public void setReplyListener(ReplyListener replyListener) {
		this.replyListener = replyListener;
	}

	public String getComment() {
		return commentEdit.getText().toString();
	}

	/**
	 * With checkEmptyText true, a whitespace-only comment such as "  " trims to "" and counts as
	 * empty. With false, it counts as content. An existing image or audio file counts as content
	 * in either case.
	 */
	public boolean hasContent(boolean checkEmptyText) {
		String text = getComment();
		return !TextUtils.isEmpty(checkEmptyText ? text.trim() : text)
				|| (getImageFile() != null && getImageFile().exists())
				|| (getAudioFile() != null && getAudioFile().exists());
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// The base state is dropped. The image path is stored only when an image is set, and the
		// comment and mode are always stored.
		super.onSaveInstanceState();
		Bundle bundle = new Bundle();
		if (imageFile != null) {
			bundle.putString("imageFile", imageFile.getAbsolutePath());
		}
		bundle.putString("comment", getComment());

		bundle.putInt("display_status", displayStatus);

		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Null is passed because View rejects a Bundle as its saved state.
		super.onRestoreInstanceState(null);
		if (state != null) {
			Bundle bundle = (Bundle) state;
			// An image set earlier through setImageFile is kept, and the saved path is used only
			// when none is set.
			if (imageFile == null) {
				String imageFileName = bundle.getString("imageFile");
				if (imageFileName != null) {
					// setImageFile switches to image mode, but the status branch below then sets
					// the final visibilities.
					setImageFile(new File(imageFileName));
				}
			}
			String comment = bundle.getString("comment");
			commentEdit.setText(comment);
			// getInt returns 0 when the key is absent. 0 matches no branch, so no show method runs
			// and displayStatus stays 0.
			displayStatus = bundle.getInt("display_status");
			if(STATUS_TEXT == displayStatus){
				showDefaultMode();
			}else if(STATUS_HINT == displayStatus){
				showHintMode();
			}else if(STATUS_IMAGE == displayStatus){
				showImageMode();
			}else if(STATUS_AUDIO == displayStatus){
				showAudioMode();
			}
		}
	}

	public boolean isMediaShowing() {
		return imageSelector.getVisibility() == View.VISIBLE
				|| audioRecorder.getVisibility() == View.VISIBLE;
	}

	/**
	 * Hides both panels without changing displayStatus or notifying the listener.
	 */
	public void hideMedia() {
		imageSelector.setVisibility(View.GONE);
		audioRecorder.setVisibility(View.GONE);
	}

	/**
	 * Passed to the recorder as its maximum record time; getAudioDuration reads the recorded
	 * length instead.
	 */
	public void setAudioDuration(long audioDuration) {
		audioRecorder.setMaxRecordTime(audioDuration);
	}

	public int getDisplayStatus() {
		return displayStatus;
	}
	
	/**
	 * Stops playback only and leaves the recorded file in place.
	 */
	public void releaseAudio(){
		audioRecorder.stopPlayback();
	}
}
