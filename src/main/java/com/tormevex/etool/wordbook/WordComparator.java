/*
 * Orders word book entries by their word text for the list screen's sort.
 */
package com.tormevex.etool.wordbook;

import java.util.Comparator;

class WordComparator implements Comparator {
    final WordBookActivity activity;

    WordComparator(WordBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareWord((WordBookEntry) first, (WordBookEntry) second);
    }

    public int compareWord(WordBookEntry first, WordBookEntry second) {
        // String.compareTo is case-sensitive and compares UTF-16 code units, so Bee sorts before
        // apple; a null word throws.
        return first.getWord().compareTo(second.getWord());
    }
}
