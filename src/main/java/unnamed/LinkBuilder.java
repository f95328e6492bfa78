/*
 * Builds relative H5 links. The source is URI-encoded and a null one becomes empty, while extra is
 * appended unencoded after "&" and left off when null or empty.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/** Links to the app's H5 pages: "/web/<page>?source=<where the user came from>", plus any extra query. */
public final class LinkBuilder {
    private LinkBuilder() {
    }

    /** The VIP page. */
    public static String build(String source, String extra) {
        return page("vip", source, extra);
    }

    static String page(String page, String source, String extra) {
        String url = "/web/" + page + "?source=" + Uri.encode(source == null ? "" : source);
        // Example: page("vip", "a b", "x=1") gives "/web/vip?source=a%20b&x=1".
        return TextUtils.isEmpty(extra) ? url : url + "&" + extra;
    }
}
