package com.tormevex.tushu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.comment.CommentDataManager;
import com.tormevex.etool.msg.MsgDataMan;
import com.tormevex.etool.msg.MsgSQLDataMan;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserManager;
import com.tormevex.tushu.util.ImageUtils;

/**
 * The home screen's "me" page: the user row (sign-in or the user's own page), messages with the
 * unread count, the user's books, comments, word book and favourite articles, and settings.
 */
public class SettingsFragment extends Fragment {
   ImageView avatarView;
   TextView nicknameView;
   TextView unreadBadge;

   public View onCreateView(LayoutInflater var1, ViewGroup var2, Bundle var3) {
      View var4 = var1.inflate(R.layout.settings_fragment, var2, false);
      this.avatarView = (ImageView)var4.findViewById(R.id.settings_avatar);
      this.nicknameView = (TextView)var4.findViewById(R.id.settings_nickname);
      this.unreadBadge = (TextView)var4.findViewById(R.id.settings_unread_badge);
      var4.findViewById(R.id.settings_login_row).setOnClickListener(new LoginClickListener(this));
      var4.findViewById(R.id.settings_msg_row).setOnClickListener(new MsgClickListener(this));
      var4.findViewById(R.id.settings_mybook_row).setOnClickListener(new MyBookClickListener(this));
      var4.findViewById(R.id.settings_comment_row).setOnClickListener(new CommentClickListener(this));
      var4.findViewById(R.id.settings_wordbook_row).setOnClickListener(new WordBookClickListener(this));
      var4.findViewById(R.id.settings_favor_row).setOnClickListener(new ReadFavorClickListener(this));
      var4.findViewById(R.id.settings_row).setOnClickListener(new SettingsClickListener(this));
      CommentDataManager.getInstance().setHandler("book", new CommentOpenBookListener(this));
      return var4;
   }

   /**
    * Shows who is signed in, and for a signed-in user the stored unread count at once and again
    * after new messages are fetched.
    */
   public void onResume() {
      super.onResume();
      User var1 = UserManager.getInstance().getUser();
      if(var1 == null) {
         this.nicknameView.setText("登录");
         this.avatarView.setImageDrawable(null);
         this.unreadBadge.setVisibility(View.GONE);
      } else {
         this.nicknameView.setText(var1.getNickname());
         ImageUtils.loadCircleImage(var1.getHeadImgUrl(), this.avatarView);
         this.refreshUnreadBadge(var1.getOpenId());
         MsgDataMan.getDataMan().receiveMsgsFromUI("audio,radio", new SettingsLoginListener(this, var1.getOpenId()));
      }
   }

   /**
    * The badge shows the user's unread messages and hides when there are none.
    */
   void refreshUnreadBadge(String var1) {
      int var2 = MsgSQLDataMan.getDbDataManager().getUnreadMsgNum(var1);
      if(var2 > 0) {
         this.unreadBadge.setText(String.valueOf(var2));
         this.unreadBadge.setVisibility(View.VISIBLE);
      } else {
         this.unreadBadge.setVisibility(View.GONE);
      }
   }
}
