/*
 * Drives the real screens under Robolectric against the 30-video catalogue AppTest serves,
 * checking paging, category and language filtering, what a row click starts, and how failed, empty
 * or malformed answers and a missing network are handled. The counts show lists paging ten rows at
 * a time with a loading footer while more may come. So 11, 21 and 31 mean rows plus footer, and a
 * count equal to the rows alone means the footer has gone. Tests wait with idleUntil for a count
 * rather than a fixed time, since answers arrive from another thread.
 */
package video.status.videostatus2018;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import video.status.videostatus2018.Fragment.NewVideoFragment;
import video.status.videostatus2018.activity.CategoriesActivity;
import video.status.videostatus2018.activity.MainActivity;
import video.status.videostatus2018.activity.VideoPlayActivity;
import video.status.videostatus2018.adapter.CateDetailAdapter;
import video.status.videostatus2018.adapter.NewVideo;
import video.status.videostatus2018.adapter.NewVideoAdapter;
import video.status.videostatus2018.utility.PaginationScrollListener;
import video.status.videostatus2018.utility.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppTest {

    @Test
    public void newTabPagesThroughTheNewestVideosAndOpensOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rvHomeList);
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        // Newest first: with one video a day, Video 30 heads the list, and position 10 is the
        // footer after rows 0-9.
        assertEquals(Arrays.asList("Video 30", "Video 29", "Video 28"), titles(list).subList(0, 3));
        assertEquals(NewVideoAdapter.LOADING, list.getAdapter().getItemViewType(10));
        scrollToEnd(list);
        // Each scroll to the end asks for ten more: 10 + footer becomes 20 + footer, then 30 +
        // footer.
        idleUntil(() -> list.getAdapter().getItemCount() == 21);
        scrollToEnd(list);
        idleUntil(() -> list.getAdapter().getItemCount() == 31);
        scrollToEnd(list);
        // page 4 is empty: the footer goes, and the rows stay
        idleUntil(() -> list.getAdapter().getItemCount() == 30);
        settle();
        assertTrue(NewVideoFragment.isLastPage);
        List<String> shown = titles(list);
        // The last laid-out row is the oldest video, with no footer beneath it.
        assertEquals("Video 1", shown.get(shown.size() - 1));
        assertEquals(30, list.getAdapter().getItemCount());

        // Video 1 is odd and among 1-24, so its extras carry Punjabi and Love, and its own path
        // v1.
        click(list.getChildAt(list.getChildCount() - 1));
        Intent intent = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Video 1", intent.getStringExtra("title"));
        assertEquals("Love", intent.getStringExtra("category"));
        assertEquals("http://api.example/v1/clip.mp4", intent.getStringExtra("videourl"));
        assertEquals("http://api.example/media/t.png", intent.getStringExtra("imagepath"));
        assertEquals("Punjabi", intent.getStringExtra("lang"));
    }

    @Test
    public void newTabLetsGoOfAPageThatFailsAndAsksForItAgain() throws Exception {
        // an error, an empty answer, one that is no JSON
        for (String body : Arrays.asList(null, "", "{")) {
            // A null body means HTTP 500 with no content; the other two come with status 200. Each
            // pass builds a fresh MainActivity and only moves on once no dialog is showing, so a
            // failed first page must not leave its blocking dialog up.
            answerBadly("getNewReleaseVideo", body == null ? 500 : 200, body == null ? "" : body);
            Robolectric.buildActivity(MainActivity.class).setup();
            idleUntil(() -> !dialogShown());
        }
        answerWell();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rvHomeList);
        // Page 2 fails once, and a later scroll asks again: 10 + 10 rows + footer = 21, and row 10
        // is Video 20, the eleventh newest.
        pageFailsThenComesOnAnotherScroll(list, "getNewReleaseVideo", 21);
        assertEquals("Video 20", ((NewVideoAdapter) list.getAdapter()).getItem(10).getTitle());
    }

    /** MainActivity's Categories tab, once the categories have come. */
    static RecyclerView categoriesTab(MainActivity main) throws InterruptedException {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // Selecting tab 1 runs showTab(1); three laid-out children mean Love, Sad and Empty have
        // arrived and been bound.
        RecyclerView categories = main.findViewById(R.id.rvCategories);
        idleUntil(() -> categories.getChildCount() == 3);
        return categories;
    }

    @Test
    public void categoriesTabShowsTheServicesCategoriesAndOpensOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView categories = categoriesTab(main);
        // Only the category list is visible; the New fragment's container is hidden.
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.container).getVisibility());
        assertEquals(Arrays.asList("Love", "Sad", "Empty"), titles(categories));

        // Card 1 is Sad, whose catalogue id 2 travels as a string extra.
        click(categories.getChildAt(1));
        Intent intent = nextStarted();
        assertEquals(CategoriesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("cat_id"));
        assertEquals("Sad", intent.getStringExtra("title"));
    }

    /** The category screen as its card on the Categories tab opens it. */
    static CategoriesActivity openCategory(int card) throws InterruptedException {
        // Each call builds a new MainActivity whose category answer fills the list before the card
        // is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(categoriesTab(main).getChildAt(card));
        // The category screen starts from the very intent the click produced, as the system would
        // start it.
        return Robolectric.buildActivity(CategoriesActivity.class, nextStarted()).setup().get();
    }

    static List<String> languageButtons(CategoriesActivity screen) {
        // Only the first two buttons are read, matching the catalogue's two languages.
        return Arrays.asList(((TextView) screen.llLanguage.getChildAt(0)).getText().toString(),
                ((TextView) screen.llLanguage.getChildAt(1)).getText().toString());
    }

    @Test
    public void categoryScreenPagesFiltersByLanguageAndOpensAVideo() throws Exception {
        CategoriesActivity screen = openCategory(0);
        RecyclerView list = screen.rvCateDetailList;
        // Love holds videos 1-24, so page 1 runs from Video 24 down to Video 15 plus footer, and
        // row 10 after page 2 is Video 14.
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("Love", screen.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Hindi", "Punjabi"), languageButtons(screen));
        assertEquals(Arrays.asList("Video 24", "Video 23", "Video 22"), titles(list).subList(0, 3));
        scrollToEnd(list);
        idleUntil(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("Video 14", ((CateDetailAdapter) list.getAdapter()).getItem(10).getTitle());

        // Punjabi: the odd ones of Love only, from the top
        screen.llLanguage.getChildAt(1).performClick();
        // Love has twelve odd videos; the first ten arrive, from Video 23 down.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(0);
        idleUntil(() -> true);
        assertEquals(Arrays.asList("Video 23", "Video 21", "Video 19"), titles(list).subList(0, 3));

        click(list.getChildAt(0));
        Intent intent = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Video 23", intent.getStringExtra("title"));
        assertEquals("Punjabi", intent.getStringExtra("lang"));

        // The action bar's home button finishes the screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noDataTextOnlyForACategoryWithoutVideos() throws Exception {
        // Empty has no videos, so the first answer shows tvNoData over a list with no rows and no
        // footer.
        CategoriesActivity empty = openCategory(2);
        idleUntil(() -> empty.tvNoData.getVisibility() == View.VISIBLE);
        assertEquals(0, empty.rvCateDetailList.getAdapter().getItemCount());

        // Hindi of Love: 12 videos, so page 3 answers "Recode Not Found" under the rows
        CategoriesActivity love = openCategory(0);
        RecyclerView list = love.rvCateDetailList;
        // Waits for both language buttons before clicking the first, Hindi.
        idleUntil(() -> love.llLanguage.getChildCount() == 2);
        love.llLanguage.getChildAt(0).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        scrollToEnd(list);
        // The even videos 2-24 give 10 rows, then page 2 adds 2 rows plus a footer (13), and the
        // page 3 answer removes the footer (12).
        idleUntil(() -> list.getAdapter().getItemCount() == 13);
        scrollToEnd(list);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        settle();
        // A not-found answer after rows ends the list rather than marking it empty, so tvNoData
        // stays hidden.
        assertEquals(View.GONE, love.tvNoData.getVisibility());
        assertTrue(CategoriesActivity.isLastPage);

        // another language pages again
        love.llLanguage.getChildAt(1).performClick();
        // Choosing Punjabi restarts paging: ten rows again, then 10 + 2 + footer, so the last-page
        // flag no longer blocks loading.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        scrollToEnd(list);
        idleUntil(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void categoryScreenLetsGoOfAnswersThatFailAndAsksForThePageAgain() throws Exception {
        // languages: an error, another status, an empty answer, one that is no JSON
        for (String body : Arrays.asList(null, "{\"status\":\"0\"}", "", "{")) {
            // A failed language answer must not stop the videos: the list still reaches 10 rows +
            // footer, and no dialog stays open.
            answerBadly("getAllLanguage", body == null ? 500 : 200, body == null ? "" : body);
            RecyclerView list = openCategory(0).rvCateDetailList;
            idleUntil(() -> list.getAdapter().getItemCount() == 11 && !dialogShown());
        }
        // videos: an error, an empty answer, one that is no JSON, one without a status
        for (String body : Arrays.asList(null, "", "{", "{}")) {
            // "{}" is JSON without a status; every bad first page must still let the loading
            // dialog close.
            answerBadly("getCategoryVideo", body == null ? 500 : 200, body == null ? "" : body);
            openCategory(0);
            idleUntil(() -> !dialogShown());
        }
        answerWell();
        RecyclerView list = openCategory(0).rvCateDetailList;
        // Row 10 after the retried page is Video 14, the eleventh of Love.
        pageFailsThenComesOnAnotherScroll(list, "getCategoryVideo", 21);
        assertEquals("Video 14", ((CateDetailAdapter) list.getAdapter()).getItem(10).getTitle());
    }

    @Test
    public void anotherListScreenLeavesTheFirstItsRows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView newList = main.findViewById(R.id.rvHomeList);
        idleUntil(() -> newList.getAdapter().getItemCount() == 11);
        scrollToEnd(newList);
        idleUntil(() -> newList.getAdapter().getItemCount() == 21);
        // Opening category screens must leave the New list's rows untouched, and Love's must stay
        // when Sad opens.
        RecyclerView love = openCategory(0).rvCateDetailList;
        idleUntil(() -> love.getAdapter().getItemCount() == 11);
        scrollToEnd(love);
        idleUntil(() -> love.getAdapter().getItemCount() == 21);
        RecyclerView sad = openCategory(1).rvCateDetailList;
        // Sad holds videos 25-30: six rows plus the footer.
        idleUntil(() -> sad.getAdapter().getItemCount() == 7);
        assertEquals(21, newList.getAdapter().getItemCount());
        assertEquals("Video 24", ((CateDetailAdapter) love.getAdapter()).getItem(0).getTitle());
        assertEquals(21, love.getAdapter().getItemCount());
    }

    static String snackbarText(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void offlineScreensShowTheInternetErrorAndRequestNothing() throws Exception {
        MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(categoriesTab(online).getChildAt(0));
        Intent openLove = nextStarted();
        // Cleared after the online load so the checks below show that nothing refilled them.
        MainActivity.categoryList.clear();
        MainActivity.languageList.clear();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Utils.hasConnection is false on both screens.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        String error = online.getString(R.string.internet_error);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> error.equals(snackbarText(main)));
        // openLove was taken while online, so this screen has its extras and only the connection
        // check keeps it off the network.
        CategoriesActivity category = Robolectric.buildActivity(CategoriesActivity.class, openLove).setup().get();
        idleUntil(() -> error.equals(snackbarText(category)));
        settle();
        // No adapter on rvHomeList shows the New tab set nothing up offline.
        assertNull(((RecyclerView) main.findViewById(R.id.rvHomeList)).getAdapter());
        assertTrue(MainActivity.categoryList.isEmpty());
        assertTrue(MainActivity.languageList.isEmpty());
        assertNull(category.rvCateDetailList.getAdapter());
        assertEquals(0, category.llLanguage.getChildCount());
    }

    @Test
    public void scrollListenerLoadsAtTheLastRowUnlessLoadingOrOnTheLastPage() {
        // state[0] is what isLoading answers and state[1] what isLastPage answers; loads counts
        // loadMoreItems calls.
        final boolean[] state = new boolean[2];
        final int[] loads = new int[1];
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewVideoAdapter adapter = new NewVideoAdapter(activity, activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        PaginationScrollListener listener = new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                loads[0]++;
            }

            @Override
            public int getTotalPageCount() {
                return 0;
            }

            @Override
            public boolean isLastPage() {
                return state[1];
            }

            @Override
            public boolean isLoading() {
                return state[0];
            }
        };
        // The first check relies on eight rows overflowing the 400-pixel height, leaving the last
        // one off screen.
        for (int i = 0; i < 8; i++) {
            adapter.add(new NewVideo("" + i, "Video " + i, "", "", "", "", "", ""));
        }
        layOut(list);
        listener.onScrolled(list, 0, 10);
        assertEquals("last row not visible", 0, loads[0]);

        // With row 7 the last visible row, only the flags decide: loading blocks the call, then
        // last page blocks it, and with both false exactly one load follows.
        list.scrollToPosition(7);
        layOut(list);
        state[0] = true;
        listener.onScrolled(list, 0, 10);
        state[0] = false;
        state[1] = true;
        listener.onScrolled(list, 0, 10);
        assertEquals("loading or last page", 0, loads[0]);
        state[1] = false;
        listener.onScrolled(list, 0, 10);
        assertEquals(1, loads[0]);
    }

    static void layOut(View view) {
        // The list is never attached to a window, so it is measured and laid out by hand at 320 x
        // 400 for findLastVisibleItemPosition to see rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 400);
    }

    @Test
    public void idsOfNamesTheListsLackAreEmpty() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until both static lists are filled, so empty lists cannot explain the "" answers.
        idleUntil(() -> MainActivity.categoryList.size() == 3 && MainActivity.languageList.size() == 2);
        // Hindi is a language and Love a category, so each lookup scans the other list and finds
        // no match.
        assertEquals("", Utils.GetCategoryId("Hindi"));
        assertEquals("", Utils.GetLanguageId("Love"));
        assertEquals("", Utils.GetCategoryId(null));
    }
}
