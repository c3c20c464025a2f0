package com.tormevex.tushu.translate;

/**
 * Gets a page's translation, or why it failed.
 */
public interface TranslateListener {
   void onTranslated(PageSplitter splitter, TranslateResult result);

   /**
    * sentence is the first whose translation failed; later failures are not reported.
    */
   void onTranslateError(String sentence, String error);
}
