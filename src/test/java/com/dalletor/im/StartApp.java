/*
 * Boots the app under Robolectric against local servers and reports what its first screen shows.
 * The test starts HttpApiServer and points the SDK's request config at it. It then starts
 * NavServerStandIn and ImServerStandIn, maps enterprise 8888 to them, and stores a netSetting
 * preference naming the navigation URL, all before launching, so the app's startup reads them.
 * launch builds the manifest's launcher activity, texts walks the view tree depth first, and
 * screenshot renders the decor view to a PNG.
 */
package com.dalletor.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtil;
import com.dalletor.imsdk.http.RequestServer;
import com.dalletor.imsdk.http.easyhttp.IMEasyConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.HttpApiServer;
import standin.ImServerStandIn;
import standin.NavServerStandIn;

/**
 * The start: Robolectric hosts the app, which is launched from the manifest's launcher activity.
 * Prints the texts on the screen and writes target/start.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws IOException, InterruptedException {
        StandIns.validateNetwork();
        HttpApiServer api = new HttpApiServer();
        String apiUrl = api.start();
        // Set before the app is launched, so the SDK's HTTP requests built from IMEasyConfig go to
        // the local API URL.
        IMEasyConfig.getInstance().setServer(new RequestServer(apiUrl));
        System.out.println("HTTP API stand-in: " + apiUrl);
        // the navigation stand-in gives enterprise 8888 the HTTP and IM stand-ins; the app's setting points at it
        ImServerStandIn im = new ImServerStandIn(api);
        NavServerStandIn nav = new NavServerStandIn();
        String navUrl = nav.start();
        // im.start() is evaluated here, after nav.start(), and its returned address is registered
        // for enterprise 8888 together with apiUrl.
        nav.setServers("8888", apiUrl, im.start());
        // Both dns_ali_txt and nav_fallback hold the same navigation URL, so either lookup the
        // app's setting offers ends at NavServerStandIn; it is stored before launch() so startup
        // reads it.
        SPUtil.getInstance().put("netSetting", "{\"dns_ali_txt\":[\"" + navUrl + "\"],\"nav_fallback\":[\"" + navUrl + "\"]}", true);
        System.out.println("Navigation stand-in: " + navUrl + " (enterprise number 8888)");
        Activity activity = launch();
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        System.out.println("Screenshot: " + screenshot(activity, new File("target/start.png")).getAbsolutePath());
        nav.stop();
        im.stop();
        api.stop();
    }

    /**
     * Resolves the launcher through the package manager instead of naming a class, so the test
     * follows whichever activity the manifest marks as launcher; setup() drives it through create,
     * start, post-create, resume and visible.
     */
    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            // The component holds only a class name, so the class is loaded by name and narrowed
            // with asSubclass, which throws ClassCastException for a non-Activity.
            Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(launcher, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapped as unchecked so callers such as the tests' @Before methods need not declare
            // ClassNotFoundException.
            throw new IllegalStateException(e);
        }
    }

    /** The texts and hints of the visible text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view returns an empty list without visiting its children, so nothing
        // under an invisible parent is reported even if those children are themselves VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty text falls back to the hint in brackets, e.g. an empty field hinted Password
            // yields [Password]; with no hint either, string concatenation yields [null].
            texts.add(textView.getText().length() > 0 ? textView.getText().toString() : "[" + textView.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order and their lists appended after the parent's own
            // entry, giving a pre-order list of the whole subtree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's current laid-out size, so the activity must already be
        // laid out; a width or height of 0 makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // With the class's NATIVE graphics mode, draw paints real pixels of the whole hierarchy
        // into the bitmap.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality 100 has no effect on PNG, which is lossless; try-with-resources closes
            // the stream before the file is returned.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
