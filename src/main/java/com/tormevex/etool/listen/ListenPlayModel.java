/*
 * Playlist stepping contract: prev, next and select each return an article; three int constants
 * number loop modes.
 */
package com.tormevex.etool.listen;

public interface ListenPlayModel {

   public static final int MODEL_SINGLE_CIRCLE = 0;
   public static final int MODEL_TABLE_CIRCLE = 1;
   public static final int MODEL_RANDOM_CIRCLE = 2;

   public ListenArticle prev();
   public ListenArticle next();

   public ListenArticle select();
}
