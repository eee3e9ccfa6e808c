/*
 * Passes place records straight through to a PlaceOwnShipDao for insert, delete, clearing and
 * listing, with no threading or caching. Each call runs on the caller's thread and returns what
 * the DAO returns.
 */
package com.galtevik.callfilter.db;

import com.galtevik.callfilter.db.dao.PlaceOwnShipDao;
import com.galtevik.callfilter.db.entity.PlaceOwnShipEntity;

import java.util.List;

public class PlaceOwnShipRepository {
    private final PlaceOwnShipDao dao;

    public PlaceOwnShipRepository(PlaceOwnShipDao dao) {
        this.dao = dao;
    }

    public void insert(PlaceOwnShipEntity placeOwnShip) {
        dao.insert(placeOwnShip);
    }

    public void delete(PlaceOwnShipEntity placeOwnShip) {
        dao.delete(placeOwnShip);
    }

    public void deleteAll() {
        dao.deleteAll();
    }

    public List<PlaceOwnShipEntity> findAll() {
        return dao.findAll();
    }
}
