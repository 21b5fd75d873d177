// Stand-in for mabeijianxi.camera.util.StringUtils (small-video-record library), only isEmpty.
package mabeijianxi.camera.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
