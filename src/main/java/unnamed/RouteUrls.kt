/*
 * All three go through LinkBuilder. The VIP link reuses LinkBuilder.build, and the unlock link
 * never carries an extra query.
 */
package unnamed

/** The pay, VIP and unlock pages of the wallpaper detail screen. */
object RouteUrls {
    fun buildPayUrl(source: String, extra: String?): String = LinkBuilder.page("pay", source, extra)

    fun buildVipUrl(source: String, extra: String?): String = LinkBuilder.build(source, extra)

    fun buildSettingUrl(source: String): String = LinkBuilder.page("unlock", source, null)
}
