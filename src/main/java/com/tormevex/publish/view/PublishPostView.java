/*
 * Post composer inflated from a layout, with a title field, a content field and a
 * PublishPostToolbar. Media work (image file, audio file, recording limit, listeners) is passed to
 * the toolbar, and the text is read from the two EditTexts. Touching either field collapses the
 * toolbar's media views. Saved state holds only the two strings.
 */
package com.tormevex.publish.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tormevex.publish.PublishResources;

import java.io.File;

/**
 * 发帖页面
 */
public class PublishPostView extends RelativeLayout {

	private EditText titleEdit;
	private EditText contentEdit;
	/**
	 * Package-private so the two touch listeners can call hideMediaViews.
	 */
	PublishPostToolbar toolbar;
	private final int maxTitleLength = 25;

	public PublishPostView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public PublishPostView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(
				PublishResources.LayoutResources.publishPostView, this, true);
		titleEdit = (EditText) this
				.findViewById(PublishResources.IdResources.postTitle);
		contentEdit = (EditText) this
				.findViewById(PublishResources.IdResources.postContent);
		toolbar = (PublishPostToolbar) this
				.findViewById(PublishResources.IdResources.postToolbar);

		// Both listeners return false, so the fields still process the touch normally after the
		// media views are hidden.
		contentEdit.setOnTouchListener(new ContentTouchListener(this));
		titleEdit.setOnTouchListener(new TitleTouchListener(this));

		setTitleMaxLength(maxTitleLength);
	}

	/**
	 * 设置标题的hint文本
	 */
	public void setTitleHint(String hint) {
		titleEdit.setHint(hint);
	}

	/**
	 * 设置标题的最大长度，默认25个字
	 */
	public void setTitleMaxLength(int maxlength) {
		// setFilters replaces the whole filter array, so any earlier length filter, including one
		// from the layout, is dropped.
		titleEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxlength) });
	}

	/**
	 * 设置内容的hint文本
	 */
	public void setContentHint(String hint) {
		contentEdit.setHint(hint);
	}

	/**
	 * 设置content的最大长度
	 */
	public void setContentMaxLength(int maxLength) {
		contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxLength) });
	}

	/**
	 * 获取图片文件
	 */
	public File getImageFile() {
		return toolbar.getImageFile();
	}

	/**
	 * 设置图片文件
	 */
	public void setImageFile(File imageFile) {
		toolbar.setImageFile(imageFile);
	}

	/**
	 * 获取语音文件
	 */
	public File getAudioFile() {
		return toolbar.getAudioFile();
	}

	/**
	 * 获取语音长度
	 */
	public long getDuration() {
		// Reads the recorded length, while setDuration below sets the toolbar's maximum recording
		// time, so the two are not a get/set pair.
		return toolbar.getAudioLength();
	}

	/**
	 * 设置语音长度
	 */
	public void setDuration(long duration) {
		toolbar.setAudioMaxTime(duration);
	}

	/**
	 * 设置图片选择监听器
	 */
	public void setImageListener(ImageSelectListener imageListener) {
		toolbar.setImageSelectListener(imageListener);
	}

	/**
	 * 设置录音监听器
	 */
	public void setAudioListener(AudioListener audioListener) {
		toolbar.setRecordingListener(audioListener);
	}

	/**
	 * 设置语音播放监听器
	 */
	public void setRecordListener(RecordListener recordListener) {
		// The listener is installed as the toolbar's player listener; setAudioListener is the
		// method that sets the recording listener.
		toolbar.setPlayerListener(recordListener);
	}

	/**
	 * 获取用户输入的标题
	 */
	public String getTitle() {
		return titleEdit.getText().toString();
	}

	/**
	 * 获取用户输入的内容
	 */
	public String getContent() {
		return contentEdit.getText().toString();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// The base state is computed but not returned. The Bundle holds just the title and
		// content, under the keys that onRestoreInstanceState reads.
		super.onSaveInstanceState();
		Bundle bundle = new Bundle();
		String title = titleEdit.getText().toString();
		bundle.putString("title", title);
		String content = contentEdit.getText().toString();
		bundle.putString("content", content);
		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// View.onRestoreInstanceState rejects state that is not its own saved-state type, so null
		// is passed to it and the Bundle is read here.
		super.onRestoreInstanceState(null);
		if (state != null) {
			Bundle bundle = (Bundle) state;
			titleEdit.setText(bundle.getString("title"));
			contentEdit.setText(bundle.getString("content"));
		}
	}

}
