/*
 * Appends one timestamped, tagged line per call to a log file, opening and closing the file each
 * time.
 */
package unnamed;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Appends log lines to the app's log file (external files dir "log", im.log). */
public final class FileLogger {
    private static final FileLogger INSTANCE = new FileLogger();

    private FileLogger() {
    }

    public static FileLogger getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that lines written by concurrent callers through this instance do not
     * interleave.
     */
    public synchronized void log(String tag, String msg) {
        File dir = Utils.getApp().getExternalFilesDir("log");
        if (dir == null) {
            // When external storage is unavailable, the line is dropped without error.
            return;
        }
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // The second argument opens the file in append mode, so earlier lines are kept across
        // calls and launches.
        try (FileWriter writer = new FileWriter(new File(dir, "im.log"), true)) {
            writer.write(time + " " + tag + " " + msg + "\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
