/*
 * Holds the application context and lazily builds one shared greenDAO master and session over
 * "carbuddy.db". getDaoSession goes through getDaoMaster, so the first call to either opens the
 * writable database, and every later call reuses the same static instances.
 */
package com.torderix.yunshankeji;

import android.app.Application;
import android.content.Context;

import com.torderix.yunshankeji.dao.DaoMaster;
import com.torderix.yunshankeji.dao.DaoSession;

/**
 * 应用入口：保存全局Context，提供greenDAO的DaoMaster和DaoSession
 */
public class CEHAppLication extends Application {

    private static final String DB_NAME = "carbuddy.db";
    private static Context context;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            // The helper is given the application context, so an Activity passed in is never held
            // by the static master.
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME, null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            daoSession = getDaoMaster(context).newSession();
        }
        return daoSession;
    }
}
