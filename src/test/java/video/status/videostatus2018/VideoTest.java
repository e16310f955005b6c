package video.status.videostatus2018;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

import video.status.videostatus2018.activity.MainActivity;
import video.status.videostatus2018.activity.VideoPlayActivity;
import video.status.videostatus2018.adapter.RelatedVideoAdapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoTest extends AppTest {

    static File saved(String title) {
        return new File(Environment.getExternalStorageDirectory(), "Video Status 2018/" + title + ".mp4");
    }

    /** The row's view at that adapter position, scrolled into sight. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** VideoPlayActivity as a row of the New tab opens it: row 0 is "Video 30". */
    static VideoPlayActivity openVideo(int position) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rvHomeList);
        idleUntil(() -> list.getAdapter().getItemCount() == 11 && MainActivity.languageList.size() == 2
                && MainActivity.categoryList.size() == 3);
        click(row(list, position));
        return Robolectric.buildActivity(VideoPlayActivity.class, nextStarted()).setup().get();
    }

    static String lastPlayed() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GiraffePlayer");
        return logs.get(logs.size() - 1).msg;
    }

    static int drawableOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheRowsVideoAndBackCloses() throws Exception {
        VideoPlayActivity screen = openVideo(0);
        assertEquals("start http://api.example/v30/clip.mp4", lastPlayed());
        assertEquals("Video 30", VideoPlayActivity.tvTitle.getText().toString());
        assertEquals("Sad", VideoPlayActivity.tvCategory.getText().toString());
        VideoPlayActivity.ivback.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void relatedVideosShareCategoryAndLanguageAndPlayInPlace() throws Exception {
        VideoPlayActivity screen = openVideo(6);
        RecyclerView related = screen.rvRelatedList;
        RelatedVideoAdapter adapter = (RelatedVideoAdapter) related.getAdapter();
        idleUntil(() -> adapter.getItemCount() == 11);
        scrollToEnd(related);
        idleUntil(() -> adapter.getItemCount() == 13);
        scrollToEnd(related);
        // page 3 is empty: the footer goes, and the rows stay
        idleUntil(() -> adapter.getItemCount() == 12);
        settle();
        assertEquals(12, adapter.getItemCount());
        for (int i = 0; i < 12; i++) {
            assertEquals("Love", adapter.getItem(i).categoryList);
            assertEquals("Hindi", adapter.getItem(i).langList);
        }
        assertEquals("Video 2", adapter.getItem(11).getTitle());
        assertTrue(VideoPlayActivity.isLastPage);

        click(row(related, 1));
        assertEquals("start http://api.example/v22/clip.mp4", lastPlayed());
        VideoPlayActivity.ivDownload.performClick();
        idleUntil(() -> saved("Video 22").exists() && VideoPlayActivity.downlodCheck);
    }

    @Test
    public void relatedPageThatFailsIsAskedForAgain() throws Exception {
        RecyclerView related = openVideo(6).rvRelatedList;
        pageFailsThenComesOnAnotherScroll(related, "getCategoryVideo", 13);
        assertEquals("Video 4", ((RelatedVideoAdapter) related.getAdapter()).getItem(10).getTitle());
    }

    @Test
    public void anotherVideoScreenLeavesTheFirstItsRelatedRows() throws Exception {
        RecyclerView love = openVideo(6).rvRelatedList;
        idleUntil(() -> love.getAdapter().getItemCount() == 11);
        // "Video 30": Sad and Hindi, three of them
        RecyclerView sad = openVideo(0).rvRelatedList;
        idleUntil(() -> sad.getAdapter().getItemCount() == 4);
        assertEquals(11, love.getAdapter().getItemCount());
        assertEquals("Video 24", ((RelatedVideoAdapter) love.getAdapter()).getItem(0).getTitle());
    }

    @Test
    public void downloadSavesTheVideoOnceAndMarksItSaved() throws Exception {
        openVideo(0);
        ImageView download = VideoPlayActivity.ivDownload;
        assertEquals(R.drawable.ic_download_symbol, drawableOf(download));
        download.performClick();
        assertEquals(View.VISIBLE, VideoPlayActivity.download_progress.getVisibility());
        assertEquals(View.VISIBLE, VideoPlayActivity.tvText.getVisibility());
        idleUntil(() -> VideoPlayActivity.downlodCheck);
        assertArrayEquals(CLIP, Files.readAllBytes(saved("Video 30").toPath()));
        assertEquals("100 %", VideoPlayActivity.tvText.getText().toString());
        assertEquals(View.GONE, VideoPlayActivity.download_progress.getVisibility());
        assertEquals(R.drawable.ic_true, drawableOf(download));
        assertEquals("Download Successfully", ShadowToast.getTextOfLatestToast());

        // opened again: shown as saved, and the icon does nothing more
        openVideo(0);
        assertEquals(R.drawable.ic_true, drawableOf(VideoPlayActivity.ivDownload));
        ShadowToast.reset();
        VideoPlayActivity.ivDownload.performClick();
        assertEquals(View.GONE, VideoPlayActivity.download_progress.getVisibility());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** From now on videos break off after 100 of their 5000 bytes. */
    static void videosBreakOff() throws IOException {
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread server = new Thread(() -> {
            try {
                while (true) {
                    Socket client = socket.accept();
                    client.getInputStream().read(new byte[8192]);
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 5000\r\n\r\n".getBytes());
                    client.getOutputStream().write(CLIP, 0, 100);
                    Thread.sleep(200);
                    client.setSoLinger(true, 0);
                    client.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        server.setDaemon(true);
        server.start();
        System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
    }

    @Test
    public void downloadThatBreaksOffLeavesNoFileAndSharesNothing() throws Exception {
        openVideo(0);
        videosBreakOff();
        VideoPlayActivity.ivDownload.performClick();
        idleUntil(() -> "Download Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(saved("Video 30").exists());
        assertFalse(VideoPlayActivity.downlodCheck);
        assertEquals(R.drawable.ic_download_symbol, drawableOf(VideoPlayActivity.ivDownload));
        assertEquals(View.VISIBLE, VideoPlayActivity.ivDownload.getVisibility());

        ShadowToast.reset();
        VideoPlayActivity.ivMore.performClick();
        idleUntil(() -> "Download Failed".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertFalse(dialogShown());
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(nextStarted());
        assertFalse(saved("Video 30").exists());
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void shareDownloadsFirstThenSendsTheSavedFile() throws Exception {
        openVideo(0);
        VideoPlayActivity.ivWhatsapp.performClick();
        assertEquals("Install Whatsapp", ShadowToast.getTextOfLatestToast());
        VideoPlayActivity.ivHike.performClick();
        assertEquals("Install Hike", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        install("com.whatsapp");
        VideoPlayActivity.ivWhatsapp.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        idleUntil(() -> saved("Video 30").exists() && !dialog.isShowing());
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(Uri.parse("content://video.status.videostatus2018.provider/videos/Video%2030.mp4"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        VideoPlayActivity.ivMore.performClick();
        Intent more = nextStarted();
        assertEquals(Intent.ACTION_SEND, more.getAction());
        assertNull(more.getPackage());
        assertEquals(share.getParcelableExtra(Intent.EXTRA_STREAM), more.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void downloadsTabListsTheSavedVideosAndOpensOne() throws Exception {
        File first = saved("First");
        first.getParentFile().mkdirs();
        Files.write(first.toPath(), CLIP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        RecyclerView downloads = main.findViewById(R.id.rvDownloads);
        tabs.getTabAt(2).select();
        idleUntil(() -> downloads.getChildCount() == 1);
        assertEquals("First.mp4", ((TextView) downloads.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        Files.write(saved("Second").toPath(), CLIP);
        tabs.getTabAt(0).select();
        tabs.getTabAt(2).select();
        idleUntil(() -> downloads.getChildCount() == 2);

        click(row(downloads, 0));
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        assertTrue(view.getData().getPath().endsWith("/Video Status 2018/" + titles(downloads).get(0)));
    }
}
