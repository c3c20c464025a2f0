package com.tormevex.etool.listen;

import java.util.List;

public class CicyleListenPlayModel extends SuperListenPlayModel {
    public CicyleListenPlayModel(ListenActicle cur, List<ListenActicle> all) {
        super(cur, all);
    }

    @Override
    public ListenActicle select() {
        return next();
    }

}
