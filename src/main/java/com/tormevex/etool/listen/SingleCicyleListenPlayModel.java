package com.tormevex.etool.listen;

import java.util.List;

/**
 * Repeats the current article: every step stays on it.
 */
public class SingleCicyleListenPlayModel extends SuperListenPlayModel {
    public SingleCicyleListenPlayModel(ListenActicle cur, List<ListenActicle> all) {
        super(cur, all);
    }

    @Override
    public ListenActicle select() {
        return cur;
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
