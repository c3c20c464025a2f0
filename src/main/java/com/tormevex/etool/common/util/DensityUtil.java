package com.tormevex.etool.common.util;

import com.tormevex.etool.video.DisplayUtils;

/**
 * dp/pixel conversion under the name the common code uses; the conversions are DisplayUtils'.
 */
public class DensityUtil extends DisplayUtils {
}
