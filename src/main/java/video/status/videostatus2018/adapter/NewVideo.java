package video.status.videostatus2018.adapter;

/**
 * One video of the service. The blank instance is the loading footer of the paged lists;
 * CateDetail, RelatedVideo and Home are the same row under the names their adapters use.
 */
public class NewVideo {

    private String video_Id, title, video_name, imagepath, videoPath, create_date;
    public String categoryList, langList;

    public NewVideo() {
    }

    public NewVideo(String video_Id, String title, String video_name, String imagepath, String videoPath,
                    String create_date, String categoryList, String langList) {
        this.video_Id = video_Id;
        this.title = title;
        this.video_name = video_name;
        this.imagepath = imagepath;
        this.videoPath = videoPath;
        this.create_date = create_date;
        this.categoryList = categoryList;
        this.langList = langList;
    }

    public String getTitle() {
        return title;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getVideopath() {
        return videoPath;
    }
}
