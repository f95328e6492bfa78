/*
 * buildSource passes both arguments unchanged to LinkBuilder.build and returns its result.
 */
package unnamed;

/** The VIP banner's link, tagged with its place. */
public final class BannerHelper {
    private BannerHelper() {
    }

    public static String buildSource(String source, String extra) {
        return LinkBuilder.build(source, extra);
    }
}
