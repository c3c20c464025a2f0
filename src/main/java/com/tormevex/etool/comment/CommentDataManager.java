/*
 * Builds request URLs for the comment web API and passes each one to the inherited handle method,
 * along with the caller's listener and a converter that shapes the response. Each query method
 * picks a different server handler and converter: a user's own comments, comments on a target, a
 * comment count, or an insert. The single shared instance also keeps a map from source name to
 * CommentReceiver. Click listeners look up that map to route a tapped comment to the feature that
 * owns it.
 */
package com.tormevex.etool.comment;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.listen.Comment;

import java.util.HashMap;
import java.util.Map;

public class CommentDataManager extends SuperDataMan {

	private static CommentDataManager instance;
	/**
	 * Holds one receiver per source. Setting a source again replaces its earlier receiver, and an
	 * unknown source yields null.
	 */
	private Map<String, CommentReceiver> handlers = new HashMap();

	private CommentDataManager() {

	}

	/**
	 * Synchronized so that two threads making the first call at once still create only one
	 * instance.
	 */
	public static synchronized CommentDataManager getInstance() {
		if (instance == null) {
			instance = new CommentDataManager();
		}
		return instance;
	}

	public void setHandler(String source, CommentReceiver handler) {
		handlers.put(source, handler);
	}

	public CommentReceiver getHandler(String source) {
		return handlers.get(source);
	}

	/**
	 * 查询某用户发表的评论
	 * 
	 * @param openId
	 * @param listener
	 */
	public void queryMyComments(String openId, String loginType, String source, HttpModuleHandleListener listener) {
		// The query values are placed directly in the URL. from=0&size=100 asks for the first
		// hundred of the user's comments for that source and login type.
		String url = CommentUrls.API_URL + "h=QueryMyCommentHandler&openId=" + openId +
				"&source=" + source + "&loginType=" + loginType +
				"&from=0&size=100";
		// The parameter map stays empty because every value for this query is already in the URL.
		Map m = new HashMap();
		handle(url, m, listener, new MyCommentsConverter(this));
	}

	public void queryComments(Long targetId, String source, HttpModuleHandleListener listener) {
		String url = CommentUrls.API_URL + "h=QueryCommentHandler&targetId=" + targetId + "&source=" + source
				+ "&from=0&size=100";
		Map m = new HashMap();
		handle(url, m, listener, new CommentsConverter(this));
	}

	public void querySummary(Long targetId, String source, HttpModuleHandleListener listener) {
		// No paging parameters here; CommentCountConverter reduces the reply to a single count
		// string.
		String url = CommentUrls.API_URL + "h=QueryCommentSummaryHandler&targetId=" + targetId + "&source=" + source;
		Map m = new HashMap();
		handle(url, m, listener, new CommentCountConverter(this));
	}

	public void insertComment(Comment comment, HttpModuleHandleListener listener) {
		String url = CommentUrls.API_URL + "h=InsertCommentHandler";
		// The Comment object itself goes to handle where the query methods pass an empty map.
		handle(url, comment, listener, new InsertCommentConverter(this));
	}

}
