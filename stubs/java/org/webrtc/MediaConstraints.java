// Stand-in for org.webrtc.MediaConstraints (WebRTC): mandatory and optional key/value pairs.
package org.webrtc;

import java.util.LinkedList;
import java.util.List;

public class MediaConstraints {

    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public final List<KeyValuePair> mandatory = new LinkedList<>();
    public final List<KeyValuePair> optional = new LinkedList<>();

    /** The value of a key, mandatory first, or null. */
    String find(String key) {
        for (KeyValuePair p : mandatory) if (p.key.equals(key)) return p.value;
        for (KeyValuePair p : optional) if (p.key.equals(key)) return p.value;
        return null;
    }
}
