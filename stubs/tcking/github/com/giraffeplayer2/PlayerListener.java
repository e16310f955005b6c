// Stand-in for GiraffePlayer2's listener (video renderer, not served here): the callbacks VideoPlayActivity overrides.
package tcking.github.com.giraffeplayer2;

import tv.danmaku.ijk.media.player.IjkTimedText;

public interface PlayerListener {

    void onPrepared(GiraffePlayer giraffePlayer);

    boolean onInfo(GiraffePlayer giraffePlayer, int what, int extra);

    boolean onError(GiraffePlayer giraffePlayer, int what, int extra);

    void onCompletion(GiraffePlayer giraffePlayer);

    void onStart(GiraffePlayer giraffePlayer);

    void onPause(GiraffePlayer giraffePlayer);

    void onRelease(GiraffePlayer giraffePlayer);

    void onTimedText(GiraffePlayer giraffePlayer, IjkTimedText ijkTimedText);

    void onPreparing(GiraffePlayer giraffePlayer);

    void onBufferingUpdate(GiraffePlayer giraffePlayer, int percent);

    void onDisplayModelChange(int oldModel, int newModel);

    void onCurrentStateChange(int oldState, int newState);

    void onTargetStateChange(int oldState, int newState);

    void onLazyLoadProgress(GiraffePlayer giraffePlayer, int progress);

    void onLazyLoadError(GiraffePlayer giraffePlayer, String message);

    void onSeekComplete(GiraffePlayer giraffePlayer);
}
