/*
 * Passes whitelist insert, delete, clear and list calls unchanged to a WhiteListDao, with no
 * threading or caching, so each call runs synchronously on the caller's thread.
 */
package com.galtevik.callfilter.db;

import com.galtevik.callfilter.db.dao.WhiteListDao;
import com.galtevik.callfilter.db.entity.WhiteListEntity;

import java.util.List;

public class WhiteListRepository {
    private final WhiteListDao dao;

    public WhiteListRepository(WhiteListDao dao) {
        this.dao = dao;
    }

    public void insert(WhiteListEntity whiteList) {
        dao.insert(whiteList);
    }

    public void delete(WhiteListEntity whiteList) {
        dao.delete(whiteList);
    }

    public void deleteAll() {
        dao.deleteAll();
    }

    public List<WhiteListEntity> findAll() {
        return dao.findAll();
    }
}
