/*
 * Holds relative API paths as static final String constants, each starting with a slash and
 * holding no parameters. Java copies such constants into every class that reads them, so a changed
 * value only takes effect once those classes are rebuilt. redPacketBottom instead returns the
 * value at run time. The paths cover content lists, view and set reports, favourites, config,
 * collections, VIP state and the AI page's four endpoints.
 */
package unnamed;

/** The paths of the app's API server, joined to the base URL by NetUrls. */
public final class ApiPaths {

    /** Main-screen tabs: a list of MainTabBean. */
    public static final String TABS = "/api/tabs";
    /** Wallpaper categories of a channel (param channel), in order. */
    public static final String CATEGORIES = "/api/categories";
    /** Wallpapers of a category (params categoryId, page, size): a WallPaperSourceBean page. */
    public static final String WALLPAPERS = "/api/wallpapers";
    /** One wallpaper (param id): a WallPaperSourceBean page holding it. */
    public static final String WALLPAPER = "/api/wallpaper";
    /** Reports that a wallpaper was viewed (params id, type): its view count. */
    public static final String REPORT_VIEW = "/api/report/view";
    /** Wallpapers whose title holds a keyword (params keyword, page, size): a WallPaperSourceBean page. */
    public static final String SEARCH = "/api/search";
    /** Hot search keywords: a list of strings. */
    public static final String SEARCH_HOT = "/api/search/hot";
    /** A 4D wallpaper's detail (param id): a Preview4dData. */
    public static final String WALLPAPER_4D = "/api/wallpaper/4d";
    /** A wallpaper's favourite count (params id, type, userId). */
    public static final String FAVORITE_INFO = "/api/favorite/info";
    /** Adds or removes a user's favourite (params id, type, userId, favorite): the new count. */
    public static final String FAVORITE = "/api/favorite";
    /** Reports that a wallpaper was set (params id, type, userId). */
    public static final String REPORT_SETTING = "/api/report/setting";
    /** The remote config. */
    public static final String CONFIG = "/api/config";
    /** The red-packet banner: a RedPacketInfoBottom. */
    public static final String REDPACKET_BOTTOM = "/api/redpacket/bottom";
    /** Curated collections: a list of CollectionBean, one per category that has wallpapers. */
    public static final String CHOSEN = "/api/chosen";
    /** 4D (Unity) wallpapers of a type (param type): a list of Wp3DItemData. */
    public static final String UNITY_WALLPAPERS = "/api/unity/wallpapers";
    /** The VIP state of a user (param userId): vip and deadline ("" when not a member). */
    public static final String VIP_STATE = "/api/vip/state";

    /** Keywords the AI page offers to append to a description: a list of strings. */
    public static final String AI_KEYWORDS = "/api/ai/keywords";
    /** The AI page's styles and sizes: styleList (type, desc) and resolutionList (type, desc). */
    public static final String AI_CONFIG = "/api/ai/config";
    /** A picture from a description (params text, styleType, sizeType): imageBase64, "" when none suits. */
    public static final String AI_TEXT_TO_IMAGE = "/api/ai/text2img";
    /** A picture from a picture (params text, styleType, sizeType, strength, image as Base64): imageBase64. */
    public static final String AI_IMAGE_TO_IMAGE = "/api/ai/img2img";

    private ApiPaths() {
    }

    /**
     * Gives the same value as REDPACKET_BOTTOM, but through a method call rather than a copy made
     * in the caller at compile time.
     */
    public static String redPacketBottom() {
        return REDPACKET_BOTTOM;
    }
}
