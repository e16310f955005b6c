/*
 * Lists the videos of one category, named by the intent extras, in a paged RecyclerView, with a
 * row of language buttons that filter the list. onCreate sets up a full-screen window, crash
 * reporting and a banner ad, resets the static paging state, and calls GetLanguageApiData. That
 * method builds the language row and then always goes on to GetCateDetailData for the first page.
 * Scrolling reaches loadMoreItems, which after one second calls loadNextPage for the next page.
 * Tapping a language stores its id in lan_id and calls loadFirstPage, which empties the list and
 * restarts from page 1. The paging fields are static and shared by the scroll listener and the
 * Volley callbacks, and Utils.loader limits the blocking dialog to the first category request
 * after onCreate.
 */
package video.status.videostatus2018.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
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

import io.fabric.sdk.android.Fabric;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.status.videostatus2018.R;
import video.status.videostatus2018.adapter.CateDetail;
import video.status.videostatus2018.adapter.CateDetailAdapter;
import video.status.videostatus2018.utility.Constants;
import video.status.videostatus2018.utility.PaginationScrollListener;
import video.status.videostatus2018.utility.Utility;
import video.status.videostatus2018.utility.Utils;

public class CategoriesActivity extends AppCompatActivity {
    public RecyclerView rvCateDetailList;
    public LinearLayoutManager linearLayoutManager;
    /**
     * cat_id comes from the launching intent. lan_id stays empty until a language button is
     * tapped, so the first request sends an empty lan value.
     */
    public String cat_id = "", lan_id = "";
    /**
     * Shown only when the service answers "Recode Not Found" while the adapter is empty; it is
     * hidden again at the start of every category request.
     */
    public TextView tvNoData;
    public CateDetailAdapter adapter;

    /**
     * Compared in loadMoreItems: while TotalVisibleCountApi is below TotalCountApi, scrolling
     * keeps requesting pages. onCreate resets them to 0 and 1.
     */
    public static int TotalVisibleCountApi = 0, TotalCountApi = 1;

    public static int arrySizeReview = 0;
    /**
     * morePagei is the page number sent to the service. onCreate and loadFirstPage set it to 1,
     * loadNextPage raises it, and the error listener lowers it again.
     */
    public static int pageReview = 0, morePagei = 1;
    public static ArrayList<HashMap<String, String>> tabArryList;
    public static int iCountReview = -1;
    public static boolean loaderReview = false;
    public static boolean Loader = true;
    public static boolean fistTimeReview = true;

    /**
     * isLoading is set by loadMoreItems and cleared by the response, error and offline paths;
     * isLastPage is set by a non-"1" status and cleared by loadFirstPage. firstLast is true only
     * after loadFirstPage.
     */
    public static boolean isLoading = false;
    public static boolean isLastPage = false;
    public static boolean firstLast = false;

    /**
     * Grows by one with each loadNextPage or loadFirstPage, while only loadMoreItems raises
     * currentPage. Comparing the two decides whether a footer is added or the last page is marked.
     */
    public static int TOTAL_PAGES = 1;
    public static int PAGE_START = 0;

    public static int currentPage = PAGE_START;

    public static ArrayList<JSONObject> stateJsonList = new ArrayList<>();

    int page = 0;
    /**
     * Holds one inflated item_language view per language from the service; it stays hidden unless
     * that service answers with status "1".
     */
    public LinearLayout llLanguage;
    private LinearLayout adViewLayout;

    /**
     * Holds the latest dialog; GetLanguageApiData and the first GetCateDetailData each put a new
     * one here.
     */
    private ProgressDialog progressDialog;
    /**
     * Created by whichever request comes first and shared by the language and category requests.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_categories);

        Fabric.with(new Fabric.Builder(this).kits(new Crashlytics()).build());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        adViewLayout = findViewById(R.id.adViewLayout);
        Utils.BannerAdLoad(adViewLayout, getApplicationContext());

        llLanguage = findViewById(R.id.llLanguage);

        rvCateDetailList = findViewById(R.id.rvCateDetailList);
        tvNoData = findViewById(R.id.tvNoData);

        // Cleared so that the first GetCateDetailData shows its dialog; later pages rely on the
        // list footer.
        Utils.loader = false;
        // The category id and the action bar title are both read from the launching intent's
        // extras.
        cat_id = getIntent().getStringExtra("cat_id");
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));


        // Offline, nothing is wired up or requested; only a snackbar is shown.
        if (Utils.hasConnection(getApplicationContext())) {
            // Resets the static paging state that an earlier instance may have left. currentPage 0
            // and TOTAL_PAGES 1 are the starting values that the response branches compare.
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
            adapter = new CateDetailAdapter(getApplicationContext(), this);
            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            rvCateDetailList.setLayoutManager(linearLayoutManager);
            rvCateDetailList.setItemAnimator(new DefaultItemAnimator());
            rvCateDetailList.setAdapter(adapter);
            adapter.clear();
            //init the loading footerLoader progress at scroll list

            rvCateDetailList.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                @Override
                protected void loadMoreItems() {
                    // Set before the delay, so isLoading() already reports true during the
                    // one-second wait.
                    isLoading = true;
                    currentPage += 1;
                    // When the counters have met, only TOTAL_PAGES is set to 1000 and no request
                    // is sent.
                    if (TotalVisibleCountApi >= TotalCountApi) {
                        TOTAL_PAGES = 1000;
                    } else {
                        // The Handler is bound to the UI thread that runs onCreate, so
                        // loadNextPage runs there one second later.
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


            // The language list is loaded first; it then requests the category videos
            GetLanguageApiData();

        } else {

            Utility.showSnakeBar(getWindow().getDecorView(), getResources().getString(R.string.internet_error));

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar closes this screen; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs when a language is tapped. It empties the list and requests page 1 with the new lan_id.
     * Clearing isLastPage lets scrolling page through the new language from its start.
     */
    public void loadFirstPage() {
        TOTAL_PAGES = TOTAL_PAGES + 1;

        if (Utility.hasConnection(getApplicationContext())) {
            firstLast = true;
            isLastPage = false;
            morePagei = 1;

            adapter.clear();
            GetCateDetailData();
        } else {

            Utility.showSnakeBar(getWindow().getDecorView(), getResources().getString(R.string.internet_error));

        }

    }

    /**
     * Example after the first page: currentPage 0, TOTAL_PAGES 1, morePagei 1. A scroll raises
     * currentPage to 1, and this method makes TOTAL_PAGES 2 and morePagei 2. The footer is added
     * because 1 <= 2, and page 2 is requested.
     */
    public void loadNextPage() {
        Loader = false;

        TOTAL_PAGES = TOTAL_PAGES + 1;

        if (Utility.hasConnection(getApplicationContext())) {
            firstLast = false;
            morePagei = morePagei + 1;

            // The footer is added here, before the request is sent, and the response removes it
            // before appending the new items.
            if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
            else isLastPage = true;

            GetCateDetailData();

        } else {
            // Clears the flag that the scroll set, so a later scroll can try again once the device
            // is online.
            isLoading = false;
            Utility.showSnakeBar(getWindow().getDecorView(), getResources().getString(R.string.internet_error));

        }

    }


    /**
     * Fetches page morePagei of category cat_id, filtered by lan_id, and appends it to the
     * adapter. Status "1" adds items, and any other status ends paging and may show tvNoData. An
     * empty body, a body without status, a JSON error or a failed request only ends the current
     * load.
     */
    public void GetCateDetailData() {
        try {
            if (Utils.loader == false) {
                Utils.loader = true;
                progressDialog = new ProgressDialog(CategoriesActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait For Moment..");
                progressDialog.show();
            }
            // Hidden at the start of each request, so a no-data message from an earlier language
            // does not stay visible.
            tvNoData.setVisibility(View.GONE);
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
            // page, cat and lan are taken from morePagei, cat_id and lan_id at the moment of the
            // call; lan is empty until a language is chosen.
            String requestURL = "http://api.example/VideoStatusService/getCategoryVideo?page=" + morePagei + "&" + "cat=" + cat_id + "&" + "lan=" + lan_id;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, requestURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        try {
                            List<CateDetail> videoViewsList_data = new ArrayList<CateDetail>();
                            Utils.hideSoftKeyboard(CategoriesActivity.this);
                            if (!response.isEmpty()) {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.has(Constants.status)) {
                                    if (jsonObject.getString(Constants.status).equals("1")) {
                                        progressDialog.dismiss();
                                        JSONArray dataArray = jsonObject.getJSONArray(Constants.result);
                                        // Each item must carry all eight keys. A missing key
                                        // throws JSONException, which drops the whole page and
                                        // runs the cleanup in the catch below.
                                        for (int i = 0; i < dataArray.length(); i++) {

                                            JSONObject dataobj = dataArray.getJSONObject(i);
                                            String video_Idapi = dataobj.getString("video_Id");
                                            String titleapi = dataobj.getString("title");
                                            String video_nameapi = dataobj.getString("video_name");
                                            String imagepathapi = dataobj.getString("imagepath");
                                            String videoPathapi = dataobj.getString("videoPath");
                                            String create_dateapi = dataobj.getString("create_date");
                                            String categoryListapi = dataobj.getString("categoryList");
                                            String langListapi = dataobj.getString("langList");

                                            videoViewsList_data.add(new CateDetail(video_Idapi, titleapi, video_nameapi, imagepathapi, videoPathapi, create_dateapi, categoryListapi
                                                    , langListapi));
                                        }
                                        // Taken after a language tap. The footer added here is
                                        // removed again straight after, so this page ends with no
                                        // footer and isLoading cleared; isLastPage is set only if
                                        // currentPage had passed TOTAL_PAGES.
                                        if (firstLast) {
                                            adapter.addAll(videoViewsList_data);
                                            if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
                                            else isLastPage = true;

                                            adapter.removeLoadingFooter();
                                            isLoading = false;

                                        } else {

                                            // Removes the footer that loadNextPage added, appends
                                            // the page, and adds a footer again unless currentPage
                                            // equals TOTAL_PAGES. During scrolling the two stay
                                            // one apart, for example 1 and 2, so the footer comes
                                            // back.
                                            adapter.removeLoadingFooter();
                                            isLoading = false;
                                            adapter.addAll(videoViewsList_data);
                                            if (currentPage != TOTAL_PAGES) adapter.addLoadingFooter();
                                            else isLastPage = true;
                                        }
                                    } else {
                                        // Any non-"1" status says there are no more videos: it
                                        // clears the footer and isLoading on the last page.
                                        adapter.removeLoadingFooter();
                                        isLoading = false;
                                        isLastPage = true;
                                        progressDialog.dismiss();
                                        // getString throws JSONException when msg is missing,
                                        // which leads to the catch below and repeats the cleanup;
                                        // the text is compared ignoring case.
                                        if ( jsonObject.getString("msg").equalsIgnoreCase("Recode Not Found")){
                                            // The no-data text appears only when the adapter
                                            // reports it is empty, so a last page after earlier
                                            // pages leaves the list visible.
                                            if(adapter.isEmpty()){
                                                tvNoData.setVisibility(View.VISIBLE);
                                            }
                                        }

                                    }

                                } else {
                                    // A JSON object without the status key ends this load without
                                    // adding items or marking the last page.
                                    adapter.removeLoadingFooter();
                                    isLoading = false;
                                    progressDialog.dismiss();
                                }

                            } else {
                                // An empty body ends the load in the same way.
                                adapter.removeLoadingFooter();
                                isLoading = false;
                                progressDialog.dismiss();
                            }

                        } catch (JSONException e) {
                            // Also reached when the body is not a JSON object, the result is not
                            // an array, or an item or msg key is missing.
                            e.printStackTrace();
                            adapter.removeLoadingFooter();
                            isLoading = false;
                            progressDialog.dismiss();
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
                    adapter.removeLoadingFooter();
                    isLoading = false;
                    progressDialog.dismiss();
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                protected Map<String, String> getParams() {

                    return new HashMap<>();
                }


                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return new HashMap<String, String>();
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    String requestBody = null;
                    byte[] body = null;
                    try {
                        body = requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                    return body;

                }


            };
            // Volley delivers the callbacks on the main thread, so they change the adapter,
            // tvNoData and the dialog directly.
            requestQueue.add(stringRequest);
        }
        catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Loads the language filter buttons, then dismisses its dialog and starts the first category
     * request, whatever the answer, or when none comes.
     */
    public void GetLanguageApiData() {
        try {
            // This dialog is shown whatever value Utils.loader holds.
            progressDialog = new ProgressDialog(CategoriesActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait For Moment..");
            progressDialog.show();
            // The row stays hidden unless the service answers with status "1".
            llLanguage.setVisibility(View.GONE);
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
            String requestURL = "http://api.example/VideoStatusService/getAllLanguage?keyword=language";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, requestURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        try {
                            Utils.hideSoftKeyboard(CategoriesActivity.this);
                            if (!response.isEmpty()) {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.has(Constants.status)) {
                                    if (jsonObject.getString(Constants.status).equals("1")) {
                                        llLanguage.setVisibility(View.VISIBLE);
                                        progressDialog.dismiss();
                                        JSONArray dataArray = jsonObject.getJSONArray(Constants.result);
                                        // Adds one view per language. The row is not emptied
                                        // first, so each call appends to whatever views are
                                        // already there.
                                        for (int i = 0; i < dataArray.length(); i++) {


                                            View view = LayoutInflater.from(CategoriesActivity.this).inflate(R.layout.item_language, llLanguage, false);
                                            TextView tvTitle = view.findViewById(R.id.tvTitle);
                                            // Copied into a final local so that each button's
                                            // listener keeps its own language id.
                                            final String lng_idapi = dataArray.getJSONObject(i).getString("lng_id");
                                            tvTitle.setText(dataArray.getJSONObject(i).getString("lang_name"));
                                            tvTitle.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Stored before loadFirstPage runs, so the new
                                                    // request's lan parameter carries this language.
                                                    lan_id = lng_idapi;

                                                    loadFirstPage();

                                                }
                                            });

                                            llLanguage.addView(view);
                                        }
                                    } else {
                                        llLanguage.setVisibility(View.GONE);
                                    }
                                } else {
                                    llLanguage.setVisibility(View.GONE);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }


                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    // Reached after every parsing outcome, including an empty body or a non-"1"
                    // status; dismissing a dialog that is already dismissed has no effect.
                    progressDialog.dismiss();
                    // The dismissal comes first because GetCateDetailData can put a new dialog
                    // into progressDialog, after which this one could no longer be reached.
                    GetCateDetailData();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed language request still loads the category list, with an empty lan
                    // filter and the language row hidden.
                    progressDialog.dismiss();
                    GetCateDetailData();
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                protected Map<String, String> getParams() {

                    return new HashMap<>();
                }


                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return new HashMap<String, String>();
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    String requestBody = null;
                    byte[] body = null;
                    try {
                        body = requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                    return body;

                }


            };
            requestQueue.add(stringRequest);
        }
        catch (Exception e) {
            e.printStackTrace();

        }
    }
}
