package com.tormevex.etool.listen;

import java.util.List;
import java.util.Random;

/**
 * Every step picks an article of the list at random.
 */
public class RandomListenPlayModel extends SuperListenPlayModel {
    private static final Random random = new Random();

    public RandomListenPlayModel(ListenArticle cur, List<ListenArticle> all) {
        super(cur, all);
    }

    @Override
    public ListenArticle select() {
        // Picks from the whole list each time, so the same article can come again; an empty list
        // throws, since nextInt rejects zero.
        return all.get(random.nextInt(all.size()));
    }

    @Override
    public ListenArticle next() {
        return select();
    }

    @Override
    public ListenArticle prev() {
        return select();
    }
}
