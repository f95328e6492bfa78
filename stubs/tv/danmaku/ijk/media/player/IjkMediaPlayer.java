// Stand-in for ijkplayer's IjkMediaPlayer: there are no native libraries to load or profile, so these do nothing.
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {
    /**
     * Private here, so no player can be made, unlike ijkplayer's IjkMediaPlayer, whose constructor
     * is public.
     */
    private IjkMediaPlayer() {
    }

    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}
