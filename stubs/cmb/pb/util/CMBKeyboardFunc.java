// Stand-in for CMB one-net pay's cmb.pb.util.CMBKeyboardFunc (secure keyboard URL handling):
// handles no URL, so the page keeps loading in the web view and no payment completes.
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {
    public CMBKeyboardFunc(Activity activity) {
    }

    public boolean HandleUrlCall(WebView view, String url) {
        return false;
    }
}
