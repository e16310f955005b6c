package video.status.videostatus2018.utility;

/**
 * Keys of the service's JSON answers.
 */
public class Constants {
    public static final String status = "status";
    public static final String result = "result";
}
