/*
 * Holds an image selector and an audio recorder, opens one at a time from its two buttons, and
 * exposes their results (image file, audio file and audio length) and their listener setters.
 * ToolbarImageVisibility and ToolbarAudioVisibility are built with this toolbar and receive the
 * children's show and hide events. The imageButton and audioButton icon fields are
 * package-visible, so those helpers can reach them. Only the image file path is saved across state
 * restore.
 */
package com.tormevex.publish.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tormevex.publish.PublishResources;
import com.tormevex.publish.util.BitmapUtils;

import java.io.File;

public class PublishPostToolbar extends RelativeLayout implements View.OnClickListener {
  private PublishImageSelector imageSelector;
  private PublishAudioRecorder audioRecorder;
  ImageView imageButton;
  ImageView audioButton;
  private File imageFile;

  public PublishPostToolbar(Context context) {
    super(context);
    initView();
  }

  public PublishPostToolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public PublishPostToolbar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  private void initView() {
    if (getBackground() == null) {
      // As in PublishAudioRecorder, 0xffffff has a zero alpha byte, so this background is
      // transparent.
      setBackgroundColor(0xffffff);
    }

    LayoutInflater.from(getContext()).inflate(PublishResources.LayoutResources.publishPostToolbar, this, true);
    imageSelector = (PublishImageSelector) findViewById(PublishResources.IdResources.imageSelector);
    audioRecorder = (PublishAudioRecorder) findViewById(PublishResources.IdResources.audioRecorder);

    imageButton = (ImageView) this.findViewById(PublishResources.IdResources.imageIcon);
    audioButton = (ImageView) this.findViewById(PublishResources.IdResources.audioIcon);

    findViewById(PublishResources.IdResources.imageButton).setOnClickListener(this);
    findViewById(PublishResources.IdResources.audioButton).setOnClickListener(this);

    // Clickable, so touches on the toolbar's own area are consumed here instead of falling through
    // to views behind it.
    setClickable(true);

    imageSelector.setVisibilityListener(new ToolbarImageVisibility(this));
    audioRecorder.setVisibilityListener(new ToolbarAudioVisibility(this));
  }
  
  /**
   * Hides the picture selection and audio recording controls.
   */
  public void hideMediaViews() {
    imageSelector.setVisibility(GONE);
    audioRecorder.setVisibility(GONE);
  }
  
  /**
   * Showing one panel always hides the other, so the image and audio controls never appear
   * together.
   */
  private void showImageSelector() {
    imageSelector.setVisibility(VISIBLE);
    audioRecorder.setVisibility(GONE);
    BitmapUtils.hideKeyboard(getContext(), imageSelector);
  }

  private void showAudioRecorder() {
    audioRecorder.setVisibility(VISIBLE);
    imageSelector.setVisibility(GONE);
    BitmapUtils.hideKeyboard(getContext(), audioRecorder);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == PublishResources.IdResources.imageButton) {
      this.showImageSelector();
    } else if (id == PublishResources.IdResources.audioButton) {
      this.showAudioRecorder();
    }
  }
  
  public File getImageFile() {
    return imageFile;
  }
  
  /**
   * If the file is null or missing, the path is stored but nothing is shown. The selector is made
   * visible first so that its current size can serve as the decode target; before its first layout
   * it has no size, and a square of the screen's shorter side serves instead.
   */
  public void setImageFile(File imageFile) {
    this.imageFile = imageFile;
    if (this.imageFile != null && imageFile.exists()) {
      this.showImageSelector();
      // Example: on a 1080x1920 screen the side is 1080, so before the first layout the decode
      // target is 1080x1080.
      int side = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
      int dstHeight = imageSelector.getHeight() > 0 ? imageSelector.getHeight() : side;
      int dstWidth = imageSelector.getWidth() > 0 ? imageSelector.getWidth() : side;

      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true; //只解析图片边沿，获取宽高  

      BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

      // BitmapUtils derives the sample size from the target and source dimensions; the second pass
      // then decodes the reduced bitmap.
      options.inSampleSize = BitmapUtils.calculateInSampleSize(dstWidth, dstHeight,
          options.outWidth, options.outHeight);
      options.inJustDecodeBounds = false;// 读出图片  
      Bitmap bitmap = BitmapFactory.decodeFile(
          imageFile.getAbsolutePath(), options);
      // decodeFile returns null for a file it cannot decode, and in that case setBitmap shows the
      // picker panel again.
      imageSelector.setBitmap(bitmap);
    }
  }
  
  public void setAudioMaxTime(long maxTimeInMillis) {
    this.audioRecorder.setMaxRecordTime(maxTimeInMillis);
  }
  
  public File getAudioFile() {
    return this.audioRecorder.getVoiceFile();
  }
  
  public long getAudioLength() {
    // This is the recorder's raw millisecond length, not rounded to seconds.
    return this.audioRecorder.getRecordLengthMillis();
  }
  
  public void setImageSelectListener(ImageSelectListener imageSelectListener) {
    this.imageSelector.setImageSelectListener(imageSelectListener);
  }

  public void setRecordingListener(AudioListener recordingListener) {
    this.audioRecorder.setRecordingListener(recordingListener);
  }
  
  public void setPlayerListener(RecordListener playerListener) {
    this.audioRecorder.setPlayerListener(playerListener);
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    // The superclass state is dropped and only imageFile is written; the child views keep their
    // own saved state separately.
    super.onSaveInstanceState();
    
    Bundle bundle = new Bundle();
    if (imageFile != null) {
      bundle.putString("imageFile", imageFile.getAbsolutePath());
    }
    
    return bundle;
  }
  
  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    super.onRestoreInstanceState(null);
    
    if (state != null) {
      Bundle bundle = (Bundle) state;
      // A file that is already set is kept. The saved path is applied only when none is set, and
      // setImageFile then decodes it again.
      if (imageFile == null) {
        String imageFilePath = bundle.getString("imageFile");
        if (imageFilePath != null) {
          setImageFile(new File(imageFilePath));
        }
      }
    }
  }
}
