/*
 * Wraps a BlackListDao and passes each insert, delete, clear and list call to it unchanged, adding
 * no threading, caching or checks, so each call blocks the caller's thread as long as the DAO
 * does.
 */
package com.galtevik.callfilter.db;

import com.galtevik.callfilter.db.dao.BlackListDao;
import com.galtevik.callfilter.db.entity.BlackListEntity;

import java.util.List;

public class BlackListRepository {
    private final BlackListDao dao;

    public BlackListRepository(BlackListDao dao) {
        this.dao = dao;
    }

    public void insert(BlackListEntity blackList) {
        dao.insert(blackList);
    }

    public void delete(BlackListEntity blackList) {
        dao.delete(blackList);
    }

    public void deleteAll() {
        dao.deleteAll();
    }

    public List<BlackListEntity> findAll() {
        return dao.findAll();
    }
}
