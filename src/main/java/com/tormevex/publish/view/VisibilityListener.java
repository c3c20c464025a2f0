/*
 * Show and hide callback, implemented here by adapters that toggle a button's visibility.
 */
package com.tormevex.publish.view;

public interface VisibilityListener {
	void show();
	void hide();
}
