/*
 * Passes log reads to a LogDao unchanged: findAllData gives at most limit newest entries, and
 * findList gives those whose number contains the given text.
 */
package com.galtevik.callfilter.db;

import com.galtevik.callfilter.db.dao.LogDao;
import com.galtevik.callfilter.db.entity.LogEntity;

import java.util.List;

public class LogRepository {
    private final LogDao dao;

    public LogRepository(LogDao dao) {
        this.dao = dao;
    }

    public List<LogEntity> findAllData(int limit) {
        return dao.findAllData(limit);
    }

    public List<LogEntity> findList(String number) {
        return dao.findList(number);
    }
}
