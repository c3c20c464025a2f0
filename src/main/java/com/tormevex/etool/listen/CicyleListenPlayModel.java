package com.tormevex.etool.listen;

import java.util.List;

public class CicyleListenPlayModel extends SuperListenPlayModel {
    public CicyleListenPlayModel(ListenArticle cur, List<ListenArticle> all) {
        super(cur, all);
    }

    @Override
    public ListenArticle select() {
        return next();
    }

}
