package com.tormevex.tushu.common.util;

import com.tormevex.etool.common.util.ViewUtil;

/**
 * Taking a view out of its parent, under the name the tushu views use.
 */
public class OverlayUtil extends ViewUtil {
}
