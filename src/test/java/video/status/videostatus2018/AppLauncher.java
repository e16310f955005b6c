/*
 * Runs MainActivity once end to end against a VideoStatusServer that serves stubs/data on a free
 * local port. The JVM's http.proxyHost and http.proxyPort settings send the app's plain-HTTP
 * requests to that server without changing their URLs. After the first page of the New list
 * arrives and AppTest.settle lets later answers land, it prints the titles and draws the whole
 * window into a bitmap.
 */
package video.status.videostatus2018;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import video.status.videostatus2018.activity.MainActivity;
import video.status.videostatus2018.adapter.NewVideoAdapter;
import videostatusservice.VideoStatusServer;

/**
 * Starts the app as the phone would, under Robolectric, against the service stand-in serving the
 * shipped catalogue (stubs/data): prints the New tab's titles and saves target/screenshot.png.
 * Not part of the test run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Port 0 lets the system pick a free port; getPort reports the one chosen.
        VideoStatusServer server = new VideoStatusServer(0, new File("stubs/data"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // setup drives the activity through create, start and resume, so onCreate has already run
        // when this returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rvHomeList);
        NewVideoAdapter adapter = (NewVideoAdapter) list.getAdapter();
        AppTest.idleUntil(() -> adapter.getItemCount() > 0);
        AppTest.settle();
        System.out.println("New tab:");
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The blank loading footer has a null title, so only real videos are printed.
            if (adapter.getItem(i).getTitle() != null) {
                System.out.println("  " + adapter.getItem(i).getTitle());
            }
        }
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the laid-out window's size, and drawing the decor view onto it captures
        // everything on screen.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }
}
