// Stand-in for the maker's base library: account and product services. Nobody is signed in and no product is bought.
package com.blizzard.tool.router;

public final class Router {

    private static final Router INSTANCE = new Router();
    private final AccountService accountService = new AccountService();
    private final ProductInfo productInfo = new ProductInfo();

    private Router() {
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public AccountService getAccountService() {
        return accountService;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public static final class AccountService {

        public String getUserId() {
            return "";
        }

        public String getToken() {
            return "";
        }

        public boolean isEcpmEnabled() {
            return false;
        }

        public boolean isRedPacketEnabled() {
            return false;
        }

        /** No listener is registered; the type is the caller's (the app's EcpmListener). */
        public <T> T getEcpmListener() {
            return null;
        }
    }

    public static final class ProductInfo {

        public String getPrdId() {
            return "";
        }
    }
}
