/*
 * Feedback form screen. The send button reads the suggestion and contact fields and rejects an
 * empty suggestion with a toast. Otherwise it submits both through FeedDataMan and closes the
 * screen once the send succeeds.
 */
package com.tormevex.etool.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.login.UserConfig;
import com.tormevex.etool.util.ToastUtil;

public class FeedToMeActivity extends EToolActivity {
  private EditText feedbackEditText, contactText;
  private Button sendBtn;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AppResources.LayoutRes.feedToMe);


    sendBtn = (Button) findViewById(AppResources.IdRes.sendBtn);
    sendBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        addContent();
      }
    });
    // The fields are assigned while onCreate is still running, before any tap can fire, so
    // addContent always sees them set.
    feedbackEditText = (EditText) findViewById(AppResources.IdRes.feedbackEdit);
    contactText = (EditText) findViewById(AppResources.IdRes.contactEdit);

    TextView titleView = (TextView) findViewById(AppResources.IdRes.feedbackTitle);
    // Without a configured app name the title keeps its layout text.
    if (UserConfig.APP_NAME != null)
      titleView.setText("您对" + UserConfig.APP_NAME + "的建议");
  }

  public void addContent() {
    String content = feedbackEditText.getText().toString();
    if (TextUtils.isEmpty(content)) {
      ToastUtil.show(this, "请填写您的建议");
    } else {
      String contact = contactText.getText().toString();
      // Both fields go as one string: a fixed prefix, the suggestion, two dashes, then the
      // contact. For example, suggestion "slow" and contact "Tom" give "baike-slow--Tom", and an
      // empty contact leaves a trailing "--".
      FeedDataMan.getFeedDataMan().addFeed("baike-"+content+"--"+contact,
      new HttpModuleHandleListener() {

          @Override
          public void onFail(Object key, String errorInfo) {
              ToastUtil.show(FeedToMeActivity.this, "发送失败!");
          }

          @Override
          public void onComplete(Object key, Object data) {
              ToastUtil.show(FeedToMeActivity.this, "感谢反馈!");
              // Only success closes the screen; on failure the typed text stays so the user can
              // send again.
              finish();
          }
      });
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
