// Stand-in for cn.sharesdk.framework.Platform (ShareSDK): a share target by name and its ShareParams.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Keeps only a share target's name, and ShareParams keeps every field in one map, which toMap
 * returns.
 */
public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public HashMap<String, Object> toMap() {
            return params;
        }
    }
}
