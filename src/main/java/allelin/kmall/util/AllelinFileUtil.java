package allelin.kmall.util;

public class AllelinFileUtil {

    /** The file name extension without the dot ("jpg" for "/a/b.jpg"), or "" when there is none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        // A dot before the last slash belongs to a directory: "/a.b/c" gives "", and "/a/b." gives
        // "".
        if (dot < 0 || dot < slash) {
            return "";
        }
        return path.substring(dot + 1);
    }
}
