// Stand-in for cmb.pb.util.CMBKeyboardFunc (China Merchants Bank one-net-pay secure keyboard).
// The bank's page calls its keyboard through "http://cmbls/..." URLs; the secure keyboard is the
// bank's own input device, so such a call is only consumed (the WebView does not load it), and
// every other URL is left to the WebView.
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
    }

    public boolean HandleUrlCall(WebView webView, String url) {
        return url != null && url.startsWith("http://cmbls/");
    }
}
