package com.tormevex.etool.listen;

import java.util.List;

/**
 * Repeats the current article: every step stays on it.
 */
public class SingleCircleListenPlayModel extends SuperListenPlayModel {
    public SingleCircleListenPlayModel(ListenArticle cur, List<ListenArticle> all) {
        super(cur, all);
    }

    @Override
    public ListenArticle select() {
        // Always the article given at construction, so next and prev never move off it.
        return cur;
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
