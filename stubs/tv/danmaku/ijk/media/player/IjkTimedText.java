// Stand-in for ijkplayer's subtitle text (video renderer, not served here): the player stand-in has none.
package tv.danmaku.ijk.media.player;

public class IjkTimedText {
}
