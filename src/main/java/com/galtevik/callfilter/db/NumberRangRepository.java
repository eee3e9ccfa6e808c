/*
 * Passes insert, delete and list calls to a NumberRangDao unchanged. Clearing and listing are
 * scoped by type, so deleteAll removes only rows whose type equals the argument, and a null type
 * matches none.
 */
package com.galtevik.callfilter.db;

import com.galtevik.callfilter.db.dao.NumberRangDao;
import com.galtevik.callfilter.db.entity.NumberRangEntity;

import java.util.List;

public class NumberRangRepository {
    private final NumberRangDao dao;

    public NumberRangRepository(NumberRangDao dao) {
        this.dao = dao;
    }

    public void insert(NumberRangEntity numberRang) {
        dao.insert(numberRang);
    }

    public void delete(NumberRangEntity numberRang) {
        dao.delete(numberRang);
    }

    public void deleteAll(String type) {
        dao.deleteAll(type);
    }

    public List<NumberRangEntity> findAll(String type) {
        return dao.findAll(type);
    }
}
