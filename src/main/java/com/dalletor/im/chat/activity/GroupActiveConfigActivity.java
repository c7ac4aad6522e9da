/*
 * Works out a group's activity level from the weekly score passed in and the level table saved in
 * preferences. It then shows the level, the score, the next threshold and the whole table. The
 * table is read once, and the calculation and the list use the same list.
 */
package com.dalletor.im.chat.activity;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalletor.base.activity.BaseActivity;
import com.dalletor.base.http.api.GroupActiveConfigurationApi;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.databinding.ActivityGroupActiveConfigBinding;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;

/**
 * A group's activity levels: the level the weekly score it was opened with reaches, the score of the
 * next level, and the list of levels (their lowest scores) that MainActivity saved.
 */
public class GroupActiveConfigActivity extends BaseActivity<ActivityGroupActiveConfigBinding> {

    public static void start(Context context, Long weeklyScore) {
        context.startActivity(new Intent(context, GroupActiveConfigActivity.class).putExtra("weeklyScore", weeklyScore));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.chat_plain_group_active_config));
        mBinding.flActionBar.tvTitle.setText(R.string.chat_plain_group_active_config);
        // A missing extra counts as a score of 0.
        long score = getIntent().getLongExtra("weeklyScore", 0L);
        GroupActiveConfigurationApi.Result config = AppPreferences.getInstance().getGroupActiveConfig();
        // saved highest first; the level is the number of levels whose lowest score is reached
        List<GroupActiveConfigurationApi.Level> levels = config == null || config.getLevels() == null
                ? new ArrayList<>() : config.getLevels();
        int level = 0;
        // A value of -1 marks that no level threshold lies above the score.
        long next = -1;
        for (GroupActiveConfigurationApi.Level item : levels) {
            if (score >= item.getMinScore()) {
                level++;
            } else {
                // Because the levels are saved highest first, the last unreached entry seen is the
                // lowest one above the score. For example, minimums 500, 200 and 0 with a score of
                // 250 give level 2 and next 500.
                next = item.getMinScore();
            }
        }
        mBinding.tvLevelName.setText(getString(R.string.chat_group_active_level, level));
        mBinding.tvLevelNumber.setText(String.valueOf(score));
        // At the top level no next score is shown.
        mBinding.tvUpperLimit.setText(next < 0 ? "" : String.valueOf(next));
        mBinding.rv.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rv.setAdapter(new BaseQuickAdapter<GroupActiveConfigurationApi.Level, BaseViewHolder>(android.R.layout.simple_list_item_1, levels) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, GroupActiveConfigurationApi.Level item) {
                // Rows are numbered from the bottom: with 3 levels, position 0 (the highest
                // minimum) is level 3 and position 2 is level 1, matching the count used above.
                holder.setText(android.R.id.text1, getString(R.string.chat_group_active_level, levels.size() - holder.getBindingAdapterPosition())
                        + "  " + item.getMinScore());
            }
        });
    }

    @Override
    public void onEvent() {
    }
}
