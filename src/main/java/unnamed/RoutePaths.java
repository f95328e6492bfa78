/*
 * A fixed path, which PageUrls.redPacketRoute hands on unchanged.
 */
package unnamed;

/** ARouter paths of the app's screens. */
public final class RoutePaths {
    private RoutePaths() {
    }

    public static String redPacketRoute() {
        return "/redpacket/main";
    }
}
