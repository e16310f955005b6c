/*
 * Lists video files from two parallel arrays, showing each file's name and a still frame that
 * Glide takes from the file. A tapped file is handed to whichever app handles video/mp4. The
 * adapter reuses the list_news card layout and hides its category and language labels. The row
 * count comes from filepath alone, so filename must follow the same order and hold at least as
 * many entries.
 */
package video.status.videostatus2018.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import org.json.JSONObject;

import video.status.videostatus2018.R;

public class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.ViewHolder> {

    Activity ctx;
    ArrayList<JSONObject> LSList;
    private int lastPosition = 0;

    private String[] filepath;
    private String[] filename;
    private Activity activity;

    public DownloadListAdapter(Activity activity, String[] filepath, String[] filename) {
        this.activity = activity;
        this.filepath = filepath;
        this.filename = filename;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_news, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // Thumbnail taken from the frame at 5 seconds (microseconds)
            RequestOptions options = new RequestOptions().frame(5000000L);
            // asBitmap with a frame option makes Glide decode a still from the video file instead
            // of loading an image.
            Glide.with(activity).asBitmap().load(filepath[position]).apply(options).into(holder.image);
            holder.text.setText(filename[position]);
            // Visibility is set on every bind because holders are recycled between rows.
            holder.text.setVisibility(View.VISIBLE);

            holder.tvCateogry.setVisibility(View.GONE);
            holder.tvLang.setVisibility(View.GONE);

            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setDataAndType sets the data again together with the type, so the viewer
                    // gets the same URI with video/mp4 attached.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(filepath[position]));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse(filepath[position]), "video/mp4");
                    activity.startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView text, tvCateogry, tvLang;
        public LinearLayout llMain;

        public ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.ivImage);
            text = v.findViewById(R.id.tvTitle);
            tvCateogry = v.findViewById(R.id.tvCateogry);
            tvLang = v.findViewById(R.id.tvLang);
            llMain = v.findViewById(R.id.llMain);
        }
    }

    @Override
    public int getItemCount() {
        // A null filepath array throws here.
        return filepath.length;
    }
}
