package video.status.videostatus2018;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import org.junit.Test;
import org.robolectric.Robolectric;
import video.status.videostatus2018.activity.CategoriesActivity;
import video.status.videostatus2018.activity.MainActivity;
import video.status.videostatus2018.adapter.CateDetailAdapter;

public class ExploreTest extends AppTest {
    @Test
    public void cat() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> MainActivity.languageList.size() == 2);
        Intent i = new Intent(a, CategoriesActivity.class).putExtra("cat_id", "1").putExtra("title", "Love");
        CategoriesActivity c = Robolectric.buildActivity(CategoriesActivity.class, i).setup().get();
        RecyclerView rv = c.rvCateDetailList;
        CateDetailAdapter ad = (CateDetailAdapter) rv.getAdapter();
        idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        System.out.println(rv.getAdapter().getItemCount() + " " + titles(rv) + " h=" + rv.getHeight() + " w=" + rv.getWidth() + " root=" + c.getWindow().getDecorView().getHeight() + " nodata=" + c.tvNoData.getVisibility() + " ll=" + c.llLanguage.getHeight()+ " attached=" + rv.isAttachedToWindow());
        for (int k = 0; k < 4; k++) {
            scrollToEnd(rv);
            for (int j = 0; j < 60; j++) { idleUntil(() -> true); Thread.sleep(20);}
            StringBuilder sb = new StringBuilder();
            for (int x = 0; x < ad.getItemCount(); x++) sb.append(ad.getItem(x).getTitle()).append(",");
            System.out.println(rv.getAdapter().getItemCount() + " " + sb);
        }
    }
}
