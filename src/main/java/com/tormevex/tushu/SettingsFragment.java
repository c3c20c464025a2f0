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

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.settings_fragment, container, false);
      this.avatarView = (ImageView)view.findViewById(R.id.settings_avatar);
      this.nicknameView = (TextView)view.findViewById(R.id.settings_nickname);
      this.unreadBadge = (TextView)view.findViewById(R.id.settings_unread_badge);
      view.findViewById(R.id.settings_login_row).setOnClickListener(new LoginClickListener(this));
      view.findViewById(R.id.settings_msg_row).setOnClickListener(new MsgClickListener(this));
      view.findViewById(R.id.settings_mybook_row).setOnClickListener(new MyBookClickListener(this));
      view.findViewById(R.id.settings_comment_row).setOnClickListener(new CommentClickListener(this));
      view.findViewById(R.id.settings_wordbook_row).setOnClickListener(new WordBookClickListener(this));
      view.findViewById(R.id.settings_favor_row).setOnClickListener(new ReadFavorClickListener(this));
      view.findViewById(R.id.settings_row).setOnClickListener(new SettingsClickListener(this));
      CommentDataManager.getInstance().setHandler("book", new CommentOpenBookListener(this));
      return view;
   }

   /**
    * Shows who is signed in, and for a signed-in user the stored unread count at once and again
    * after new messages are fetched.
    */
   public void onResume() {
      super.onResume();
      User user = UserManager.getInstance().getUser();
      if(user == null) {
         this.nicknameView.setText("登录");
         this.avatarView.setImageDrawable(null);
         this.unreadBadge.setVisibility(View.GONE);
      } else {
         this.nicknameView.setText(user.getNickname());
         ImageUtils.loadCircleImage(user.getHeadImgUrl(), this.avatarView);
         this.refreshUnreadBadge(user.getOpenId());
         MsgDataMan.getDataMan().receiveMsgsFromUI("audio,radio", new SettingsLoginListener(this, user.getOpenId()));
      }
   }

   /**
    * The badge shows the user's unread messages and hides when there are none.
    */
   void refreshUnreadBadge(String openId) {
      int unread = MsgSQLDataMan.getDbDataManager().getUnreadMsgNum(openId);
      if(unread > 0) {
         this.unreadBadge.setText(String.valueOf(unread));
         this.unreadBadge.setVisibility(View.VISIBLE);
      } else {
         this.unreadBadge.setVisibility(View.GONE);
      }
   }
}
