/*
 * Parses a response listing comments on a target: Gson reads it into a generic map, and
 * BeanConverter turns that map into a list of Comment beans.
 */
package com.tormevex.etool.comment;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.util.BeanConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CommentsConverter implements IHttpJsonConvert {
	final CommentDataManager manager;

	CommentsConverter(CommentDataManager manager) {
		this.manager = manager;
	}

	public Object convert(String result) {
		// Any exception while parsing or converting leaves this empty list as the result, so bad
		// input shows as no comments.
		List comments = new ArrayList();
		try {
			Map map = GsonProvider.getInstance().getGson().fromJson(result, HashMap.class);
			comments = BeanConverter.toBeanList(Comment.class, map);
		} catch (Exception e) {
		}
		return comments;
	}

}
