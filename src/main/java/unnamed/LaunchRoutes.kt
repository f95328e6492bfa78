/*
 * Both routes go through LinkBuilder.page with no extra query, so getDefaultRoute("splash") gives
 * "/web/launch?source=splash".
 */
package unnamed

/** The page opened over the launch screen: one for the first launch, one afterwards. */
object LaunchRoutes {
    fun getFirstTimeRoute(source: String): String = LinkBuilder.page("first-launch", source, null)

    fun getDefaultRoute(source: String): String = LinkBuilder.page("launch", source, null)
}
