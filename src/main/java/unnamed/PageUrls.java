/*
 * Thin forwarders: the red-packet route comes from RoutePaths and the welfare link from
 * LinkBuilder, so buildUrl("home", null) gives "/web/welfare?source=home".
 */
package unnamed;

/** The main screen's red-packet targets: the red-packet screen and the welfare page. */
public final class PageUrls {
    private PageUrls() {
    }

    public static String redPacketRoute() {
        return RoutePaths.redPacketRoute();
    }

    public static String buildUrl(String source, String extra) {
        return LinkBuilder.page("welfare", source, extra);
    }
}
