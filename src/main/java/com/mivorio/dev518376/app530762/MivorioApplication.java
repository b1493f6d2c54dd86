package com.mivorio.dev518376.app530762;

import android.app.Application;

/**
 * The application: starts analytics with the stored opt-out, and gives code without a context
 * (FileAssetProvider, BuildChecks, ActivityFallbackHelper) the application.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        GoogleAnalyticsHelper.initialize(this);
        GoogleAnalyticsHelper.syncOptOutFromPrefs(this);
    }
}
