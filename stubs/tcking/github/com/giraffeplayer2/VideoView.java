// Stand-in for GiraffePlayer2's video view (video renderer, not served here): a plain view that holds its player.
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {

    private GiraffePlayer player;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView setVideoPath(String path) {
        player = new GiraffePlayer(path);
        return this;
    }

    public GiraffePlayer getPlayer() {
        return player;
    }

    public VideoView setPlayerListener(PlayerListener listener) {
        return this;
    }
}
