/*
 * Lets the user take or pick a photo, then previews it with a remove button. The view swaps
 * between a picker panel and a preview panel depending on whether it holds a Bitmap, and it
 * reports every swap to a VisibilityListener. Take and pick clicks only go to the
 * ImageSelectListener; the picture comes back through setBitmap, which is the only method that
 * assigns the bitmap field.
 */
package com.tormevex.publish.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tormevex.publish.PublishResources;

public class PublishImageSelector extends FrameLayout implements View.OnClickListener {
  private View pickerPanel;
  private View previewPanel;
  private ImageView imageView;
  private ImageSelectListener listener;
  private VisibilityListener visibilityListener;
  /**
   * recycleBitmap recycles this field, so a caller must not keep drawing a bitmap passed in here
   * after a close or remove.
   */
  private Bitmap bitmap;

  public PublishImageSelector(Context context) {
    super(context);
    initView();
  }

  public PublishImageSelector(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public PublishImageSelector(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  private void initView() {
    if (getBackground() == null) {
      // Applied only when no background came from the layout attributes.
      setBackgroundResource(PublishResources.ColorResources.publishPanelBg);
    }

    LayoutInflater.from(getContext()).inflate(PublishResources.LayoutResources.publishImageSelector, this, true);

    findViewById(PublishResources.IdResources.takePhoto).setOnClickListener(this);
    findViewById(PublishResources.IdResources.pickImage).setOnClickListener(this);
    findViewById(PublishResources.IdResources.selectorClose).setOnClickListener(this);
    findViewById(PublishResources.IdResources.removeImage).setOnClickListener(this);

    previewPanel = findViewById(PublishResources.IdResources.previewPanel);
    pickerPanel = findViewById(PublishResources.IdResources.pickerPanel);
    imageView = (ImageView) findViewById(PublishResources.IdResources.previewImage);
  }
  
  public void setImageSelectListener(ImageSelectListener listener) {
    this.listener = listener;
  }
  
  public void setVisibilityListener(VisibilityListener visibilityListener) {
    this.visibilityListener = visibilityListener;
  }
  
  public void showSelector() {
    setVisibility(VISIBLE);
    updateVisibility();
  }
  
  /**
   * With clean false, the bitmap and its preview survive a later showSelector; with true, the
   * bitmap is recycled and the picker comes back.
   */
  public void hideSelector(boolean clean) {
    setVisibility(GONE);
    if(clean) {
      recycleBitmap();
    }
  }
  
  public void resetImage() {
    recycleBitmap();
    // The preview is hidden after the reset leaves the picker
    // buttons showing.
    previewPanel.setVisibility(GONE);
  }

  private void recycleBitmap() {
    // The ImageView is switched to null before the old bitmap is recycled, so it never draws a
    // recycled bitmap.
    Bitmap old = bitmap;
    setBitmap(null);
    if (old != null) {
      old.recycle();
    }
  }

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
    imageView.setImageBitmap(this.bitmap);
    updateVisibility();
  }
  
  public Bitmap getBitmap() {
    return this.bitmap;
  }
  
  /**
   * Reports show when a bitmap is held and hide when none is, on every call, even if nothing
   * changed.
   */
  private void updateVisibility() {
    if (this.bitmap != null) {
      pickerPanel.setVisibility(GONE);
      previewPanel.setVisibility(VISIBLE);
      if (visibilityListener != null) {
        visibilityListener.show();
      }
    } else {
      pickerPanel.setVisibility(VISIBLE);
      previewPanel.setVisibility(GONE);
      if (visibilityListener != null) {
        visibilityListener.hide();
      }
    }
  }

  @Override
  public void onClick(View view) {
    ImageSelectListener l = listener;
    int id = view.getId();
    if (id == PublishResources.IdResources.takePhoto) {
      if (l != null) {
        l.onPhotoTake();
      }
    } else if (id == PublishResources.IdResources.pickImage) {
      if (l != null) {
        l.onImageSelect();
      }
    } else if (id == PublishResources.IdResources.selectorClose) {
      this.hideSelector(true);
    } else if (id == PublishResources.IdResources.removeImage) {
      // The listener is told before the bitmap is recycled.
      if (l != null) {
        l.onImageCancel();
      }
      this.resetImage();
    }
  }
}
