/*
 * A NewVideo with no extra state; both constructors only forward to NewVideo's, the full one
 * keeping argument order.
 */
package video.status.videostatus2018.adapter;

public class Home extends NewVideo {

    public Home() {
    }

    public Home(String video_Id, String title, String video_name, String imagepath, String videoPath,
            String create_date, String categoryList, String langList) {
        super(video_Id, title, video_name, imagepath, videoPath, create_date, categoryList, langList);
    }
}
