/*
 * Drives a RecyclerView with a growing list of CateDetail videos, plus a progress row at the end
 * while another page is being fetched. Callers append pages with add or addAll and wrap each fetch
 * in addLoadingFooter and removeLoadingFooter. The isLoadingAdded flag and the list size together
 * decide, in getItemViewType, whether the last position is a progress row or a video card. A bound
 * card loads its image with Glide; a tap opens VideoPlayActivity with that video's fields, asks
 * Utils for a full-screen ad and logs an Answers content-view event.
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

public class CateDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each adapter has its own list, so another adapter leaves this one's rows alone.
     */
    private List<CateDetail> newsList;
    /**
     * View type codes returned by getItemViewType and switched on when holders are created and
     * bound; any other value gets no holder.
     */
    private static final int ITEM = 0;
    public static final int LOADING = 1;
    public Activity activity;
    private Context context;
    /**
     * True while the blank footer entry sits at the end of newsList; while it is false, the last
     * row is drawn as an ordinary card even if its data is blank.
     */
    private boolean isLoadingAdded = false;
    public ArrayList<HashMap<String, String>> hashMaps = new ArrayList<>();
    List<NativeAd> mNativeAds = new ArrayList<>();

    public static String iNID = "";
    private int lastPosition;
    public int pos = 4, navitpos = 0;
    public MainActivity main;

    public CateDetailAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.newsList = new ArrayList<>();
        this.hashMaps = new ArrayList<>();
        this.mNativeAds = new ArrayList<>();
    }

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

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder = null;
        try {
            View v2 = inflater.inflate(R.layout.list_news, parent, false);
            viewHolder = new MovieVH(v2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            final CateDetail news = newsList.get(position);

            switch (getItemViewType(position)) {
                case ITEM:
                    ((MovieVH) holder).tvTitle.setText(news.getTitle());
                    ((MovieVH) holder).tvCateogry.setText(news.categoryList);
                    ((MovieVH) holder).tvLang.setText(news.langList);
                    // The loader drawable shows while the image loads and no_image if the load
                    // fails; the loader is also requested as a thumbnail so that something appears
                    // at once.
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.loader);
                    requestOptions.error(R.drawable.no_image);
                    Glide.with(context)
                            .setDefaultRequestOptions(requestOptions)
                            .load(news.getImagepath())
                            .thumbnail(Glide.with(context).load(R.drawable.loader))
                            .into(((MovieVH) holder).ivImage);

                    ((MovieVH) holder).llMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // NEW_TASK lets the stored context start the screen even when it is
                            // not an Activity; title, category, video URL, image path and language
                            // travel under string keys the receiving screen must read by the same
                            // names.
                            Intent intent = new Intent(context, VideoPlayActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("title", news.getTitle());
                            intent.putExtra("category", news.categoryList);
                            intent.putExtra("videourl", news.getVideopath());
                            intent.putExtra("imagepath", news.getImagepath());
                            intent.putExtra("imagepath", news.getImagepath());
                            intent.putExtra("lang", news.langList);
                            context.startActivity(intent);

                            // Called after the player screen is started, with the application
                            // context rather than the row's context.
                            Utils.FullSceernAdLoad(context.getApplicationContext());

                            // The title fills the event's name, type and id alike.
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
        try {
            // A null list counts as empty rather than throwing.
            return newsList == null ? 0 : newsList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // Only the final position can be a footer, and only while the flag is set. Example:
            // five videos plus the footer give size 6, so position 5 is LOADING and positions 0 to
            // 4 are ITEM.
            return (position == newsList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ITEM;
    }

    /**
     * Appends r and notifies only the new last slot. If the footer is present, r lands after it
     * and takes the LOADING look while the blank entry becomes an ITEM row, so removeLoadingFooter
     * has to run before a new page is added.
     */
    public void add(CateDetail r) {
        newsList.add(r);
        notifyItemInserted(newsList.size() - 1);
    }

    /**
     * Inserts entries one at a time, giving one insert notification per entry; an empty list
     * changes nothing.
     */
    public void addAll(List<CateDetail> moveResults) {
        for (CateDetail result : moveResults) {
            add(result);
        }
    }

    /**
     * Finds r with indexOf, so equals decides the match (identity unless CateDetail overrides it)
     * and only the first match is removed; an r that is not in the list is ignored.
     */
    public void remove(CateDetail r) {
        try {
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
     * Clears the flag first, then keeps removing row 0 until the list is empty, sending one
     * removal notice per row, which also drops a footer entry.
     */
    public void clear() {
        try {
            isLoadingAdded = false;
            while (getItemCount() > 0) {
                remove(getItem(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void addLoadingFooter() {
        try {
            // The flag is set before add so the inserted last position already reports LOADING
            // when bound. While the footer is shown, another call adds nothing.
            if (!isLoadingAdded) {
                isLoadingAdded = true;
                add(new CateDetail());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeLoadingFooter() {
        try {
            isLoadingAdded = false;
            // Only the blank footer entry goes; a video in the last slot stays. On an empty list
            // get(-1) throws, the catch swallows it, and the flag stays cleared.
            int position = newsList.size() - 1;
            CateDetail item = getItem(position);
            if (item.getTitle() == null) {
                newsList.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size-1; callers such as
     * removeLoadingFooter rely on their own catch.
     */
    public CateDetail getItem(int position) {
        return newsList.get(position);
    }

    protected class MovieVH extends RecyclerView.ViewHolder {
        public LinearLayout llMain;
        public CardView cv;
        public ImageView ivImage;
        public TextView tvTitle, tvCateogry, tvLang;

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
     * The progress row binds no data, so this holder only wraps the inflated item_progress view.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
