package video.status.videostatus2018;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import videostatusservice.VideoStatusServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the service stand-in on a catalogue of 30 videos: "Video 1" to "Video 30", one a day, so
 * "Video 30" is the newest; videos 1-24 are "Love", 25-30 "Sad", "Empty" has none; even ones are
 * "Hindi", odd ones "Punjabi". Each has its own videoPath, all served from one clip.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final byte[] CLIP = new byte[5000];

    static {
        for (int i = 0; i < CLIP.length; i++) {
            CLIP[i] = (byte) i;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    VideoStatusServer server;
    HttpServer badServer;

    @Before
    public void startServer() throws Exception {
        List<String> lines = new ArrayList<>();
        lines.add("category\t1\tLove\thttp://api.example/media/love.png");
        lines.add("category\t2\tSad\thttp://api.example/media/sad.png");
        lines.add("category\t3\tEmpty\thttp://api.example/media/empty.png");
        lines.add("language\t1\tHindi");
        lines.add("language\t2\tPunjabi");
        for (int i = 1; i <= 30; i++) {
            lines.add(String.format("video\t%d\tVideo %d\tv%d.mp4\thttp://api.example/media/t.png\thttp://api.example/v%d/clip.mp4"
                    + "\t2018-05-%02d 10:00:00\t%d\t%d", i, i, i, i, i, i <= 24 ? 1 : 2, i % 2 == 0 ? 1 : 2));
        }
        File data = folder.newFolder("data");
        Files.write(new File(data, "catalogue.tsv").toPath(), lines);
        Files.write(new File(data, "clip.mp4").toPath(), CLIP);
        server = new VideoStatusServer(0, data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        server.stop();
        if (badServer != null) {
            badServer.stop(0);
        }
    }

    /** From now on the app's requests for call get code and body; the others still reach the service. */
    void answerBadly(String call, int code, String body) throws IOException {
        if (badServer != null) {
            badServer.stop(0);
        }
        badServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        badServer.createContext("/", exchange -> {
            byte[] answer = body.getBytes(StandardCharsets.UTF_8);
            int status = code;
            if (!exchange.getRequestURI().getPath().endsWith(call)) {
                answer = new URL(exchange.getRequestURI().toString()).openConnection(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress("127.0.0.1", server.getPort()))).getInputStream().readAllBytes();
                status = 200;
            }
            exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        badServer.start();
        System.setProperty("http.proxyPort", String.valueOf(badServer.getAddress().getPort()));
    }

    /** The app's requests reach the service again. */
    void answerWell() {
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    static boolean dialogShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper, answers included, until done holds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Lets 4 s pass on the main looper, with time for answers to come. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    /** The titles of the rows laid out, "" for a loading footer. */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvTitle);
            titles.add(title == null ? "" : title.getText().toString());
        }
        return titles;
    }

    static void scrollToEnd(RecyclerView list) throws InterruptedException {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleUntil(() -> true);
    }

    /** Page 2 of list fails: its footer goes; on the next scroll page 2 comes, and the list has paged rows. */
    void pageFailsThenComesOnAnotherScroll(RecyclerView list, String call, int paged) throws Exception {
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        answerBadly(call, 500, "");
        scrollToEnd(list);
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        settle();
        answerWell();
        list.scrollToPosition(0);
        idleUntil(() -> true);
        scrollToEnd(list);
        idleUntil(() -> list.getAdapter().getItemCount() == paged);
    }

    static void click(View row) {
        row.findViewById(R.id.llMain).performClick();
    }

    static android.content.Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
