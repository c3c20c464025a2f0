/*
 * Shows an animated alert dialog whose middle area switches between loading, success, warning and
 * icon layouts according to its type. Setters store values in fields and push them to views only
 * after onCreate has found the views. onCreate then replays every stored value, so the dialog can
 * be configured before it is shown. dismiss only starts an exit animation; the window closes when
 * that animation ends, through DismissAnimationListener, DismissRunnable and dismissSuper.
 */
package com.tormevex.etool.alert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;

import java.util.List;

public class ResultDialog extends Dialog implements View.OnClickListener {

  /**
   * applyType has no case for this type, so it shows no type-specific area.
   */
  public static final int TYPE_NONE = 0;
  /**
   * 加载中
   */
  public static final int TYPE_LOADING = 1;
  /**
   * 显示勾勾
   */
  public static final int TYPE_SUCCESS = 2;
  /**
   * 显示警告
   **/
  public static final int TYPE_WARNING = 3;
  /**
   * 显示icon
   **/
  public static final int TYPE_ICON = 4;

  /**
   * Handles a button press; once a listener is set it replaces that button's default dismiss, so
   * it must close the dialog itself if that is wanted.
   */
  public interface ButtonClickListener {
    void onButtonClick(ResultDialog dialog);
  }

  /**
   * Package-private so the exit animation listener can hide it; it stays null until onCreate, and
   * applyType uses that to tell whether the views exist yet.
   */
  View contentView;

  private int type;
  private String titleText;
  private Drawable iconDrawable;
  private String messageText;
  private boolean negativeVisible;
  private String negativeText;
  private String positiveText;
  private ButtonClickListener positiveListener;
  private ButtonClickListener negativeListener;

  private TextView titleView;
  private TextView messageView;

  // content :: loading
  private FrameLayout loadingContainer;
  private ImageView loadingIcon;

  // content :: success
  private FrameLayout successContainer;
  private SuccessTickView successTick;
  private View successLeftLine;
  private View successRightLine;

  // content :: icon
  private ImageView iconView;

  // content :: custom
  private FrameLayout customContainer;

  private Button positiveButton;
  private Button negativeButton;

  // animation
  private Animation buttonFadeAnim;
  private Animation loadingShowAnim;
  private AnimationSet loadingIconAnim;
  private Animation successShowAnim;
  /**
   * Must hold at least two child animations, because applyType reads them by index for the left
   * and right lines.
   */
  private AnimationSet successAnimSet;
  private AnimationSet enterAnim;
  private AnimationSet exitAnim;



  public ResultDialog(Context context) {
    this(context, TYPE_NONE);
  }

  public ResultDialog(Context context, int type) {
    // Back press may cancel the dialog, but touching outside it does not.
    super(context, AppResources.StyleRes.alertDialog);
    setCancelable(true);
    setCanceledOnTouchOutside(false);
    this.type = type;
    // init animations
    loadingShowAnim = AnimationUtils.loadAnimation(this.getContext(), AppResources.AnimRes.loadingShow);
    loadingIconAnim = (AnimationSet) AnimationUtils.loadAnimation(this.getContext(), AppResources.AnimRes.loadingIcon);
    // On API 10 and below, removes the first AlphaAnimation child from the loading icon set. The
    // loop leaves i at its index, or at size when there is none, and nothing is removed then; for
    // children [rotate, alpha], i = 1 and only rotate is kept.
    if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
      // remove the alpha animation on old platforms
      List<Animation> anims = loadingIconAnim.getAnimations();
      int i = 0;
      for (; i < anims.size(); i++) {
        if (anims.get(i) instanceof AlphaAnimation) {
          break;
        }
      }
      if (i < anims.size()) {
        anims.remove(i);
      }
    }
    successShowAnim = AnimationUtils.loadAnimation(this.getContext(), AppResources.AnimRes.successShow);
    successAnimSet = (AnimationSet) AnimationUtils.loadAnimation(this.getContext(), AppResources.AnimRes.successLines);
    enterAnim = (AnimationSet) AnimationUtils.loadAnimation(this.getContext(), AppResources.AnimRes.dialogEnter);
    exitAnim = (AnimationSet) AnimationUtils.loadAnimation(this.getContext(), AppResources.AnimRes.dialogExit);
    // Ties the exit animation to the real close, which dismissSuper performs.
    exitAnim.setAnimationListener(new DismissAnimationListener(this));
    // Fades the window over 120 ms and runs alongside the exit animation in dismiss.
    buttonFadeAnim = new FadeOutAnimation(this);
    buttonFadeAnim.setDuration(120);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AppResources.LayoutRes.resultDialog);
    // init views
    contentView = this.getWindow().getDecorView().findViewById(android.R.id.content);
    titleView = (TextView)findViewById(AppResources.IdRes.titleText);
    messageView = (TextView)findViewById(AppResources.IdRes.messageText);
    // loading
    loadingContainer = (FrameLayout)findViewById(AppResources.IdRes.loadingFrame);
    loadingIcon = (ImageView)loadingContainer.findViewById(AppResources.IdRes.loadingIcon);
    // success
    successContainer = (FrameLayout)findViewById(AppResources.IdRes.successFrame);
    successTick = (SuccessTickView)successContainer.findViewById(AppResources.IdRes.successTick);
    successLeftLine = successContainer.findViewById(AppResources.IdRes.successLeftLine);
    successRightLine = successContainer.findViewById(AppResources.IdRes.successRightLine);
    // icon
    iconView = (ImageView)findViewById(AppResources.IdRes.icon);
    // custom
    customContainer = (FrameLayout)findViewById(AppResources.IdRes.customFrame);
    // buttons
    positiveButton = (Button)findViewById(AppResources.IdRes.positiveButton);
    negativeButton = (Button)findViewById(AppResources.IdRes.negativeButton);
    positiveButton.setOnClickListener(this);
    negativeButton.setOnClickListener(this);
    // init data
    setTitleText(titleText);
    setMessageText(messageText);
    setNegativeVisible(negativeVisible);
    setNegativeText(negativeText);
    setPositiveText(positiveText);
    // Passes true so the views are not reset and no type animation starts here; onStart starts it
    // once the dialog is showing.
    applyType(type, true);
  }

  /**
   * Hides every type area and restores the normal positive button background that TYPE_WARNING
   * swaps. It also stops running animations, so a type change starts from a clean state.
   */
  private void resetViews() {
    iconView.setVisibility(View.GONE);
    loadingContainer.setVisibility(View.GONE);
    successContainer.setVisibility(View.GONE);
    customContainer.setVisibility(View.GONE);
    positiveButton.setBackgroundResource(AppResources.DrawableRes.buttonBackground);
    loadingContainer.clearAnimation();
    loadingIcon.clearAnimation();
    successTick.clearAnimation();
    successLeftLine.clearAnimation();
    successRightLine.clearAnimation();
  }

  /**
   * Only loading and success have entry animations; any other type starts nothing.
   */
  private void startTypeAnimation() {
    if (type == TYPE_LOADING) {
      loadingContainer.startAnimation(loadingShowAnim);
      loadingIcon.startAnimation(loadingIconAnim);
    } else if (type == TYPE_SUCCESS) {
      successTick.start();
      successRightLine.startAnimation(successShowAnim);
    }
  }

  /**
   * Stores the type first, so a call made before onCreate still takes effect there; without views
   * it stops at that point. Otherwise it resets the views, shows the area for the new type and
   * starts its animation. TYPE_ICON shows the icon only if a drawable was set.
   */
  private void applyType(int type, boolean fromOnCreate) {
    this.type = type;
    if (contentView == null) {
      return;
    }
    if (!fromOnCreate) {
      resetViews();
    }
    switch (this.type) {
    case TYPE_LOADING:
      loadingContainer.setVisibility(View.VISIBLE);
      break;
    case TYPE_SUCCESS:
      successContainer.setVisibility(View.VISIBLE);
      // The left line takes the first child of successAnimSet and the right line takes the second.
      successLeftLine.startAnimation(successAnimSet.getAnimations().get(0));
      successRightLine.startAnimation(successAnimSet.getAnimations().get(1));
      break;
    case TYPE_WARNING:
      positiveButton.setBackgroundResource(AppResources.DrawableRes.warningButtonBackground);
      customContainer.setVisibility(View.VISIBLE);
      break;
    case TYPE_ICON:
      setIcon(iconDrawable);
      break;
    }
    if (!fromOnCreate) {
      startTypeAnimation();
    }
  }

  public int getType() {
    return type;
  }

  /**
   * Can be called before or after showing; on a visible dialog it swaps the area and replays the
   * animation.
   */
  public void setType(int type) {
    applyType(type, false);
  }

  public String getTitleText() {
    return titleText;
  }

  public ResultDialog setTitleText(String titleText) {
    this.titleText = titleText;
    // A null title leaves the view's text unchanged instead of clearing it; the message and button
    // setters follow the same rule.
    if (titleView != null && this.titleText != null) {
      titleView.setText(this.titleText);
    }
    return this;
  }

  public ResultDialog setIcon(Drawable icon) {
    this.iconDrawable = icon;
    // A null icon does not hide an icon that is already shown.
    if (iconView != null && iconDrawable != null) {
      iconView.setVisibility(View.VISIBLE);
      iconView.setImageDrawable(iconDrawable);
    }
    return this;
  }

  public ResultDialog setIconResource(int resourceId) {
    return setIcon(getContext().getResources().getDrawable(resourceId));
  }

  public String getMessageText() {
    return messageText;
  }

  public ResultDialog setMessageText(String message) {
    this.messageText = message;
    if (messageView != null && this.messageText != null) {
      messageView.setVisibility(View.VISIBLE);
      messageView.setText(this.messageText);
    }
    return this;
  }

  public boolean isNegativeVisible() {
    return negativeVisible;
  }

  public ResultDialog setNegativeVisible(boolean negativeVisible) {
    this.negativeVisible = negativeVisible;
    if (negativeButton != null) {
      // Unlike the text setters, this also applies false; GONE hides the button so it takes no
      // space.
      negativeButton.setVisibility(this.negativeVisible ? View.VISIBLE : View.GONE);
    }
    return this;
  }

  public String getNegativeText() {
    return negativeText;
  }

  public ResultDialog setNegativeText(String negativeText) {
    this.negativeText = negativeText;
    if (negativeButton != null && this.negativeText != null) {
      negativeButton.setText(this.negativeText);
    }
    return this;
  }

  public String getPositiveText() {
    return positiveText;
  }

  public ResultDialog setPositiveText(String positiveText) {
    this.positiveText = positiveText;
    if (positiveButton != null && this.positiveText != null) {
      positiveButton.setText(this.positiveText);
    }
    return this;
  }

  public ResultDialog setOnNegativeClickListener(ButtonClickListener listener) {
    this.negativeListener = listener;
    return this;
  }

  public ResultDialog setOnPositiveClickListener(ButtonClickListener listener) {
    this.positiveListener = listener;
    return this;
  }

  /**
   * Runs each time the dialog is shown, so the enter and type animations replay on every show.
   */
  @Override
  protected void onStart() {
    // show animation
    contentView.startAnimation(enterAnim);
    startTypeAnimation();
  }

  /**
   * Reached through DismissRunnable after the exit animation; calls the base dismiss, which
   * actually removes the window.
   */
  void dismissSuper() {
    super.dismiss();
  }

  /**
   * Does not close the window. It starts the window fade and the exit animation, and the close
   * follows when the exit animation ends. Dialog.cancel, which handles a back press, also comes
   * through here.
   */
  @Override
  public void dismiss() {
    // dismiss animation
    positiveButton.startAnimation(buttonFadeAnim);
    contentView.startAnimation(exitAnim);
  }

  /**
   * A listener that has been set receives the click instead of the default behavior; with no
   * listener, the button starts the animated dismiss.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == AppResources.IdRes.negativeButton) {
      if (this.negativeListener != null) {
        this.negativeListener.onButtonClick(this);
      } else {
        dismiss();
      }
    } else if (v.getId() == AppResources.IdRes.positiveButton) {
      if (this.positiveListener != null) {
        this.positiveListener.onButtonClick(this);
      } else {
        dismiss();
      }
    }
  }
}
