package com.tormevex.etool.listen;

import java.util.List;
import java.util.Random;

/**
 * Every step picks an article of the list at random.
 */
public class RandomListenPlayModel extends SuperListenPlayModel {
    private static final Random random = new Random();

    public RandomListenPlayModel(ListenActicle cur, List<ListenActicle> all) {
        super(cur, all);
    }

    @Override
    public ListenActicle select() {
        return all.get(random.nextInt(all.size()));
    }

    @Override
    public ListenActicle next() {
        return select();
    }

    @Override
    public ListenActicle prev() {
        return select();
    }
}
