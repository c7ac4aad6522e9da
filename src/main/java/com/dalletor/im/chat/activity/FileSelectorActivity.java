/*
 * Lists the regular files directly inside the app's internal and external files directories in a
 * multi-choice list. On Send it returns the checked files' paths. The files list and the list rows
 * share one order, so a row position indexes the file it shows.
 */
package com.dalletor.im.chat.activity;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.databinding.ActivityChatPlainBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Picks files of the app's storage to send in a chat; "Send" returns the checked ones' paths (extra pathList). */
public class FileSelectorActivity extends BaseActivity<ActivityChatPlainBinding> {
    private final List<File> files = new ArrayList<>();
    private ListView list;

    @Override
    public void initView() {
        setTitle(getString(R.string.chat_plain_file_selector));
        setRightTvText(getString(R.string.chat_bottom_send));
        showRightTv(true);
        for (File dir : new File[]{getFilesDir(), getExternalFilesDir(null)}) {
            // The external directory can be null when storage is unavailable, and a listing can
            // fail. Both cases are skipped, and subfolders are never entered.
            File[] found = dir == null ? null : dir.listFiles(File::isFile);
            if (found != null) {
                files.addAll(List.of(found));
            }
        }
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        mBinding.getRoot().addView(list);
    }

    @Override
    public void onEvent() {
        click(mTvRightSubTitle, v -> {
            ArrayList<String> paths = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            // Positions that were never checked read as false; for example, checking rows 0 and 2
            // of three returns the first and third paths.
            for (int i = 0; i < files.size(); i++) {
                if (checked.get(i)) {
                    paths.add(files.get(i).getPath());
                }
            }
            // Sending with nothing checked still returns RESULT_OK, with an empty list.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("pathList", paths));
            finish();
        });
    }
}
