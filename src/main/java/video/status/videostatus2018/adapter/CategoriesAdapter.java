/*
 * Shows a list of category JSON objects as cards, each with its name and a Glide-loaded image. The
 * adapter keeps the list reference passed to the constructor, so later edits by the caller appear
 * once the adapter is notified. Tapping a card opens CategoriesActivity for that category's id and
 * name, asks Utils for a full-screen ad and logs an Answers content-view event.
 */
package video.status.videostatus2018.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import org.json.JSONObject;

import video.status.videostatus2018.R;
import video.status.videostatus2018.activity.CategoriesActivity;
import video.status.videostatus2018.utility.Utils;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {
    Activity ctx;
    ArrayList<JSONObject> categoriesList;
    AdRequest request;
    private int lastPosition = 0;

    public CategoriesAdapter(Activity ctx, ArrayList<JSONObject> categoriesList) {
        this.ctx = ctx;
        this.categoriesList = categoriesList;
        request = new AdRequest.Builder().build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_categories, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        try {

            JSONObject jobj = categoriesList.get(position);
            // The values are copied into finals so that the click listener captures this row's
            // data, not the data of whatever position the holder is later rebound to.
            final String cat_id = jobj.getString("cat_id");
            final String category_name = jobj.getString("category_name");
            final String imagePath = jobj.getString("imgPath");

            holder.tvTitle.setText(category_name);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.loader);
            requestOptions.error(R.drawable.no_image);
            // Same loading scheme as the video cards: the loader drawable is the placeholder and
            // the thumbnail, and no_image is shown on failure.
            Glide.with(ctx)
                    .setDefaultRequestOptions(requestOptions)
                    .load(imagePath)
                    .thumbnail(Glide.with(ctx).load(R.drawable.loader))
                    .into(holder.ivImage);

            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(ctx, CategoriesActivity.class);
                    // The next screen receives the id under cat_id and the display name under
                    // title.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("cat_id", cat_id);
                    intent.putExtra("title", category_name);
                    ctx.startActivity(intent);

                    Utils.FullSceernAdLoad(ctx.getApplicationContext());

                    Answers.getInstance().logContentView(new ContentViewEvent()
                            .putContentName(category_name)
                            .putContentType(category_name)
                            .putContentId(category_name));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list given to the constructor must not be null.
        return categoriesList.size();
    }

    /**
     * Static, so it holds no reference to the adapter; it looks up the list_categories views once
     * per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMain;
        TextView tvTitle;
        ImageView ivImage;
        CardView cv;

        public ViewHolder(View itemView) {
            super(itemView);
            llMain = itemView.findViewById(R.id.llMain);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivImage = itemView.findViewById(R.id.ivImage);
            cv = itemView.findViewById(R.id.cv);
        }
    }
}
