/*
 * Screen with the user's avatar and nickname above a list of their footprints. onCreate builds the
 * header and wires the adapter and click listeners. Each onResume reloads the saved user and up to
 * 1000 of the newest footprints into the list the adapter shares. The avatar animation runs only
 * when listen or radio playback is active, and pausing clears it.
 */
package com.tormevex.etool.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.listen.ListenMgr;
import com.tormevex.etool.radio.RadioMgr;
import com.tormevex.etool.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserIndexActivity extends EToolActivity {

	private ImageView avatarView;

	/**
	 * Shared with the adapter; loadFootprints changes it in place and never replaces it.
	 */
	private List<Footprint> records = new ArrayList();
	private ListView listView;

	private ImageView playingIcon;

	Animation avatarAnimation;

	FootprintAdapter adapter;

	private TextView nicknameView;

	private View createHeaderView(ViewGroup root) {
		// 填充头布局
		View headerView = LayoutInflater.from(this).inflate(AppResources.LayoutRes.user_index_header, root,
				false);
		avatarView = (ImageView) headerView.findViewById(AppResources.IdRes.avatar);
		nicknameView = (TextView) headerView.findViewById(AppResources.IdRes.nickname);
		playingIcon = (ImageView) headerView.findViewById(AppResources.IdRes.playing_icon);

		avatarView.setOnClickListener(new OpenLastListener(this));

		avatarAnimation = AnimationUtils.loadAnimation(this, AppResources.AnimRes.avatar_anim);
		avatarAnimation.setInterpolator(new LinearInterpolator());
		return headerView;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.activity_user_index);

		listView = (ListView) findViewById(AppResources.IdRes.footprint_list);
		adapter = new FootprintAdapter(this, records);
		// The header is added before setAdapter, as older ListView versions require.
		View headerView = createHeaderView(listView);
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		// This replaces the OpenLastListener set in createHeaderView, so taps on the avatar run
		// the empty listener.
		avatarView.setOnClickListener(new EmptyClickListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		User user = UserManager.getInstance().getUser();
		if (user != null) {
			String avatarUrl = user.getHeadImgUrl();
			String nickname = user.getNickname();
			// Empty avatar URL or nickname leaves the header as it was.
			if (!TextUtils.isEmpty(avatarUrl)) {
				ImageLoader.load(avatarView, avatarUrl, 1000);
			}
			if (!TextUtils.isEmpty(nickname)) {
				nicknameView.setText(nickname);
			}

		}

		// Reloading on every resume shows footprints recorded on other screens.
		loadFootprints();
	}

	public void startAvatarAnimation() {
		if (avatarAnimation != null && (ListenMgr.isPlaying() || RadioMgr.isPlaying())) {
			avatarView.startAnimation(avatarAnimation);
		}
	}

	public void loadFootprints() {
		List<Footprint> records = FootprintManager.getInstance().queryFootprints(0, 1000);
		// The list is cleared and refilled in place because the adapter holds this same instance.
		this.records.clear();
		this.records.addAll(records);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (avatarAnimation != null) {
			avatarView.clearAnimation();
		}
	}

	/**
	 * 保存当前的Activity状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
