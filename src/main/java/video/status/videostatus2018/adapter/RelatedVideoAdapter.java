/*
 * Backs the related-videos RecyclerView with the same paging scheme. RelatedVideo entries arrive
 * through add or addAll, and a blank RelatedVideo appended by addLoadingFooter becomes the LOADING
 * row while isLoadingAdded is set. onCreateViewHolder inflates list_related or item_progress1, and
 * onBindViewHolder fills title, category, language and image. A tap hands the entry's video path
 * and title to VideoPlayActivity.playVideo rather than starting a new activity, then starts a
 * full-screen ad load and logs the view. Each change to newsList is paired with a notifyItem call.
 */
package video.status.videostatus2018.adapter;

import android.app.Activity;
import android.content.Context;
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

public class RelatedVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each adapter has its own list, so another adapter leaves this one's rows alone.
     */
    private List<RelatedVideo> newsList;
    private Context context;
    public Activity activity;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    public static final int LOADING = 1;
    private int lastPosition;
    public MainActivity main;
    public static String iNID = "";
    /**
     * True between addLoadingFooter and removeLoadingFooter or clear; while set, the last entry of
     * newsList stands for the progress row.
     */
    private boolean isLoadingAdded = false;
    public ArrayList<HashMap<String, String>> hashMaps = new ArrayList<>();
    List<NativeAd> mNativeAds = new ArrayList<>();
    public int pos = 4;
    public int navitpos = 0;

    public RelatedVideoAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        newsList = new ArrayList<RelatedVideo>();
        hashMaps = new ArrayList<HashMap<String, String>>();
        mNativeAds = new ArrayList<NativeAd>();

    }

    /**
     * If the view type is unrecognised or inflation throws, the caught exception is printed and
     * null is returned.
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
                    View v2 = inflater.inflate(R.layout.item_progress1, parent, false);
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
     * Inflates list_related without attaching it, leaving that to RecyclerView; a failure is
     * printed and leaves the returned holder null.
     */
    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder = null;
        try {
            View v1 = inflater.inflate(R.layout.list_related, parent, false);
            viewHolder = new MovieVH(v1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // The entry is read for every position, including the footer, but only the ITEM branch
            // uses it.
            final RelatedVideo news = newsList.get(position);
            switch (getItemViewType(position)) {
                case ITEM:
                    // onCreateViewHolder builds a MovieVH for ITEM rows, which is what makes this
                    // cast hold.
                    final MovieVH movieVH = (MovieVH) holder;

                    movieVH.tvTitle.setText(news.getTitle());
                    movieVH.tvCateogry.setText(news.categoryList);
                    movieVH.tvLang.setText(news.langList);

                    // While the image path loads, the loader drawable shows, also as a thumbnail
                    // request; no_image appears on failure, and a recycled holder's earlier
                    // request is replaced.
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.loader);
                    options.error(R.drawable.no_image);
                    Glide.with(context).
                            setDefaultRequestOptions(options)
                            .load(news.getImagepath())
                            .thumbnail(Glide.with(context).load(R.drawable.loader))
                            .into(movieVH.ivImage);


                    // Each bind installs a new listener bound to this entry, so recycled holders
                    // never play a previous row's video.
                    movieVH.llMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // playVideo is static and receives only the path and title, so no
                            // Intent is built here and category, image and language are not passed
                            // on.
                            VideoPlayActivity.playVideo(news.getVideopath(), news.getTitle());
                            // A full-screen ad load starts with the application context, and
                            // Answers logs the view with the title as name, type and id.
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
            // With 4 entries and the flag on, position 3 is LOADING and positions 0 to 2 are ITEM.
            // With the flag off, or with an empty list where size - 1 is -1, every position is
            // ITEM.
            viewType = (position == newsList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewType;

    }

    /**
     * Add data
     */
    public void add(RelatedVideo news) {
        newsList.add(news);
        // The inserted index is size - 1 after the append, so a list of 2 entries that becomes 3
        // notifies index 2.
        this.notifyItemInserted(newsList.size() - 1);
    }

    /**
     * Add all data
     */
    public void addAll(List<RelatedVideo> moveResults) {
        // Adds element by element, each with its own insert notification, and always appends after
        // whatever is last.
        for (RelatedVideo result : moveResults) {
            add(result);
        }
    }

    /**
     * Remove the given item
     */
    public void remove(RelatedVideo r) {
        try {
            // indexOf matches the first entry equal to r, so a duplicate further down stays in
            // place.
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
            // The flag is cleared before removing so that no remaining last entry is read as the
            // footer. getItem(0) is always found at index 0, so every pass notifies removal at
            // position 0.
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

        // A list holding only the footer still reports one item, so it is not empty.
        return getItemCount() == 0;
    }

    /**
     * Adds Loading Footer
     */
    public void addLoadingFooter() {
        try {
            isLoadingAdded = true;
            // The blank RelatedVideo is appended through add, so the footer row is announced as an
            // insert at the last index.
            add(new RelatedVideo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remove Loading Footer
     */
    public void removeLoadingFooter() {
        try {
            // The flag drops first, then the last entry is removed if it is the blank footer. This
            // must run before further add calls.
            isLoadingAdded = false;
            int position = newsList.size() - 1;
            RelatedVideo item = getItem(position);
            // Only a last entry whose title is null is removed, so a real video in last place
            // stays. With no entries, getItem(-1) throws and the catch prints it.
            if (item.getTitle() == null) {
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
    public RelatedVideo getItem(int position) {
        // No catch here, so an out-of-range position throws IndexOutOfBoundsException to the
        // caller.
        return newsList.get(position);
    }

    /*---------------------------------------LoadingVH------------------------------------------*/
    protected class LoadingVH extends RecyclerView.ViewHolder {
        /**
         * Holds the item_progress1 view with no fields, since onBindViewHolder does nothing for
         * LOADING rows.
         */
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
    /*---------------------------------------END------------------------------------------*/

}
