/*
 * Backs a RecyclerView of video entries that grows page by page. Callers append Home items through
 * add or addAll. While a page loads, addLoadingFooter appends one blank Home and sets
 * isLoadingAdded, and getItemViewType reports that entry as the LOADING row. onCreateViewHolder
 * inflates list_news rows or the item_progress spinner to match, and onBindViewHolder fills a
 * row's text and image and, on tap, opens VideoPlayActivity with the entry's fields. Each change
 * to newsList is paired with the matching notifyItem call so the RecyclerView stays in step with
 * the list.
 */
package video.status.videostatus2018.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.gms.ads.formats.NativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import video.status.videostatus2018.R;
import video.status.videostatus2018.activity.MainActivity;
import video.status.videostatus2018.activity.VideoPlayActivity;
import video.status.videostatus2018.utility.Utils;

public class PaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each adapter has its own list, so another adapter leaves this one's rows alone.
     */
    private List<Home> newsList;
    private Context context;
    public Activity activity;
    /**
     * ITEM and LOADING are the two view-type codes shared by getItemViewType, onCreateViewHolder
     * and onBindViewHolder.
     */
    private static final int ITEM = 0;
    public static final int LOADING = 1;
    private int lastPosition;
    public MainActivity main;
    public static String iNID = "";
    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter or clear; while it is true, the
     * last entry of newsList is the blank footer rather than a video.
     */
    private boolean isLoadingAdded = false;
    public ArrayList<HashMap<String, String>> hashMaps = new ArrayList<>();
    List<NativeAd> mNativeAds = new ArrayList<>();
    public int pos = 4;
    public int navitpos = 0;

    public PaginationAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        newsList = new ArrayList<Home>();
        hashMaps = new ArrayList<HashMap<String, String>>();
        mNativeAds = new ArrayList<NativeAd>();

    }

    /**
     * A viewType other than ITEM or LOADING, or an inflation failure caught below, leaves
     * viewHolder null, and that null is what gets returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        try {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case ITEM:

                    viewHolder = getViewHolder(parent, inflater);
                    break;
                case LOADING:
                    View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                    viewHolder = new LoadingVH(v2);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return viewHolder;
    }

    /*---------------------------------------MovieVH------------------------------------------*/
    protected class MovieVH extends RecyclerView.ViewHolder {
        public CardView cv;
        public LinearLayout llMain;
        public ImageView ivImage;
        public TextView tvTitle;
        public TextView tvLang;
        public TextView tvCateogry;

        public MovieVH(View itemView) {
            super(itemView);
            llMain = itemView.findViewById(R.id.llMain);
            cv = itemView.findViewById(R.id.cv);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvCateogry = itemView.findViewById(R.id.tvCateogry);
            tvLang = itemView.findViewById(R.id.tvLang);

        }
    }

    /**
     * Inflates list_news with attachToRoot false, because RecyclerView attaches the row itself; if
     * inflation fails, the exception is printed and the result stays null.
     */
    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder = null;
        try {
            View v1 = inflater.inflate(R.layout.list_news, parent, false);
            viewHolder = new MovieVH(v1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // The entry is fetched before the type check, so the footer position also reads its
            // blank Home, but only the ITEM branch uses it.
            final Home news = newsList.get(position);
            switch (getItemViewType(position)) {
                case ITEM:
                    // The cast holds because onCreateViewHolder builds a MovieVH for the ITEM view
                    // type.
                    final MovieVH movieVH = (MovieVH) holder;

                    movieVH.tvTitle.setText(news.getTitle());
                    movieVH.tvCateogry.setText(news.categoryList);
                    movieVH.tvLang.setText(news.langList);

                    // Glide shows the loader drawable while the image path loads, also as a
                    // thumbnail request, and shows no_image if the load fails; into() on a
                    // recycled holder replaces that view's earlier request.
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.loader);
                    options.error(R.drawable.no_image);
                    Glide.with(context).
                            setDefaultRequestOptions(options)
                            .load(news.getImagepath())
                            .thumbnail(Glide.with(context).load(R.drawable.loader))
                            .into(movieVH.ivImage);


                    // The listener captures this binding's news object, so a recycled holder gets
                    // a fresh listener that points at its new entry.
                    movieVH.llMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, VideoPlayActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to accept a
                            // context that is not an Activity, such as an application context.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("title", news.getTitle());
                            intent.putExtra("category", news.categoryList);
                            intent.putExtra("videourl", news.getVideopath());
                            intent.putExtra("imagepath", news.getImagepath());
                            intent.putExtra("imagepath", news.getImagepath());
                            intent.putExtra("lang", news.langList);
                            context.startActivity(intent);
                            // After the player is launched, a full-screen ad load starts with the
                            // application context, and the view is logged to Answers with the
                            // title as name, type and id.
                            Utils.FullSceernAdLoad(context.getApplicationContext());
                            Answers.getInstance().logContentView(new ContentViewEvent()
                                    .putContentName(news.getTitle())
                                    .putContentType(news.getTitle())
                                    .putContentId(news.getTitle()));
                        }
                    });
                    break;
                case LOADING:

                    break;
            }
            lastPosition = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        try {
            // The null check guards newsList, although the constructor sets it.
            count = (newsList != null) ? newsList.size() : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = ITEM;
        try {
            // Only the last index counts as the footer, and only while isLoadingAdded is set. With
            // 5 entries and the flag on, position 4 is LOADING and positions 0 to 3 are ITEM. For
            // an empty list, size - 1 is -1, so no position matches.
            viewType = (position == newsList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewType;

    }

    /**
     * Add data
     */
    public void add(Home news) {
        newsList.add(news);
        // After the append, the new entry sits at size - 1, so growing from 5 to 6 entries
        // notifies index 5.
        this.notifyItemInserted(newsList.size() - 1);
    }

    /**
     * Add all data
     */
    public void addAll(List<Home> moveResults) {
        // Sends one insert notification per element, in list order. getItemViewType treats only
        // the last index as the footer, so the footer has to be removed before a page is added.
        for (Home result : moveResults) {
            add(result);
        }
    }

    /**
     * Remove the given item
     */
    public void remove(Home r) {
        try {
            // indexOf finds the first entry equal to r, so when duplicates exist only that one is
            // removed.
            int position = newsList.indexOf(r);
            if (position > -1) {
                newsList.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clear Data
     */
    public void clear() {
        try {
            isLoadingAdded = false;
            // The flag is dropped first so that the shrinking list's new last entry is never
            // treated as the footer. Each pass removes index 0, so 3 entries give three
            // notifyItemRemoved(0) calls.
            while (getItemCount() > 0) {
                remove(getItem(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Check whether the list is empty
     */
    public boolean isEmpty() {

        // The footer entry counts here, so a list holding only the footer is not empty.
        return getItemCount() == 0;
    }

    /**
     * Adds Loading Footer
     */
    public void addLoadingFooter() {
        try {
            isLoadingAdded = true;
            // The blank Home goes through add, so the footer gets an insert notification at the
            // last index.
            add(new Home());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remove Loading Footer
     */
    public void removeLoadingFooter() {
        try {
            // The entry at the last index is removed whenever it is non-null. On an empty list the
            // position is -1, getItem throws, and the catch below prints it.
            isLoadingAdded = false;
            int position = newsList.size() - 1;
            Home item = getItem(position);
            if (item != null) {
                newsList.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get Item from position
     */
    public Home getItem(int position) {
        // This method has no catch, so a position outside 0 to size - 1 throws
        // IndexOutOfBoundsException to the caller.
        return newsList.get(position);
    }

    /*---------------------------------------LoadingVH------------------------------------------*/
    protected class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
    /*---------------------------------------END------------------------------------------*/

}
