package com.tormevex.res.ids;

import com.tormevex.etool.R;

/**
 * The crop rectangle's handles: one drawable for the side handles, one for the top and bottom
 * handles, one for the circle's.
 */
public final class DrawableIds {
	public static final int handleLeft = R.drawable.crop_handle_width;
	public static final int handleRight = R.drawable.crop_handle_width;
	public static final int handleTop = R.drawable.crop_handle_height;
	public static final int handleBottom = R.drawable.crop_handle_height;
	public static final int handleCircle = R.drawable.crop_handle_circle;

	private DrawableIds() {
	}
}
