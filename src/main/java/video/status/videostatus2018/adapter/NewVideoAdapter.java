/*
 * Drives a RecyclerView with a paged list of NewVideo entries and an optional progress row after
 * the last page. Pages arrive through add or addAll, and each fetch is wrapped in addLoadingFooter
 * and removeLoadingFooter. The isLoadingAdded flag, checked against the last index in
 * getItemViewType, picks the progress layout for the final row. A bound card shows the title,
 * category and language text and a Glide image; a tap opens VideoPlayActivity, asks Utils for a
 * full-screen ad and records an Answers content view.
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

public class NewVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each adapter has its own list, so another adapter leaves this one's rows alone.
     */
    private List<NewVideo> newvideoList;
    /**
     * Codes shared by getItemViewType and onCreateViewHolder; onBindViewHolder switches on them
     * again to skip data binding for the footer.
     */
    private static final int ITEM = 0;
    public static final int LOADING = 1;
    public Activity activity;
    private Context context;
    /**
     * Set while the blank footer entry is the last element of newvideoList.
     */
    private boolean isLoadingAdded = false;
    public ArrayList<HashMap<String, String>> hashMaps = new ArrayList<>();
    List<NativeAd> mNativeAds = new ArrayList<>();

    public static String iNID = "";
    private int lastPosition;
    public int pos = 4, navitpos = 0;
    public MainActivity main;

    public NewVideoAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.newvideoList = new ArrayList<>();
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
            final NewVideo newvideo = newvideoList.get(position);

            switch (getItemViewType(position)) {
                case ITEM:
                    ((MovieVH) holder).tvTitle.setText(newvideo.getTitle());
                    ((MovieVH) holder).tvCateogry.setText(newvideo.categoryList);
                    ((MovieVH) holder).tvLang.setText(newvideo.langList);
                    // Shows the loader drawable until the image arrives and no_image if the load
                    // fails; the loader also serves as an immediate thumbnail.
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.loader);
                    requestOptions.error(R.drawable.no_image);
                    Glide.with(context)
                            .setDefaultRequestOptions(requestOptions)
                            .load(newvideo.getImagepath())
                            .thumbnail(Glide.with(context).load(R.drawable.loader))
                            .into(((MovieVH) holder).ivImage);

                    ((MovieVH) holder).llMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The stored context may not be an Activity, hence NEW_TASK. The
                            // extras carry title, category, video URL, image path and language
                            // under the keys the player screen must look up.
                            Intent intent = new Intent(context, VideoPlayActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("title", newvideo.getTitle());
                            intent.putExtra("category", newvideo.categoryList);
                            intent.putExtra("videourl", newvideo.getVideopath());
                            intent.putExtra("imagepath", newvideo.getImagepath());
                            intent.putExtra("imagepath", newvideo.getImagepath());
                            intent.putExtra("lang", newvideo.langList);
                            context.startActivity(intent);

                            // The ad helper runs once the player is launched and gets the
                            // application context.
                            Utils.FullSceernAdLoad(context.getApplicationContext());

                            // The video title is reused as the event's name, type and id.
                            Answers.getInstance().logContentView(new ContentViewEvent()
                                    .putContentName(newvideo.getTitle())
                                    .putContentType(newvideo.getTitle())
                                    .putContentId(newvideo.getTitle()));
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
            // Reports zero for a null list instead of throwing.
            return newvideoList == null ? 0 : newvideoList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // Example: with three videos and the footer, size is 4, so only position 3 returns
            // LOADING; once the flag is cleared, every position returns ITEM.
            return (position == newvideoList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ITEM;
    }

    /**
     * Appends at the end and notifies that one slot. An entry added while the footer is present
     * ends up below it and is drawn as the progress row, so the footer should be removed first.
     */
    public void add(NewVideo r) {
        newvideoList.add(r);
        notifyItemInserted(newvideoList.size() - 1);
    }

    /**
     * Each entry goes through add, so the view gets one insert notification per entry.
     */
    public void addAll(List<NewVideo> moveResults) {
        for (NewVideo result : moveResults) {
            add(result);
        }
    }

    /**
     * Matches by indexOf, which uses equals, and removes only the first match; no change is made
     * when r is absent.
     */
    public void remove(NewVideo r) {
        try {
            int position = newvideoList.indexOf(r);
            if (position > -1) {
                newvideoList.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the footer flag, then removes the head row repeatedly, sending one removal notice
     * each, until the count reaches zero.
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

    /**
     * Each call sets the flag and appends a blank entry. Two calls in a row leave two blank
     * entries, of which only the last is drawn as the progress row and only one is taken out by
     * removeLoadingFooter.
     */
    public void addLoadingFooter() {
        try {
            isLoadingAdded = true;
            add(new NewVideo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeLoadingFooter() {
        try {
            isLoadingAdded = false;
            // Only the blank footer entry goes; a video in the last slot stays. An empty list makes
            // get(-1) throw; the catch swallows it and the flag remains false.
            int position = newvideoList.size() - 1;
            NewVideo item = getItem(position);
            if (item.getTitle() == null) {
                newvideoList.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws for any position outside 0 to size-1; removeLoadingFooter relies on its catch for the
     * empty case.
     */
    public NewVideo getItem(int position) {
        return newvideoList.get(position);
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
     * Wraps the inflated item_progress view; there is nothing in it to bind.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
