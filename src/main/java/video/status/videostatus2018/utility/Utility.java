/*
 * Thin wrappers: the connection check defers to Utils.hasConnection, and showSnakeBar shows
 * message in a long-duration Snackbar found from view.
 */
package video.status.videostatus2018.utility;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

public class Utility {

    public static boolean hasConnection(Context context) {
        return Utils.hasConnection(context);
    }

    public static void showSnakeBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
