package com.tormevex.etool.wordbook;

import java.util.Comparator;

/**
 * Orders entries by word with String.compareTo, so case counts: uppercase letters sort before
 * lowercase ones. A null word throws.
 */
class WordComparator implements Comparator {
    final WordBookActivity activity;

    WordComparator(WordBookActivity worddetailactivity) {
        activity = worddetailactivity;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareWord((WordBookEntry) obj, (WordBookEntry) obj1);
    }

    public int compareWord(WordBookEntry worddetail, WordBookEntry worddetail1) {
        return worddetail.getWord().compareTo(worddetail1.getWord());
    }
}
