package com.tormevex.tushu.translate;

import com.tormevex.etool.GsonProvider;

/**
 * The app's shared Gson, under the name the tushu classes use.
 */
public class GsonHolder extends GsonProvider {
}
