/*
 * Play model whose select() returns the inherited next() article for the current article and list
 * passed to its superclass.
 */
package com.tormevex.etool.listen;

import java.util.List;

public class CircleListenPlayModel extends SuperListenPlayModel {
    public CircleListenPlayModel(ListenArticle cur, List<ListenArticle> all) {
        super(cur, all);
    }

    @Override
    public ListenArticle select() {
        return next();
    }

}
