/*
 * A single, eagerly built entry point to the SDK's managers. Each getter returns the matching
 * implementation's getInstance(), and nothing is created or cached here. App.onCreate calls init
 * once, after the global database is set up and before any screen opens, so every manager has the
 * application context before a screen reaches it through getService().
 */
package com.dordaria.app.base;

import android.content.Context;

import com.sdk.manager.CardManager;
import com.sdk.manager.CounterManager;
import com.sdk.manager.CustomerManager;
import com.sdk.manager.DataManager;
import com.sdk.manager.FileManager;
import com.sdk.manager.LoginManager;
import com.sdk.manager.MaterialManager;
import com.sdk.manager.ReportManager;
import com.sdk.manager.SpaceManager;
import com.sdk.manager.TaskManager;
import com.sdk.manager.TeamManager;
import com.sdk.manager.TianyanManager;
import com.sdk.manager.UpdateManager;
import com.sdk.manager.impl.CardManagerImpl;
import com.sdk.manager.impl.CounterManagerImpl;
import com.sdk.manager.impl.CustomerManagerImpl;
import com.sdk.manager.impl.DataManagerImpl;
import com.sdk.manager.impl.FileManagerImpl;
import com.sdk.manager.impl.LoginManagerImpl;
import com.sdk.manager.impl.MaterialManagerImpl;
import com.sdk.manager.impl.ReportManagerImpl;
import com.sdk.manager.impl.SpaceManagerImpl;
import com.sdk.manager.impl.TaskManagerImpl;
import com.sdk.manager.impl.TeamManagerImpl;
import com.sdk.manager.impl.TianyanManagerImpl;
import com.sdk.manager.impl.UpdateManagerImpl;

/**
 * The SDK's managers, as the screens reach them through getService().
 */
public class SdkService {

    /**
     * Built when the class loads, so getInstance() never returns null and needs no locking.
     */
    private static final SdkService instance = new SdkService();

    public static SdkService getInstance() {
        return instance;
    }

    /**
     * Gives every manager the application context, once at start.
     */
    public void init(Context context) {
        // The context passed here is the Application from App.onCreate, which outlives every
        // screen, so a manager keeping it does not keep a screen alive.
        getCardManager().init(context);
        getCounterManager().init(context);
        getCustomerManager().init(context);
        getDataManager().init(context);
        getFileManager().init(context);
        getLoginManager().init(context);
        getMaterialManager().init(context);
        getReportManager().init(context);
        getSpaceManager().init(context);
        getTaskManager().init(context);
        getTeamManager().init(context);
        getTianyanManager().init(context);
        getUpdateManager().init(context);
    }

    /**
     * Like every getter below, this asks the implementation for its instance on each call; this
     * class keeps no reference of its own.
     */
    public CardManager getCardManager() {
        return CardManagerImpl.getInstance();
    }

    public CounterManager getCounterManager() {
        return CounterManagerImpl.getInstance();
    }

    public CustomerManager getCustomerManager() {
        return CustomerManagerImpl.getInstance();
    }

    public DataManager getDataManager() {
        return DataManagerImpl.getInstance();
    }

    public FileManager getFileManager() {
        return FileManagerImpl.getInstance();
    }

    public LoginManager getLoginManager() {
        return LoginManagerImpl.getInstance();
    }

    public MaterialManager getMaterialManager() {
        return MaterialManagerImpl.getInstance();
    }

    public ReportManager getReportManager() {
        return ReportManagerImpl.getInstance();
    }

    public SpaceManager getSpaceManager() {
        return SpaceManagerImpl.getInstance();
    }

    public TaskManager getTaskManager() {
        return TaskManagerImpl.getInstance();
    }

    public TeamManager getTeamManager() {
        return TeamManagerImpl.getInstance();
    }

    public TianyanManager getTianyanManager() {
        return TianyanManagerImpl.getInstance();
    }

    public UpdateManager getUpdateManager() {
        return UpdateManagerImpl.getInstance();
    }
}
