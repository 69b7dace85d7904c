/*
 * Stand-in for ijkplayer's IjkMediaPlayer: only the static calls the testIjk demo makes. This
 * app plays through android.media.MediaPlayer, so there are no native libraries to load or profile
 * and the calls do nothing.
 */
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {

    private IjkMediaPlayer() {
    }

    /**
     * @param libLoader custom native-library loader, or null for the default one (unused here)
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}
