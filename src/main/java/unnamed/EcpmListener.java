/*
 * Each event carries the ad id, and onEcpmLoaded also passes its ecpm value as a double.
 */
package unnamed;

/** What the account service is told of a reward video's ad. */
public interface EcpmListener {
    void onAdClick(String adId);

    void onAdClose(String adId);

    void onEcpmLoaded(String adId, double ecpm);

    void onVideoFinish(String adId);
}
