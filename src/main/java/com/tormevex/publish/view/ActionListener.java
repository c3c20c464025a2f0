/*
 * Declares a single no-argument callback, onAction, for code to be told that an action happened.
 */
package com.tormevex.publish.view;

public interface ActionListener {
	void onAction();
}
