package video.status.videostatus2018;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

import video.status.videostatus2018.activity.MainActivity;
import videostatusservice.VideoStatusServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() throws Exception {
        ShadowLog.stream = System.out;
        VideoStatusServer server = new VideoStatusServer(0, new File("stubs/data"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getPort());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20); }
        RecyclerView rv = a.findViewById(R.id.rvHomeList);
        System.out.println("items " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount());
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tvTitle);
            System.out.println(t == null ? "footer" : t.getText());
        }
        System.out.println("cats " + MainActivity.categoryList + " langs " + MainActivity.languageList);
    }
}
