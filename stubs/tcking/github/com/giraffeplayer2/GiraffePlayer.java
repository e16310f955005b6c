// Stand-in for GiraffePlayer2's player (video renderer, not served here): start() logs the path it was given.
package tcking.github.com.giraffeplayer2;

import android.util.Log;

public class GiraffePlayer {

    private final String videoPath;

    GiraffePlayer(String videoPath) {
        this.videoPath = videoPath;
    }

    public void start() {
        Log.i("GiraffePlayer", "start " + videoPath);
    }
}
