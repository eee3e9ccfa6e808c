/*
 * Passes phone-type insert, delete, clear and list calls straight to a PhoneTypeDao, adding no
 * threading or caching, so each call runs synchronously on the caller's thread.
 */
package com.galtevik.callfilter.db;

import com.galtevik.callfilter.db.dao.PhoneTypeDao;
import com.galtevik.callfilter.db.entity.PhoneTypeEntity;

import java.util.List;

public class PhoneTypeRepository {
    private final PhoneTypeDao dao;

    public PhoneTypeRepository(PhoneTypeDao dao) {
        this.dao = dao;
    }

    public void insert(PhoneTypeEntity phoneType) {
        dao.insert(phoneType);
    }

    public void delete(PhoneTypeEntity phoneType) {
        dao.delete(phoneType);
    }

    public void deleteAll() {
        dao.deleteAll();
    }

    public List<PhoneTypeEntity> findAll() {
        return dao.findAll();
    }
}
