/*
 * Builds the three-tab start screen and loads the shared category and language lists from the
 * video service. Tab changes go to showTab, which shows one of the fragment container, the
 * category list and the download list, and rescans the download folder whenever the third tab is
 * chosen. On creation with a network, loadList posts two requests, and their answers replace the
 * contents of the static lists on the main thread. Without a network only a snackbar appears.
 */
package video.status.videostatus2018.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import video.status.videostatus2018.Fragment.NewVideoFragment;
import video.status.videostatus2018.R;
import video.status.videostatus2018.adapter.CategoriesAdapter;
import video.status.videostatus2018.adapter.DownloadListAdapter;
import video.status.videostatus2018.utility.Constants;
import video.status.videostatus2018.utility.Utility;
import video.status.videostatus2018.utility.Utils;

/**
 * Start screen with the tabs New, Categories and Downloads. The category and language lists it
 * loads are the ones Utils.GetCategoryId and GetLanguageId read.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static, so they outlive this activity and are read by Utils.GetCategoryId and GetLanguageId;
     * a successful answer replaces their contents, and a failed or skipped request leaves them as
     * they were.
     */
    public static ArrayList<JSONObject> categoryList = new ArrayList<>();
    public static ArrayList<JSONObject> languageList = new ArrayList<>();

    private View container;
    private RecyclerView rvCategories, rvDownloads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        container = findViewById(R.id.container);
        rvCategories = findViewById(R.id.rvCategories);
        rvDownloads = findViewById(R.id.rvDownloads);
        rvCategories.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is handed categoryList; loadList later fills that same list and calls
        // notifyDataSetChanged on this adapter instead of setting a new one.
        rvCategories.setAdapter(new CategoriesAdapter(this, categoryList));
        // rvDownloads gets no adapter here; showTab sets a fresh one each time Downloads is
        // selected.
        rvDownloads.setLayoutManager(new LinearLayoutManager(this));

        TabLayout tabs = findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText(R.string.tab_new));
        tabs.addTab(tabs.newTab().setText(R.string.tab_categories));
        tabs.addTab(tabs.newTab().setText(R.string.tab_downloads));
        // Only selection changes reach showTab, so visibility before the first change comes from
        // the layout, and reselecting Downloads does not rescan the folder.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // On re-creation the fragment manager restores the fragment it already holds, so adding
        // one only on a fresh start keeps a single NewVideoFragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new NewVideoFragment()).commit();
        }

        // Offline, neither request is sent and the static lists keep what an earlier instance
        // loaded.
        if (Utils.hasConnection(this)) {
            loadList("getAllCategory?keyword=category", categoryList, rvCategories);
            loadList("getAllLanguage?keyword=language", languageList, null);
        } else {
            Utility.showSnakeBar(findViewById(android.R.id.content), getResources().getString(R.string.internet_error));
        }
    }

    private void showTab(int position) {
        // Positions follow the order the tabs were added: 0 New, 1 Categories, 2 Downloads.
        container.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        rvCategories.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        rvDownloads.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        if (position == 2) {
            // Only names ending in lowercase ".mp4" pass, so "clip.MP4" is skipped; listFiles
            // returns them in no set order.
            File[] files = new File(Environment.getExternalStorageDirectory(), "Video Status 2018").listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".mp4");
                }
            });
            // listFiles gives null when the folder is missing or unreadable; an empty array then
            // yields an empty download list.
            if (files == null) {
                files = new File[0];
            }
            // Parallel arrays: index i of both describes the same file.
            String[] filepath = new String[files.length];
            String[] filename = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                filepath[i] = files[i].getAbsolutePath();
                filename[i] = files[i].getName();
            }
            rvDownloads.setAdapter(new DownloadListAdapter(this, filepath, filename));
        }
    }

    /**
     * Fills list with the result of a service method; view, when given, shows the list.
     */
    private void loadList(String method, final ArrayList<JSONObject> list, final RecyclerView view) {
        // method carries its own query string, such as "getAllCategory?keyword=category", and is
        // appended unchanged to a POST.
        String requestURL = "http://api.example/VideoStatusService/" + method;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString gives "" for a missing status, so any answer without "1" changes
                    // nothing; a body that is no JSON throws and is only printed.
                    if (jsonObject.optString(Constants.status).equals("1")) {
                        JSONArray dataArray = jsonObject.getJSONArray(Constants.result);
                        // Cleared only after the result array has been read, so an answer lacking
                        // one keeps the old rows.
                        list.clear();
                        for (int i = 0; i < dataArray.length(); i++) {
                            list.add(dataArray.getJSONObject(i));
                        }
                        // The language request passes a null view because nothing on this screen
                        // shows that list.
                        if (view != null) {
                            view.getAdapter().notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // HTTP and network errors are dropped: the list keeps its contents and no message
            // appears.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Volley runs the request off the main thread and delivers the listener calls back on it.
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }
}
