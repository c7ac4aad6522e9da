package unnamed;

import android.app.Activity;
import android.content.Intent;

/** Drives a screen's WebView: loading, history, and the results the page asked the screen for. */
public interface WebController {
    void attach(Activity activity);

    void loadUrl(String url);

    void loadData(String data, String mimeType, String encoding);

    boolean canGoBack();

    void goBack();

    String getUrl();

    /**
     * The screen passes its results on here, so the page's file choosers and camera requests can
     * finish.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
