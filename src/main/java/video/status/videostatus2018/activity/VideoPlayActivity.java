/*
 * Plays one video passed in by intent extras, shows a horizontally scrolling strip of related
 * videos loaded one page at a time, and lets the user download or share the video. The screen's
 * views, the activity reference and the paging counters live in static fields, so the static
 * playVideo and the scroll listener work on the same state. onCreate has to fill those fields
 * before playVideo runs, then resets the counters and requests the first page, and each later
 * scroll requests the next page through loadNextPage and GetRelatedVideoData. Downloads go through
 * the DownloadFile task into a fixed folder on external storage, and shareVideo either sends that
 * file or starts the download and shares when it ends.
 */
package video.status.videostatus2018.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.sdsmdg.tastytoast.TastyToast;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.PlayerListener;
import tcking.github.com.giraffeplayer2.VideoView;

import tv.danmaku.ijk.media.player.IjkTimedText;

import video.status.videostatus2018.R;
import video.status.videostatus2018.adapter.RelatedVideo;
import video.status.videostatus2018.adapter.RelatedVideoAdapter;
import video.status.videostatus2018.utility.Constants;
import video.status.videostatus2018.utility.PaginationScrollListener;
import video.status.videostatus2018.utility.Utility;
import video.status.videostatus2018.utility.Utils;

public class VideoPlayActivity extends AppCompatActivity {

    /**
     * Holds the related-video rows; the response handler in GetRelatedVideoData adds pages to it
     * and adds or removes its loading footer.
     */
    public RelatedVideoAdapter adapter;
    String language;
    public RecyclerView rvRelatedList;
    public LinearLayoutManager linearLayoutManager;
    URL url;
    private RequestQueue requestQueue;

    String lang_id = "";
    String cat_id = "";
    private ProgressDialog dialog;

    private LinearLayout adViewLayout;
    /**
     * These paging fields are static, so they outlive one instance of the screen; onCreate resets
     * them before the first request so that a second visit does not start from the old page
     * numbers.
     */
    public static int PAGE_START;
    public static boolean isLoading;
    public static boolean isLastPage;
    public static int TOTAL_PAGES = 1;
    public static int currentPage = PAGE_START;
    public static boolean firstLast;
    public static boolean Loader = true;
    public static int TotalCountApi = 1;
    public static int TotalVisibleCountApi;
    /**
     * Number of the page the next request asks for; it is placed into the request URL and moved by
     * loadFirstPage, loadNextPage and the error listener.
     */
    public static int morePagei = 1;
    public static int arrySizeReview;
    public static boolean fistTimeReview = true;
    public static int iCountReview = -1;
    public static boolean loaderReview;
    public static int pageReview;
    /**
     * The activity that is showing the screen. playVideo and shareVideo resolve views and
     * resources through it.
     */
    public static Activity context;
    public static ArrayList<HashMap<String, String>> tabArryList;
    public static ArrayList<JSONObject> stateJsonList = new ArrayList<JSONObject>();
    public static ImageView ivback;
    /**
     * The shown code only declares this field; playVideo looks up its own local view of the same
     * name.
     */
    public static VideoView videoView;

    public static ImageView ivDownload, ivWhatsapp, ivFacebook, ivMessagner, ivInstagram, ivHike, ivMore;
    public static TextView tvTitle, tvText, tvCategory;
    /**
     * URL and title of the video now playing. The title also names the downloaded file, so
     * playVideo, the download task and shareVideo all build the same path from it.
     */
    public static String videourl = "", title = "";


    Bitmap icon;
    Uri uri;
    public static ProgressBar download_progress;

    /**
     * True once the file for the current title exists on disk. While it is true, a tap on the
     * download icon does nothing.
     */
    public static boolean downlodCheck;


    /**
     * Target app package for the next share. An empty value lets any app that accepts the intent
     * receive it.
     */
    String packName = "";

    int countShare = 0;

    int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {


            // A window feature has to be requested before setContentView, so these two calls come
            // first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The activity is stored before playVideo is called below, because playVideo reads
            // views and resources through this static field.
            context = this;
            setContentView(R.layout.activity_video_play);
            // StrictMode exists from API level 9. permitAll turns off the thread-policy checks, so
            // disk and network calls made on the main thread are not reported.
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new
                        StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            Fabric.with(new Fabric.Builder(VideoPlayActivity.this).kits(new Crashlytics()).build());

            adViewLayout = findViewById(R.id.adViewLayout);


/// add Load Ad
            Utils.BannerAdLoad(adViewLayout, getApplicationContext());

            icon = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_true);


            // Every view that playVideo and the download task touch has to be looked up here,
            // before the call to playVideo.
            ivback = findViewById(R.id.ivback);
            ivWhatsapp = findViewById(R.id.ivWhatsapp);
            ivFacebook = findViewById(R.id.ivFacebook);
            ivMessagner = findViewById(R.id.ivMessagner);
            ivInstagram = findViewById(R.id.ivInstagram);
            ivHike = findViewById(R.id.ivHike);
            ivMore = findViewById(R.id.ivMore);
            ivDownload = findViewById(R.id.ivDownload);
            tvTitle = findViewById(R.id.tvTitle);
            tvText = findViewById(R.id.tvText);
            tvCategory = findViewById(R.id.tvCategory);
            rvRelatedList = findViewById(R.id.rvRelatedList);
            download_progress = findViewById(R.id.progressBar2);
            // The bar works in percent, which matches the 0 to 100 values the download task
            // publishes.
            download_progress.setMax(100);

            ivback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // Any extra that is missing reads as null. A null title becomes the text null in the
            // file name, for example null.mp4.
            title = getIntent().getStringExtra("title");
            String category1 = getIntent().getStringExtra("category");
            videourl = getIntent().getStringExtra("videourl");
            language = getIntent().getStringExtra("lang");
            lang_id = Utils.GetLanguageId(language);
            cat_id = Utils.GetCategoryId(category1);
            Log.d("URLURL", "" + videourl);
            getIntent().getStringExtra("imagepath");
            tvCategory.setText(category1);
            tvTitle.setText(title);



/// calll Video Playmethod

            playVideo(videourl, title);

            if (Utils.hasConnection(getApplicationContext())) {
                // The paging state is reset only when there is a connection. Without one, no list
                // is set up and only a snackbar is shown.
                PAGE_START = 0;
                isLoading = false;
                isLastPage = false;
                TOTAL_PAGES = 1;
                currentPage = PAGE_START;
                firstLast = false;
                Loader = true;
                TotalCountApi = 1;
                TotalVisibleCountApi = 0;
                morePagei = 1;
                adapter = new RelatedVideoAdapter(getApplicationContext(), VideoPlayActivity.this);
                linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                rvRelatedList.setLayoutManager(linearLayoutManager);
                rvRelatedList.setItemAnimator(new DefaultItemAnimator());


                rvRelatedList.setAdapter(adapter);
                // The adapter is cleared right after it is attached, so the list starts empty
                // until the first page arrives.
                adapter.clear();
                // The listener's four callbacks read and write the static paging fields. That
                // keeps the scroll logic and the response handler working on the same counters.
                rvRelatedList.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                    @Override
                    protected void loadMoreItems() {
                        // isLoading is set and currentPage raised before any request goes out. For
                        // example, currentPage moves from 0 to 1 on the first scroll.
                        isLoading = true;
                        currentPage += 1;
                        // In the shown code, TotalCountApi stays 1 and TotalVisibleCountApi stays
                        // 0 after the reset, so this test is false and the delayed branch runs. If
                        // the test is true, TOTAL_PAGES becomes 1000 and no request is sent.
                        if (TotalVisibleCountApi >= TotalCountApi) {
                            TOTAL_PAGES = 1000;

                        } else {

                            // The Handler is created on the main thread, so loadNextPage runs
                            // there one second later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadNextPage();
                                }
                            }, 1000);
                        }
                    }

                    @Override
                    public int getTotalPageCount() {
                        return TOTAL_PAGES;
                    }

                    @Override
                    public boolean isLastPage() {
                        return isLastPage;
                    }

                    @Override
                    public boolean isLoading() {
                        return isLoading;
                    }
                });
                // The first request goes out with firstLast false and morePagei 1. Its answer
                // therefore goes through the second branch of the response handler.
                GetRelatedVideoData();

            } else {
                Utility.showSnakeBar(getWindow().getDecorView(), getResources().getString(R.string.internet_error));
            }

            ivWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each share button stores its target package, then shares only if that app is
                    // installed. Otherwise a toast asks the user to install it.
                    countShare = 1;
                    packName = "com.whatsapp";


                    if (Utils.isPackageExisted(VideoPlayActivity.this, packName)) {

                        shareVideo();
                    } else {
                        TastyToast.makeText(VideoPlayActivity.this.getApplicationContext(), "Install Whatsapp", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    }

                }
            });

            ivFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    countShare = 2;
                    packName = "com.facebook.katana";
                    if (Utils.isPackageExisted(VideoPlayActivity.this, packName)) {

                        shareVideo();
                    } else {
                        TastyToast.makeText(VideoPlayActivity.this.getApplicationContext(), "Install Facebook", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    }

                }
            });

            ivInstagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    countShare = 4;
                    packName = "com.instagram.android";
                    if (Utils.isPackageExisted(VideoPlayActivity.this, packName)) {

                        shareVideo();
                    } else {
                        TastyToast.makeText(VideoPlayActivity.this.getApplicationContext(), "Install Instagram", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    }
                }
            });


            ivHike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    countShare = 5;
                    packName = "com.bsb.hike";
                    if (Utils.isPackageExisted(VideoPlayActivity.this, packName)) {

                        shareVideo();
                    } else {
                        TastyToast.makeText(VideoPlayActivity.this.getApplicationContext(), "Install Hike", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    }
                }
            });

            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    countShare = 6;
                    // An empty package means shareVideo sets no target, so the system offers every
                    // app that handles the send intent.
                    packName = "";

                    shareVideo();
                }
            });


            // show whether this video is already downloaded
            String filepath = "Video Status 2018/" + title + ".mp4";

            // This path has to match the one built in playVideo, in DownloadFile and in
            // shareVideo. Otherwise a stored file would not be found.
            File root = Environment.getExternalStorageDirectory();
            File downloadFile = new File(root, filepath);
            if (downloadFile.exists()) {

                ivDownload.setImageDrawable(getResources().getDrawable(
                        R.drawable.ic_true));
                ivDownload.setVisibility(View.VISIBLE);
                download_progress.setVisibility(View.GONE);
                tvText.setVisibility(View.GONE);
                downlodCheck = true;
            } else {
                downlodCheck = false;
                ivDownload.setImageDrawable(getResources().getDrawable(
                        R.drawable.ic_download_symbol));
                ivDownload.setVisibility(View.VISIBLE);
                download_progress.setVisibility(View.GONE);
                tvText.setVisibility(View.GONE);
            }

            ivDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (Utils.hasConnection(getApplicationContext())) {
                        // When downlodCheck is true, the tap is ignored and no message is shown.
                        if (!downlodCheck) {
                            String filepath = "Video Status 2018/" + title + ".mp4";

                            File root = Environment.getExternalStorageDirectory();
                            File downloadFile = new File(root, filepath);

                            // The file is checked again at tap time. If it already exists, the
                            // icon switches to the done state without a download.
                            if (!downloadFile.exists()) {
                                ivDownload.setVisibility(View.GONE);
                                download_progress.setVisibility(View.VISIBLE);
                                tvText.setVisibility(View.VISIBLE);
                                // The icon is hidden and the bar and percent text are shown before
                                // the task starts, so the first progress update already appears in
                                // place.
                                new DownloadFile().execute(videourl);
                            } else {
                                ivDownload.setImageDrawable(getResources().getDrawable(
                                        R.drawable.ic_true));
                                ivDownload.setVisibility(View.VISIBLE);
                                download_progress.setVisibility(View.GONE);
                                tvText.setVisibility(View.GONE);
                                TastyToast.makeText(getApplicationContext(),"Video Alerady Download", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                            }
                        }
                    } else {
                        Utility.showSnakeBar(getWindow().getDecorView(), getResources().getString(R.string.internet_error));
                    }


                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * It can be called without an instance, but it needs context and the static views that
     * onCreate sets. Calling it before onCreate would fail, and that failure would be caught and
     * printed. It replaces the current URL and title and sets the download icon for the new title.
     */
    public static void playVideo(String videourl1, String title1) {
        try {

            videourl = videourl1;
            title = title1;

            // The stored-file check uses the new title, so downlodCheck matches the video about to
            // play.
            String filepath = "Video Status 2018/" + title + ".mp4";

            File root = Environment.getExternalStorageDirectory();
            File downloadFile = new File(root, filepath);
            if (downloadFile.exists()) {

                downlodCheck = true;
                ivDownload.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_true));
                ivDownload.setVisibility(View.VISIBLE);
                download_progress.setVisibility(View.GONE);
                tvText.setVisibility(View.GONE);

            } else {
                downlodCheck = false;
                ivDownload.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_download_symbol));
                ivDownload.setVisibility(View.VISIBLE);
                download_progress.setVisibility(View.GONE);
                tvText.setVisibility(View.GONE);
            }

            // This local view, found through context, is the one that plays. setVideoPath returns
            // the view, so getPlayer and start can be chained.
            VideoView videoView = context.findViewById(R.id.video_view);
            videoView
                    .setVideoPath(videourl)
                    .getPlayer()
                    .start();

            // Every callback is empty, and the two that return a boolean return false.
            videoView.setPlayerListener(new PlayerListener() {
                @Override
                public void onPrepared(GiraffePlayer giraffePlayer) {

                }

                @Override
                public boolean onInfo(GiraffePlayer giraffePlayer, int what, int extra) {
                    return false;
                }

                @Override
                public boolean onError(GiraffePlayer giraffePlayer, int what, int extra) {
                    return false;
                }

                @Override
                public void onCompletion(GiraffePlayer giraffePlayer) {

                }

                @Override
                public void onStart(GiraffePlayer giraffePlayer) {

                }

                @Override
                public void onPause(GiraffePlayer giraffePlayer) {

                }

                @Override
                public void onRelease(GiraffePlayer giraffePlayer) {

                }

                @Override
                public void onTimedText(GiraffePlayer giraffePlayer, IjkTimedText ijkTimedText) {

                }

                @Override
                public void onPreparing(GiraffePlayer giraffePlayer) {

                }

                @Override
                public void onBufferingUpdate(GiraffePlayer giraffePlayer, int percent) {

                }

                @Override
                public void onDisplayModelChange(int oldModel, int newModel) {

                }

                @Override
                public void onCurrentStateChange(int oldState, int newState) {

                }

                @Override
                public void onTargetStateChange(int oldState, int newState) {

                }

                @Override
                public void onLazyLoadProgress(GiraffePlayer giraffePlayer, int progress) {

                }

                @Override
                public void onLazyLoadError(GiraffePlayer giraffePlayer, String message) {

                }

                @Override
                public void onSeekComplete(GiraffePlayer giraffePlayer) {

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the request with firstLast true and page 1. Its answer therefore goes through the
     * first branch of the response handler.
     */
    public void loadFirstPage() {
        // TOTAL_PAGES goes up even when there is no connection and no request is sent.
        TOTAL_PAGES = TOTAL_PAGES + 1;
        if (Utility.hasConnection(getApplicationContext())) {
            firstLast = true;
            // This resets to page 1 and routes the response through the firstLast branch of
            // GetRelatedVideoData.
            morePagei = 1;
            // When the visible count has reached the total, no request is sent: the footer is
            // removed and loading ends.
            if (TotalVisibleCountApi >= TotalCountApi) {

                adapter.removeLoadingFooter();
                isLoading = false;

            } else {

                GetRelatedVideoData();
            }
        } else {
            Utility.showSnakeBar(getWindow().getDecorView(), getResources().getString(R.string.internet_error));
        }
    }


    public void loadNextPage() {
        Loader = false;
        // TOTAL_PAGES is raised here, and the scroll listener has already raised currentPage.
        // After the first scroll both are 1 higher, which keeps them one apart: currentPage 1 and
        // TOTAL_PAGES 2.
        TOTAL_PAGES = TOTAL_PAGES + 1;
        if (Utility.hasConnection(getApplicationContext())) {
            firstLast = false;
            // The request URL reads morePagei, so it must be incremented before
            // GetRelatedVideoData. Pages are therefore requested as 1, 2, 3 and so on.
            morePagei++;
            // The same count test as in loadFirstPage. When it holds, the page number has still
            // been advanced, but nothing is requested.
            if (TotalVisibleCountApi >= TotalCountApi) {

                adapter.removeLoadingFooter();
                isLoading = false;

            } else {

                GetRelatedVideoData();
            }
        } else {
            Utility.showSnakeBar(getWindow().getDecorView(), getResources().getString(R.string.internet_error));
        }
    }

    /**
     * Builds and queues one POST request for page morePagei of the current category and language.
     * The answer is parsed into RelatedVideo rows and added to the adapter, and the footer,
     * isLoading and isLastPage are then updated. Volley calls both listeners on the main thread,
     * so the adapter is changed on the UI thread.
     */
    public void GetRelatedVideoData() {
        try {

            // Page, category and language travel only in the query string. The body and form
            // parameters built below are empty.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://service.example/VideoStatusService/getCategoryVideo?page=" + morePagei + "&cat=" + cat_id + "&lan=" + lang_id,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String response) {
                            try {
                                // Rows are first collected in a local list. Only a page that
                                // parses in full is passed to the adapter, and it is passed in one
                                // addAll call.
                                List<RelatedVideo> resultsRelated = new ArrayList<>();
                                try {

                                    Utils.hideSoftKeyboard(VideoPlayActivity.this);
                                    try {
                                        // An empty body, or a JSON object without the status key,
                                        // ends the load like any answer, so a later scroll can
                                        // request again.
                                        if (!response.isEmpty()) {

                                            JSONObject jsonObject = new JSONObject(response);
                                            if (jsonObject.has(Constants.status)) {
                                                // The status is read as a string, so a numeric 1 in
                                                // the JSON matches too, because getString turns it
                                                // into text.
                                                if (jsonObject.getString(Constants.status).equals("1")) {

                                                    JSONArray jsonRelatedArray = jsonObject.getJSONArray(Constants.result);
                                                    for (int i = 0; i < jsonRelatedArray.length(); i++) {
                                                        // getString throws JSONException when any field is
                                                        // missing. The exception is caught below, the partly
                                                        // filled list is dropped, nothing from this page
                                                        // reaches the adapter, and the load ends.
                                                        JSONObject videoJson = jsonRelatedArray.getJSONObject(i);
                                                        String video_Id = videoJson.getString("video_Id");
                                                        String typeTitle = videoJson.getString("title");
                                                        String videoName = videoJson.getString("video_name");
                                                        String imagepath = videoJson.getString("imagepath");
                                                        String videoPath = videoJson.getString("videoPath");
                                                        String create_date = videoJson.getString("create_date");
                                                        String categoryListStr = videoJson.getString("categoryList");
                                                        String langListStr = videoJson.getString("langList");
                                                        RelatedVideo relatedVideo = new RelatedVideo(video_Id, typeTitle, videoName, imagepath, videoPath, create_date, categoryListStr, langListStr);
                                                        resultsRelated.add(relatedVideo);
                                                    }

                                                    // In this branch, with TOTAL_PAGES raised by
                                                    // loadFirstPage, the footer is added while
                                                    // currentPage is at most TOTAL_PAGES.
                                                    // removeLoadingFooter is then called right after.
                                                    if (firstLast) {

                                                        adapter.addAll(resultsRelated);

                                                        if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
                                                        else isLastPage = true;

                                                        adapter.removeLoadingFooter();
                                                        isLoading = false;

                                                    } else {
                                                        // The old footer is removed before the new rows are
                                                        // added, so the new rows follow the last video and
                                                        // not the footer.
                                                        adapter.removeLoadingFooter();
                                                        isLoading = false;
                                                        adapter.addAll(resultsRelated);

                                                        // currentPage and TOTAL_PAGES rise together, so the
                                                        // footer comes back after each page; the answer
                                                        // without videos marks the last page.
                                                        if (currentPage != TOTAL_PAGES) adapter.addLoadingFooter();
                                                        else isLastPage = true;

                                                    }


                                                } else {
                                                    // A status other than "1" says there are no more
                                                    // videos: loading ends on the last page.
                                                    adapter.removeLoadingFooter();
                                                    isLoading = false;
                                                    isLastPage = true;
                                                }
                                            } else {
                                                adapter.removeLoadingFooter();
                                                isLoading = false;
                                            }
                                        } else {
                                            adapter.removeLoadingFooter();
                                            isLoading = false;
                                        }
                                    } catch (JSONException e) {
                                        // This catches a JSONException from parsing the body or
                                        // reading any field. The footer is removed and isLoading
                                        // cleared so that scrolling can try again.
                                        e.printStackTrace();
                                        adapter.removeLoadingFooter();
                                        isLoading = false;
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The page did not come: it counts as not loaded, so the next scroll asks again.
                    morePagei = morePagei - 1;
                    // For example, if the request for page 3 fails, morePagei goes back to 2, and
                    // the next loadNextPage asks for page 3 again. currentPage and TOTAL_PAGES are
                    // not moved back.
                    adapter.removeLoadingFooter();
                    isLoading = false;
                }
            }) {
                // requestBody stays null, so this returns null and no bytes are encoded.
                @Override
                public byte[] getBody() throws AuthFailureError {
                    String requestBody = null;
                    try {

                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }

                @Override
                protected Map<String, String> getParams() {
                    // The page parameters are already in the URL, so no form parameters are added.
                    return new HashMap<String, String>();
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return new HashMap<String, String>();
                }


                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }


            };
            // The queue is created on the first request and reused for every later page of this
            // activity.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Copies videourl into the app folder under the current title and reports progress in the
     * inline bar. On completion it marks the video as downloaded and, for share-triggered
     * downloads, continues the share. A download that fails leaves no file and is reported.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {

        /**
         * Runs on the main thread before the download. The blocking dialog is shown only when
         * shareVideo started the task, so shareAfterDownload must be set before execute is called.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new
                        StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            if (shareAfterDownload) {
                dialog = new ProgressDialog(VideoPlayActivity.this);
                dialog.setMessage("Please Wait Video is Downloading......");
                dialog.show();
            }
        }

        /**
         * Runs on a background thread with the video URL in aurl[0]. It returns null when the file
         * is written in full, or the exception text on any failure. onPostExecute tells the two
         * cases apart by that value.
         */
        @Override
        protected String doInBackground(String... aurl) {
            InputStream is = null;
            OutputStream os = null;
            File outFile = null;
            try {
                int count;
                URL url = new URL(aurl[0]);
                URLConnection connection = url.openConnection();

                // Asking for the unencoded body keeps getContentLength equal to the number of
                // bytes read. With a compressed reply, percentages computed from it would not
                // match.
                connection.setRequestProperty("Accept-Encoding", "identity");


                connection.connect();


                // The length is -1 when the server does not send it. In that case no progress is
                // published, but the file is still written.
                int lenghtOfFile = connection.getContentLength();
                Environment.getExternalStorageDirectory().getPath();


                // Creates the app folder on first use. The file itself goes straight into it.
                File file = new File(Environment.getExternalStorageDirectory(), "Video Status 2018");


                if (!file.exists()) {
                    file.mkdir();
                }


                outFile = new File(file, title + ".mp4");
                // The title comes from the intent or the caller of playVideo. For example, a title
                // of ../x would resolve outside the folder, so the download stops here before any
                // file is opened.
                if (!isInsideFolder(file, outFile)) {
                    throw new IOException("Invalid video file name: " + title);
                }

                is = new BufferedInputStream(url.openStream());
                os = new FileOutputStream(outFile);
                byte data[] = new byte[1024];

                long total = 0;
                // Reads up to 1024 bytes per pass; read returns -1 at the end of the stream. Each
                // chunk is added to the running total before it is written.
                while ((count = is.read(data)) != -1) {
                    total += count;
                    // publishing the progress, when the length is known....
                    if (lenghtOfFile > 0) {
                        // total is a long, so total * 100 cannot overflow. In int arithmetic it
                        // would overflow beyond about 21 million bytes. For example, 500,000 bytes
                        // of 2,000,000 gives (500,000 * 100) / 2,000,000 = 25.
                        int progress = (int) ((total * 100) / lenghtOfFile);
                        publishProgress(progress);
                    }

                    // writing data to file
                    os.write(data, 0, count);
                }

                // flushing output
                os.flush();

                // closing streams
                os.close();
                is.close();


            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
                // The streams are closed, and the part written so far is removed.
                try {
                    if (os != null) {
                        os.close();
                        // The file is deleted only when the output stream was opened. A failure
                        // earlier than that has created no file.
                        outFile.delete();
                    }
                    if (is != null) is.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                return e.toString();
            }
            return null;
        }

        /**
         * Runs on the main thread with the percent from doInBackground. It moves the bar and sets
         * the text, for example 25 %.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            ivDownload.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_true));

            download_progress.setProgress(progress[0]);
            tvText.setText(progress[0] + " %");

        }

        @Override
        protected void onPostExecute(String error) {
            super.onPostExecute(error);
            // A failed download puts the download icon back, says so, and shares nothing.
            if (error != null) {
                ivDownload.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_download_symbol));
                ivDownload.setVisibility(View.VISIBLE);
                download_progress.setVisibility(View.GONE);
                // The bar is set back to 0, so the next download does not start from the old
                // percentage.
                download_progress.setProgress(0);
                tvText.setVisibility(View.GONE);
                TastyToast.makeText(getApplicationContext(), "Download Failed", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                // The dialog exists only when shareAfterDownload was already true in onPreExecute.
                // The flag is cleared so that a later plain download does not share.
                if (shareAfterDownload) {
                    dialog.dismiss();
                    shareAfterDownload = false;
                }
                return;
            }

            // With the file now stored, later taps on the download icon are ignored.
            downlodCheck = true;
            ivDownload.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.ic_true));
            ivDownload.setVisibility(View.VISIBLE);
            download_progress.setVisibility(View.GONE);
            download_progress.setProgress(0);
            tvText.setVisibility(View.GONE);
            TastyToast.makeText(getApplicationContext(), "Download Successfully", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
            // Logs the finished download with the title as the content name, type and id.
            Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Download - " + title)
                    .putContentType("Download - " + title)
                    .putContentId("Download - " + title)
            );
            // shareAfterDownload is true only when shareVideo started this download. In that case
            // the dialog opened in onPreExecute is closed and the share is run again, which takes
            // the send branch once the file exists.
            if (shareAfterDownload) {
                dialog.dismiss();
                shareAfterDownload = false;
                shareVideo();
            }

        }
    }

    /**
     * Compares canonical paths, which resolve .. segments. A separator is appended to the folder
     * path, so a sibling folder such as Video Status 2018x does not count as inside. Any
     * IOException from resolving the paths goes up to the caller.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        return file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
    }

    /**
     * Set by shareVideo and read by DownloadFile in onPreExecute and onPostExecute to decide
     * whether to show the dialog and share when the download ends.
     */
    public boolean shareAfterDownload = false;

    /**
     * Sends the stored file for the current title through a send intent. If the file is missing,
     * it downloads the file first, and DownloadFile calls this method again when the download
     * succeeds. Any exception is caught and printed.
     */
    public void shareVideo() {


        try {

            final File file = new File(Environment.getExternalStorageDirectory(), "Video Status 2018/" + title + ".mp4");
            if (file.exists()) {
                shareAfterDownload = false;
                // The content URI uses the authority formed from the package name plus .provider,
                // so the receiving app gets no direct file path.
                Uri myUri = FileProvider.getUriForFile(VideoPlayActivity.context, VideoPlayActivity.context.getApplicationContext().getPackageName() + ".provider", file);
                Uri.fromFile(file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Any MIME type is declared, so apps that accept any content type can be offered.
                share.setType("*/*");
                // With a package set, only that app can take the intent. With none, the system
                // offers every app that can handle it.
                if (!packName.equals("")) {
                    share.setPackage(packName);
                }
                // The read grant lets the receiving app open the content URI it is handed.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                share.putExtra(Intent.EXTRA_STREAM, myUri);
                startActivity(share);
            } else {
                // The flag is set before the task starts, because onPreExecute reads it. Without a
                // connection, no download is started and only a warning toast is shown.
                shareAfterDownload = true;
                if (Utils.hasConnection(getApplicationContext())) {
                    ivDownload.setVisibility(View.GONE);
                    download_progress.setVisibility(View.VISIBLE);
                    tvText.setVisibility(View.VISIBLE);
                    new DownloadFile().execute(videourl);
                } else {
                    TastyToast.makeText(getApplicationContext(),getResources().getString(R.string.internet_error), TastyToast.LENGTH_LONG , TastyToast.WARNING);

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
