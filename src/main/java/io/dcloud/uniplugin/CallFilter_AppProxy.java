/*
 * Hooks into the uni-app application start to build the plugin's single Room database,
 * callfilter.db, and one repository per DAO. It then publishes itself as the static instance that
 * other classes reach through getInstance. Queries are allowed on the main thread, which the log
 * screen relies on when it loads rows in onCreate.
 */
package io.dcloud.uniplugin;

import android.app.Application;

import androidx.room.Room;

import com.galtevik.callfilter.db.AppDatabase;
import com.galtevik.callfilter.db.BlackListRepository;
import com.galtevik.callfilter.db.LogRepository;
import com.galtevik.callfilter.db.NumberRangRepository;
import com.galtevik.callfilter.db.PhoneTypeRepository;
import com.galtevik.callfilter.db.PlaceOwnShipRepository;
import com.galtevik.callfilter.db.WhiteListRepository;

import io.dcloud.feature.uniapp.UniAppHookProxy;

/**
 * Started by uni-app with the app: opens the plugin's database and its repositories.
 */
public class CallFilter_AppProxy implements UniAppHookProxy {

    /**
     * Set first in onCreate, before CallFilerModule.initApplication runs.
     */
    public static Application mApp;
    private static CallFilter_AppProxy instance;

    private BlackListRepository blackListRepository;
    private WhiteListRepository whiteListRepository;
    private NumberRangRepository numberRangRepository;
    private PhoneTypeRepository phoneTypeRepository;
    private PlaceOwnShipRepository placeOwnShipRepository;
    private LogRepository logRepository;

    public static CallFilter_AppProxy getInstance() {
        // Null until onCreate finishes, and in sub-processes, where onSubProcessCreate builds
        // nothing; callers must not use it before then.
        return instance;
    }

    @Override
    public void onCreate(Application application) {
        mApp = application;
        CallFilerModule.initApplication(application);
        // The name fixes the database file, so every start opens the same stored tables.
        AppDatabase db = Room.databaseBuilder(application, AppDatabase.class, "callfilter.db")
                .allowMainThreadQueries()
                .build();
        blackListRepository = new BlackListRepository(db.blackListDao());
        whiteListRepository = new WhiteListRepository(db.whiteListDao());
        numberRangRepository = new NumberRangRepository(db.numberRangDao());
        phoneTypeRepository = new PhoneTypeRepository(db.phoneTypeDao());
        placeOwnShipRepository = new PlaceOwnShipRepository(db.placeOwnShipDao());
        logRepository = new LogRepository(db.logDao());
        // Assigned last, so once instance is non-null every repository is already set.
        instance = this;
    }

    @Override
    public void onSubProcessCreate(Application application) {
    }

    public BlackListRepository getBlackListRepository() {
        return blackListRepository;
    }

    public WhiteListRepository getWhiteListRepository() {
        return whiteListRepository;
    }

    public NumberRangRepository getNumberRangRepository() {
        return numberRangRepository;
    }

    public PhoneTypeRepository getPhoneTypeRepository() {
        return phoneTypeRepository;
    }

    public PlaceOwnShipRepository getPlaceOwnShipRepository() {
        return placeOwnShipRepository;
    }

    public LogRepository getLogRepository() {
        return logRepository;
    }
}
