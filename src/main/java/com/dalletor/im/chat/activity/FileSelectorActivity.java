package com.dalletor.im.chat.activity;

import android.content.Intent;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.databinding.ActivityChatPlainBinding;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks files to send in a chat and returns their paths (extra pathList). Plain form: it lists the
 * app's own files; tapping the list sends them all.
 */
public class FileSelectorActivity extends BaseActivity<ActivityChatPlainBinding> {
    private final ArrayList<String> paths = new ArrayList<>();

    @Override
    public void initView() {
        setTitle(getString(R.string.chat_plain_file_selector));
        File[] files = getFilesDir().listFiles(File::isFile);
        if (files != null) {
            for (File file : files) {
                paths.add(file.getPath());
            }
        }
        mBinding.tvContent.setText(String.join("\n", paths));
    }

    @Override
    public void onEvent() {
        click(mBinding.tvContent, v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("pathList", paths));
            finish();
        });
    }
}
