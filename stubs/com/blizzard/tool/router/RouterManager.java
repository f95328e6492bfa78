// Stand-in for the maker's base library: the app provider. No encryption key or IV is configured.
package com.blizzard.tool.router;

public final class RouterManager {

    private static final RouterManager INSTANCE = new RouterManager();
    private final AppProvider appProvider = new AppProvider();

    private RouterManager() {
    }

    public static RouterManager getInstance() {
        return INSTANCE;
    }

    public AppProvider getAppProvider() {
        return appProvider;
    }

    public static final class AppProvider {

        public String getEncryptKey() {
            return "";
        }

        public String getEncryptIv() {
            return "";
        }
    }
}
