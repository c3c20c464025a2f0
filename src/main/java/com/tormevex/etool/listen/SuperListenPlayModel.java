package com.tormevex.etool.listen;

import java.util.List;

/**
 * Steps through the list from the current article, wrapping at both ends; articles are matched by
 * id, since the current one and the list come from separate parses.
 */
public abstract class SuperListenPlayModel implements ListenPlayModel {
    protected final ListenArticle cur;
    protected final List<ListenArticle> all;

    public SuperListenPlayModel(ListenArticle cur, List<ListenArticle> all) {
        this.cur = cur;
        this.all = all;
    }

    /**
     * Gives -1 when no list entry has the current id; entries with a null id never match.
     */
    protected int indexOfCurrent() {
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getId() != null && all.get(i).getId().equals(cur.getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ListenArticle next() {
        // With no match, -1 + 1 gives index 0, the first article; an empty list throws.
        return all.get((indexOfCurrent() + 1) % all.size());
    }

    @Override
    public ListenArticle prev() {
        int i = indexOfCurrent();
        // The first article and no match both go to the last one.
        return all.get(i <= 0 ? all.size() - 1 : i - 1);
    }
}
