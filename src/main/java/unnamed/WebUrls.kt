/*
 * A fixed path, without the source query that LinkBuilder adds to other pages.
 */
package unnamed

/** Plain H5 pages. */
object WebUrls {
    fun getFeedbackUrl(): String = "/web/feedback"
}
