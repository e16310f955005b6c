/*
 * Adds nothing to NewVideo: the empty constructor makes a blank row, the other passes all eight
 * fields up in order.
 */
package video.status.videostatus2018.adapter;

public class CateDetail extends NewVideo {

    public CateDetail() {
    }

    public CateDetail(String video_Id, String title, String video_name, String imagepath, String videoPath,
            String create_date, String categoryList, String langList) {
        super(video_Id, title, video_name, imagepath, videoPath, create_date, categoryList, langList);
    }
}
