package com.tormevex.res.ids;

import com.tormevex.etool.R;

/**
 * The crop screen's strings.
 */
public final class StringIds {
	public static final int saveProgressMessage = R.string.crop_save_progress;
	public static final int cropErrorMessage = R.string.crop_error;

	private StringIds() {
	}
}
