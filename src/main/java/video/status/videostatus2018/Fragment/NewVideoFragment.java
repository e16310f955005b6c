/*
 * Shows new-release videos in a vertical RecyclerView and pages through them from a remote service
 * as the user scrolls. onCreateView resets the shared static paging state, wires the adapter and a
 * PaginationScrollListener, and requests the first page through GetHomeData. Each later scroll
 * reaches loadMoreItems, which after a one-second delay runs loadNextPage to advance the page
 * counters and request the next page. The paging state lives in static fields that the listener
 * reads and the Volley callbacks write, so every instance of the fragment shares it, and it only
 * holds sensible values after onCreateView has reset it. Utils.loader, which other screens also
 * use, limits the blocking progress dialog to the first request after that reset.
 */
package video.status.videostatus2018.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.status.videostatus2018.R;
import video.status.videostatus2018.adapter.NewVideo;
import video.status.videostatus2018.adapter.NewVideoAdapter;
import video.status.videostatus2018.utility.Constants;
import video.status.videostatus2018.utility.PaginationScrollListener;
import video.status.videostatus2018.utility.Utility;
import video.status.videostatus2018.utility.Utils;

public class NewVideoFragment extends Fragment {

    public LinearLayoutManager linearLayoutManager;
    public NewVideoAdapter adapter;
    public RecyclerView rvHomeList;
    /**
     * Inflated root view, kept so loadFirstPage and loadNextPage can anchor their snackbar to it.
     */
    View view;
    /**
     * Holds the dialog that the first GetHomeData after a reset creates; every ending path of a
     * response dismisses whatever this field holds.
     */
    private ProgressDialog progressDialog;
    /**
     * Created on the first request and reused for every later page.
     */
    private RequestQueue requestQueue;


    /**
     * Paging stops before an answer without videos only when TotalVisibleCountApi reaches
     * TotalCountApi. Starting at 0 and 1 keeps that check false, so pages keep being requested.
     */
    public static int TotalVisibleCountApi = 0, TotalCountApi = 1;

    public static int arrySizeReview = 0;
    /**
     * morePagei is the page number sent to the service: onCreateView and loadFirstPage set it to
     * 1, loadNextPage raises it before each request, and the error listener lowers it again.
     */
    public static int pageReview = 0, morePagei = 1;
    public static ArrayList<HashMap<String, String>> tabArryList;
    public static int iCountReview = -1;
    public static boolean loaderReview = false;
    public static boolean Loader = true;

    public static boolean fistTimeReview = true;

    /**
     * Set by loadMoreItems before the delayed request and cleared by the response or error paths;
     * the listener reads it through isLoading().
     */
    public static boolean isLoading = false;
    /**
     * Set when the service answers with a non-"1" status, or when the page counters meet in a
     * response; the listener reads it through isLastPage().
     */
    public static boolean isLastPage = false;
    /**
     * Chooses the response branch: true after loadFirstPage, false after onCreateView and
     * loadNextPage.
     */
    public static boolean firstLast = false;

    /**
     * Not a count from the service: loadNextPage and loadFirstPage each add one, so during normal
     * scrolling it stays one ahead of currentPage.
     */
    public static int TOTAL_PAGES = 1;
    public static int PAGE_START = 0;

    /**
     * Raised by one in each loadMoreItems call, before the delayed request is posted.
     */
    public static int currentPage = PAGE_START;

    public static ArrayList<JSONObject> stateJsonList = new ArrayList<>();

    int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);

        rvHomeList = view.findViewById(R.id.rvHomeList);

        // Cleared so that the first GetHomeData after this view is created shows the progress
        // dialog.
        Utils.loader = false;
        // Without a connection nothing is set up, so no adapter is attached and no request is
        // made.
        if (Utils.hasConnection(getContext())) {
            // Resets the static paging state that an earlier instance may have left. currentPage 0
            // and TOTAL_PAGES 1 make the first response add a loading footer.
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
            adapter = new NewVideoAdapter(getContext(), getActivity());
            linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            rvHomeList.setLayoutManager(linearLayoutManager);
            rvHomeList.setItemAnimator(new DefaultItemAnimator());
            rvHomeList.setAdapter(adapter);
            adapter.clear();
            //init the loading footerLoader progress at scroll list

            rvHomeList.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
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
                        // The Handler is created on the UI thread that runs onCreateView, so
                        // loadNextPage runs on that thread one second later.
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


            // Requests page 1 with firstLast false. The response appends the items and adds the
            // footer, because currentPage 0 differs from TOTAL_PAGES 1.
            GetHomeData();

        }

        return view;
    }


    /**
     * Restarts paging from page 1 with firstLast set, so the response keeps a footer while
     * currentPage is at most TOTAL_PAGES. Offline, it shows a snackbar and leaves isLoading as it
     * is.
     */
    public void loadFirstPage() {
        TOTAL_PAGES = TOTAL_PAGES + 1;

        if (Utility.hasConnection(getContext())) {
            firstLast = true;
            morePagei = 1;
            if (TotalVisibleCountApi >= TotalCountApi) {

                adapter.removeLoadingFooter();
                isLoading = false;
            } else {
                GetHomeData();
            }
        } else {
            Utility.showSnakeBar(view, getActivity().getResources().getString(R.string.internet_error));

        }

    }

    /**
     * Example after the first page: morePagei 1, currentPage 0, TOTAL_PAGES 1. A scroll makes
     * currentPage 1, and this method then makes TOTAL_PAGES 2 and morePagei 2. Page 2 is
     * requested, and its response adds the footer because 1 differs from 2.
     */
    public void loadNextPage() {
        Loader = false;

        TOTAL_PAGES = TOTAL_PAGES + 1;

        if (Utility.hasConnection(getContext())) {
            firstLast = false;
            morePagei = morePagei + 1;
            if (TotalVisibleCountApi >= TotalCountApi) {

                adapter.removeLoadingFooter();
                isLoading = false;
            } else {
                GetHomeData();
            }
        } else {
            // Clears the flag that the scroll set, so a later scroll can try again once the device
            // is online.
            isLoading = false;
            Utility.showSnakeBar(view, getActivity().getResources().getString(R.string.internet_error));

        }

    }

    /**
     * Fetches one page (morePagei) of new-release videos and appends it to the list's adapter.
     * Items are added only for a non-empty body with status "1"; another status marks the last
     * page. Any other answer, or none, dismisses the dialog and ends the load, so a later scroll
     * can request again.
     */
    public void GetHomeData() {
        try {
            // Only the first request after Utils.loader is cleared shows the blocking dialog;
            // later pages rely on the list footer.
            if (Utils.loader == false) {
                Utils.loader = true;
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait For Moment..");
                progressDialog.show();
            }

            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
            // The page parameter is read from morePagei, so callers set that value before calling.
            String requestURL = "http://api.example/VideoStatusService/getNewReleaseVideo?keyword=release&page=" + morePagei;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, requestURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        try {
                            List<NewVideo> videoViewsList_data = new ArrayList<NewVideo>();
                            Utils.hideSoftKeyboard(getActivity());
                            if (!response.isEmpty()) {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.has(Constants.status)) {
                                    if (jsonObject.getString(Constants.status).equals("1")) {
                                        progressDialog.dismiss();
                                        JSONArray dataArray = jsonObject.getJSONArray(Constants.result);
                                        // Each item must carry all eight keys. A missing key
                                        // throws JSONException, which drops the whole page,
                                        // because nothing is added before the loop ends, and runs
                                        // the cleanup in the catch below.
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

                                            videoViewsList_data.add(new NewVideo(video_Idapi, titleapi, video_nameapi, imagepathapi, videoPathapi, create_dateapi, categoryListapi
                                                    , langListapi));
                                        }
                                        // firstLast is true when loadFirstPage started this
                                        // request; the footer stays while currentPage is at most
                                        // TOTAL_PAGES.
                                        if (firstLast) {
                                            adapter.addAll(videoViewsList_data);
                                            if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
                                            else isLastPage = true;

                                        } else {

                                            adapter.removeLoadingFooter();
                                            isLoading = false;
                                            adapter.addAll(videoViewsList_data);
                                            // During scrolling TOTAL_PAGES stays one ahead of
                                            // currentPage, for example 1 and 2, so the footer is
                                            // added back; isLastPage is set only when the two are
                                            // equal.
                                            if (currentPage != TOTAL_PAGES) adapter.addLoadingFooter();
                                            else isLastPage = true;
                                        }
                                    } else {
                                        // A non-"1" status says there are no more videos: it
                                        // removes the footer and ends loading on the last page.
                                        adapter.removeLoadingFooter();
                                        isLoading = false;
                                        isLastPage = true;
                                        progressDialog.dismiss();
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
                            // Also reached when the body is not a JSON object, or when the result
                            // value is not an array.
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
            // Volley delivers onResponse and onErrorResponse on the main thread, so the callbacks
            // change the adapter and the dialog directly.
            requestQueue.add(stringRequest);
        }
        catch (Exception e) {
            e.printStackTrace();

        }
    }
}
