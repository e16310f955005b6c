/*
 * Static helpers shared by the screens: a connectivity check, keyboard hiding, ad loading, an
 * installed-package test, and lookups turning a category or language name into its id. The lookups
 * scan MainActivity's static lists, so they can only answer after its requests have filled them.
 * Before that, or for a name no entry has, they return "".
 */
package video.status.videostatus2018.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONObject;

import video.status.videostatus2018.activity.MainActivity;

public class Utils {

    /**
     * Set once a screen's first request has shown its blocking dialog; screens clear it on start.
     */
    public static boolean loader = false;

    public static boolean hasConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null with no active network, which counts as offline; a network
        // that exists but is still connecting also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to close the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void BannerAdLoad(LinearLayout adViewLayout, Context context) {
        AdView adView = new AdView(context);
        // addView appends, so each call adds another AdView after whatever adViewLayout already
        // holds.
        adViewLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void FullSceernAdLoad(Context context) {
        new InterstitialAd(context).loadAd(new AdRequest.Builder().build());
    }

    public static boolean isPackageExisted(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which turns the lookup into a yes/no answer; flags 0 asks for no extra details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The cat_id of the category named so in MainActivity's list, "" when none is.
     */
    public static String GetCategoryId(String categoryName) {
        return findId(MainActivity.categoryList, "category_name", categoryName, "cat_id");
    }

    /**
     * The lng_id of the language named so in MainActivity's list, "" when none is.
     */
    public static String GetLanguageId(String languageName) {
        return findId(MainActivity.languageList, "lang_name", languageName, "lng_id");
    }

    private static String findId(ArrayList<JSONObject> list, String nameKey, String name, String idKey) {
        // Linear scan where the first match wins, so a later duplicate name is never reached;
        // equals(null) is false, so a null name finds nothing and GetCategoryId(null) returns "".
        for (JSONObject item : list) {
            if (item.optString(nameKey).equals(name)) {
                return item.optString(idKey);
            }
        }
        return "";
    }
}
