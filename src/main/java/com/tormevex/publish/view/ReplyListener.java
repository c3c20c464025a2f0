/*
 * Callbacks from PublishReplyView: doReply when send is tapped, and onDisplayStatusChanged with
 * its current display status.
 */
package com.tormevex.publish.view;

public interface ReplyListener {
	void doReply();
	
	void onDisplayStatusChanged(int status);
}
