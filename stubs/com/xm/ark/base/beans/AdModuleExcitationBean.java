// Stand-in for the ad SDK's daily reward data of a module (what the reward float and dialog show).
package com.xm.ark.base.beans;

public class AdModuleExcitationBean {
    private int suspendHidden;
    private int award;
    private int todayAward;
    private int userCoin;
    private int totalAward;
    private int totalAwardCount;
    private int usableAwardCount;
    private String moduleName;
    private String moduleAction;
    private String quitBannerImgUrl;
    private String quitBannerImgName;
    private String recommendModuleBanner;
    private String recommendModuleName;
    private String recommendProtocol;
    private String textLine1;
    private String textLine2;

    public int getSuspendHidden() {
        return suspendHidden;
    }

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public int getTodayAward() {
        return todayAward;
    }

    public int getUserCoin() {
        return userCoin;
    }

    public int getTotalAward() {
        return totalAward;
    }

    public int getTotalAwardCount() {
        return totalAwardCount;
    }

    public int getUsableAwardCount() {
        return usableAwardCount;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleAction() {
        return moduleAction;
    }

    public String getQuitBannerImgUrl() {
        return quitBannerImgUrl;
    }

    public String getQuitBannerImgName() {
        return quitBannerImgName;
    }

    public String getRecommendModuleBanner() {
        return recommendModuleBanner;
    }

    public String getRecommendModuleName() {
        return recommendModuleName;
    }

    public String getRecommendProtocol() {
        return recommendProtocol;
    }

    public String getTextLine1() {
        return textLine1;
    }

    public void setTextLine1(String textLine1) {
        this.textLine1 = textLine1;
    }

    public String getTextLine2() {
        return textLine2;
    }

    public void setTextLine2(String textLine2) {
        this.textLine2 = textLine2;
    }
}
