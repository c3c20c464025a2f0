/*
 * Binds the current user's own comments to list rows, with the same optional header, row reuse,
 * time labels, audio and picture handling as CommentListAdapter. Here the label shows the
 * commented item's title in quotes instead of the author, and no avatar image is loaded. The list
 * is kept by reference and refilled by MyCommentLoadListener.
 */
package com.tormevex.etool.comment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.AppContext;
import com.tormevex.etool.AppResources;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.util.DateUtils;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.publish.view.PublishAudioPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyCommentListAdapter extends BaseAdapter {

	private Handler handler;
	private LayoutInflater inflater;
	private List<Comment> comments;
	private Context context;
	private int itemLayout;
	/**
	 * When true, position 0 is the header row and each comment shifts down by one position.
	 */
	private boolean showHeader;

	public MyCommentListAdapter(Context context, List<Comment> comments, int resource, Handler handler, boolean showHeader) {
		this.comments = comments;
		this.context = context;
		this.handler = handler;
		this.itemLayout = resource;
		inflater = LayoutInflater.from(context);
		this.showHeader = showHeader;
	}

	public int getCount() {
		// For example, five comments with a header give six rows.
		return showHeader ? comments.size() + 1 : comments.size();
	}

	public Object getItem(int position) {
		return comments.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep the holder-less header view out of the pool used for comment rows.
		return showHeader ? 2 : 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (showHeader && position == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0 && showHeader) {
			// The header is inflated fresh each time and carries no holder tag.
			convertView = inflater.inflate(AppResources.LayoutRes.comment_list_header, null);
			return convertView;
		}
		// Maps the list position back to a comment index; with a header, position 1 reads comment
		// 0.
		int pos = showHeader ? position - 1 : position;
		Comment comment = comments.get(pos);
		MyCommentViewHolder holder;
		// A new row is inflated and its child views are cached in a holder set as the tag. A
		// recycled row gets its holder back through getTag.
		if (convertView == null) {
			holder = new MyCommentViewHolder();
			convertView = inflater.inflate(itemLayout, null);
			holder.avatar = (ImageView) convertView.findViewById(AppResources.IdRes.comment_avatar);
			holder.label = (TextView) convertView.findViewById(AppResources.IdRes.comment_label);
			holder.replyCount = (TextView) convertView.findViewById(AppResources.IdRes.comment_reply_count);
			holder.timeView = (TextView) convertView.findViewById(AppResources.IdRes.comment_time);
			holder.contentView = (TextView) convertView.findViewById(AppResources.IdRes.comment_content);
			holder.picture = (ImageView) convertView.findViewById(AppResources.IdRes.comment_image);
			holder.audioPlayer = (PublishAudioPlayer) convertView.findViewById(AppResources.IdRes.comment_audio_player);
			convertView.setTag(holder);
		} else {
			holder = (MyCommentViewHolder) convertView.getTag();
		}
		// The title sits inside a curly quote plus space on each side. highlightTitle skips the
		// first two and last two characters, so only the title is colored; for example, title AB
		// gives “ AB ” and indexes 2 to 4 color AB.
		holder.label.setText("“ " + comment.getTitle() + " ”");
		CommentTextHighlighter.highlightTitle(holder.label,"“ " + comment.getTitle() + " ”");
		long createTime = comment.getCreateTime();
		Date createDate = new Date(createTime);
		Date currentDate = new Date();
		String date = "";
		// On the same calendar day the label shows whole hours elapsed, or 刚刚 under an hour. For
		// example, 90 minutes gives 5400000 / 3600000 = 1 and shows 1小时前.
		if (DateUtils.isSameDay(createDate, currentDate)) {
			long duration = currentDate.getTime() - createTime;
			if (duration / 3600000 > 0) {
				date = duration / 3600000 + "小时前";
			} else {
				date = "刚刚";
			}

		} else if (DateUtils.isSameDay(createTime + 24 * 3600 * 1000, currentDate)) {
			// Chosen when the creation time plus 24 hours falls on today, meaning the comment was
			// made on the previous calendar day.
			date = "昨天";
		} else {
			// Comments older than the previous day show a year-month-day date formatted with a
			// fixed English locale.
			SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			date = ft.format(createDate);
		}
		holder.timeView.setText(date);
		// Null or empty content hides the text view, so a reused row shows no stale text.
		if (TextUtils.isEmpty(comment.getContent())) {
			holder.contentView.setVisibility(View.GONE);
		} else {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(comment.getContent());
			CommentTextHighlighter.highlightTitle(holder.contentView, comment.getContent());
		}
		holder.replyCount.setText(String.valueOf(comment.getReplyCount()));

		holder.contentView.setTypeface(AppContext.getTypeface(), Typeface.NORMAL);
		holder.replyCount.setTypeface(AppContext.getTypeface(), Typeface.NORMAL);

		long speakTime = comment.getSpeakTime();
		String speakTimeStr = "";
		if (createTime > (1 * 60)) {
			long m = speakTime / 60;
			long s = speakTime % 60;
			speakTimeStr = m + "'" + s + "\"";
		}

		String speakUrl = comment.getSpeakUrl();
		// The player is shown only for a URL starting with http. Its length is getSpeakTime()
		// divided by 1000, so 12000 becomes 12.
		if (!TextUtils.isEmpty(speakUrl) && speakUrl.startsWith("http")) {
			holder.audioPlayer.setVisibility(View.VISIBLE);
			holder.audioPlayer.setAudioLength(comment.getSpeakTime() / 1000);
			holder.audioPlayer.setAudioSource(comment.getSpeakUrl(), true);
		} else {
			// Hidden explicitly so a recycled row does not keep another comment's player.
			holder.audioPlayer.setVisibility(View.GONE);
		}

		// The picture is hidden unless the URL is non-empty and starts with http, which also
		// clears any image left from a reused row.
		if (TextUtils.isEmpty(comment.getImgUrl()) || !comment.getImgUrl().startsWith("http")) {
			holder.picture.setVisibility(View.GONE);
		} else {
			holder.picture.setVisibility(View.VISIBLE);
			ImageLoader.load(holder.picture, comment.getImgUrl());
		}

		return convertView;
	}

	/**
	 * Child views of one row, looked up once when the row is inflated and reused on every rebind.
	 */
	private final class MyCommentViewHolder {
		public ImageView avatar;
		public TextView label;
		public TextView timeView;
		public ImageView picture;
		public TextView contentView;
		public TextView replyCount;
		public PublishAudioPlayer audioPlayer;
	}

}
