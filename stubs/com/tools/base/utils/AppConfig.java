// Stand-in for the maker's base library: com.tools.base.utils.AppConfig (product, skin and feature switches).
package com.tools.base.utils;

/**
 * No server config reaches this build, so every switch answers what a fresh install has: off, the default
 * skin and style, not signed in and unpaid (the VIP, login and pay gates stay in force).
 * The channel is kept in memory: it is set in attachBaseContext, before any SharedPreferences can be had.
 */
public final class AppConfig {
    public static String channel = "";

    private AppConfig() {
    }

    public static boolean isDefaultSkin() {
        return !isNatureSkin() && !isLightSkin() && !isColoredSkin();
    }

    public static boolean isDefaultStyle() {
        return !isTextStyleA() && !isTextStyleB() && !isTextStyleC() && !isGradientStyle() && !isGradientAngleStyle()
                && !isSolidStyle() && !isSolidStyleB() && !isSolidStyleC() && !isSolidStyleD() && !isSolidStyleE()
                && !isCoolStyle() && !isGoodTimeStyle() && !isPlainStyle();
    }

    // sign-in, VIP and pay
    public static boolean isVip() { return false; }
    public static boolean isVipUser() { return false; }
    public static boolean isPremiumUser() { return false; }
    public static boolean isLogin() { return false; }
    public static boolean isPayDisabled() { return false; }

    // product, skin, layout and feature switches
    public static boolean hasThemedAlbumBackground() { return false; }
    public static boolean hasThemedPreviewBackground() { return false; }
    public static boolean hideEmptyTip() { return false; }
    public static boolean hideSearchTip() { return false; }
    public static boolean hideTipOnEmptyResult() { return false; }
    public static boolean hideVipOption() { return false; }
    public static boolean isAdDisabled() { return false; }
    public static boolean isAltLayout() { return false; }
    public static boolean isAuditMode() { return false; }
    public static boolean isAwesomeStyle() { return false; }
    public static boolean isChosenGuideEnabled() { return false; }
    public static boolean isColorVariantB() { return false; }
    public static boolean isColorVariantC() { return false; }
    public static boolean isColorVariantD() { return false; }
    public static boolean isColoredSkin() { return false; }
    public static boolean isColorfulTheme() { return false; }
    public static boolean isCompactMode() { return false; }
    public static boolean isCoolStyle() { return false; }
    public static boolean isCoolTheme() { return false; }
    public static boolean isCustomDialogStyle() { return false; }
    public static boolean isDebugMode() { return false; }
    public static boolean isEnabled() { return false; }
    public static boolean isEndlessTheme() { return false; }
    public static boolean isFeatureA() { return false; }
    public static boolean isFeatureB() { return false; }
    public static boolean isFeatureC() { return false; }
    public static boolean isFeatureD() { return false; }
    public static boolean isFeatureE() { return false; }
    public static boolean isFeatureF() { return false; }
    public static boolean isFeatureG() { return false; }
    public static boolean isFeatureH() { return false; }
    public static boolean isFeatureI() { return false; }
    public static boolean isFeatureJ() { return false; }
    public static boolean isFeatureK() { return false; }
    public static boolean isFeatureL() { return false; }
    public static boolean isFeatureM() { return false; }
    public static boolean isFeatureN() { return false; }
    public static boolean isFeatureO() { return false; }
    public static boolean isFeatureP() { return false; }
    public static boolean isFeatureQ() { return false; }
    public static boolean isFeatureR() { return false; }
    public static boolean isFeedbackHidden() { return false; }
    public static boolean isFirstTimeMode() { return false; }
    public static boolean isFloatMode() { return false; }
    public static boolean isGoodTimeStyle() { return false; }
    public static boolean isGradientAngleStyle() { return false; }
    public static boolean isGradientLabelTheme() { return false; }
    public static boolean isGradientStyle() { return false; }
    public static boolean isGrassTheme() { return false; }
    public static boolean isHidden() { return false; }
    public static boolean isHideTabLine() { return false; }
    public static boolean isIndicatorTheme() { return false; }
    public static boolean isLightSkin() { return false; }
    public static boolean isLiteMode() { return false; }
    public static boolean isLoggedOut() { return false; }
    public static boolean isLottieEnabled() { return false; }
    public static boolean isMoonlightTheme() { return false; }
    public static boolean isNatureLayoutDisabled() { return false; }
    public static boolean isNatureSkin() { return false; }
    public static boolean isOversea() { return false; }
    public static boolean isOverseas() { return false; }
    public static boolean isPermissionGuideDisabled() { return false; }
    public static boolean isPermissionImageDisabled() { return false; }
    public static boolean isPlainDialogStyle() { return false; }
    public static boolean isPlainStyle() { return false; }
    public static boolean isPlainUnselectedTheme() { return false; }
    public static boolean isPlanetStyle() { return false; }
    public static boolean isPlanetTheme() { return false; }
    public static boolean isPlayhouseStyle() { return false; }
    public static boolean isPlayhouseTheme() { return false; }
    public static boolean isProductBb() { return false; }
    public static boolean isProductDk() { return false; }
    public static boolean isProductHw() { return false; }
    public static boolean isProductJf() { return false; }
    public static boolean isProductJy() { return false; }
    public static boolean isProductLc() { return false; }
    public static boolean isProductQc() { return false; }
    public static boolean isProtocolCheckOn() { return false; }
    public static boolean isRedPacketDisabled() { return false; }
    public static boolean isRestrictedMode() { return false; }
    public static boolean isReviewMode() { return false; }
    public static boolean isSimpleMode() { return false; }
    public static boolean isSixColorGradientTheme() { return false; }
    public static boolean isSkin110724() { return false; }
    public static boolean isSkin110726() { return false; }
    public static boolean isSkin110735() { return false; }
    public static boolean isSolidStyle() { return false; }
    public static boolean isSolidStyleB() { return false; }
    public static boolean isSolidStyleC() { return false; }
    public static boolean isSolidStyleD() { return false; }
    public static boolean isSolidStyleE() { return false; }
    public static boolean isStartupFeatureOn() { return false; }
    public static boolean isStaticBottomDialog() { return false; }
    public static boolean isTabletopButtonStyle() { return false; }
    public static boolean isTabletopRoundButtonStyle() { return false; }
    public static boolean isTabletopTheme() { return false; }
    public static boolean isTextColorOnlyTheme() { return false; }
    public static boolean isTextStyleA() { return false; }
    public static boolean isTextStyleB() { return false; }
    public static boolean isTextStyleC() { return false; }
    public static boolean isTopIconGradientTheme() { return false; }
    public static boolean isTopIconTheme() { return false; }
    public static boolean isTopLayout() { return false; }
    public static boolean isVideoDisabled() { return false; }
    public static boolean keepsDefaultBackIcon() { return false; }
    public static boolean shouldHideImages() { return false; }
    public static boolean skipNatureStyle() { return false; }
    public static boolean useCenteredDialog() { return false; }
    public static boolean useCenteredLayout() { return false; }
    public static boolean useCenteredPopup() { return false; }
    public static boolean useColoredBackgroundWithTip() { return false; }
    public static boolean useColoredBackgroundWithoutTip() { return false; }
    public static boolean useCustomEmptyTip() { return false; }
    public static boolean useDefaultEmptyImage() { return false; }
    public static boolean useNormal3Dialog() { return false; }
    public static boolean useReplacedEmptyTip() { return false; }
}
