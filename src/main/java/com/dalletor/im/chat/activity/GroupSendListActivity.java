/*
 * Lists the user's past mass messages from the server and lets one be sent again. Records are
 * fetched in onResume, so coming back from GroupSendActivity refreshes the list. Only the first
 * page of up to 50 is requested. records backs the adapter. bindRow turns one record into a row:
 * status, receiver names resolved through local friends, a content view chosen by message type,
 * and an error summary. Sending again reuses the record's label id, type and body, then reloads.
 */
package com.dalletor.im.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.dalletor.base.activity.BaseActivity;
import com.dalletor.base.http.HttpData;
import com.dalletor.base.http.HttpExceptionHandler;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.api.GroupSendMessagesApi;
import com.dalletor.im.chat.api.GroupSendSendMessageApi;
import com.dalletor.im.chat.databinding.ActivityGroupSendListBinding;
import com.dalletor.im.chat.databinding.ItemGroupSendListBinding;
import com.dalletor.imsdk.contact.model.ContactEntity;
import com.dalletor.imsdk.contact.db.ContactDaoManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.EmptyHttpListener;
import unnamed.HttpCallback;
import unnamed.HttpRequester;
import unnamed.ImageLoader;
import unnamed.JsonUtils;

/**
 * The group send assistant: the mass messages the user has sent, newest first, each with its label,
 * receivers, content and how many receivers it failed to reach; swiping a row offers to send it
 * again. "New" opens GroupSendActivity.
 */
public class GroupSendListActivity extends BaseActivity<ActivityGroupSendListBinding> {
    /**
     * Replaced wholesale on each successful load; the adapter reads positions straight from it.
     */
    public final List<GroupSendMessagesApi.Result.RecordsBean> records = new ArrayList<>();
    private String userUid;

    public static void start(Context context) {
        context.startActivity(new Intent(context, GroupSendListActivity.class));
    }

    /**
     * A plain adapter with an anonymous holder. Each row's view binding is kept in the root view's
     * tag, so binding needs no holder subclass.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemGroupSendListBinding row = ItemGroupSendListBinding.inflate(getLayoutInflater(), parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row.getRoot()) {
            };
            // onBindViewHolder reads and casts this tag; a row without it would fail there.
            row.getRoot().setTag(row);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindRow((ItemGroupSendListBinding) holder.itemView.getTag(), records.get(position));
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    };

    @Override
    public void initView() {
        setTitle(getString(R.string.group_send_title));
        showRightTv(true);
        setRightTvText(getString(R.string.group_send_new));
        userUid = AppPreferences.getInstance().getLoginModel().getUserUID();
        mBinding.rvGroupSend.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvGroupSend.setAdapter(adapter);
    }

    @Override
    public void onEvent() {
        // Starts the composer without expecting a result; onResume reloads when the user comes
        // back.
        click(mTvRightSubTitle, v -> startActivity(new Intent(this, GroupSendActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and on every return to this page.
        loadRecords();
    }

    private void loadRecords() {
        // One page of 50; records beyond it are not shown.
        HttpRequester.request(this, new GroupSendMessagesApi().setUserUid(userUid).setPageNumber(1).setPageSize(50),
                new HttpCallback<HttpData<GroupSendMessagesApi.Result>>(new EmptyHttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<GroupSendMessagesApi.Result> result) {
                        // Cleared before adding, so a reload never duplicates rows.
                        records.clear();
                        records.addAll(result.getData().getRecords());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(Exception e) {
                        HttpExceptionHandler.resolveException(e, true);
                    }
                });
    }

    private void bindRow(ItemGroupSendListBinding row, GroupSendMessagesApi.Result.RecordsBean record) {
        // Rows are recycled, so any swipe menu left open by the previous record is closed first.
        row.swipeLayout.quickClose();
        row.itemLabelTv.setText(record.getLabel());
        // Status 1 shows as sent; any other value shows as failed.
        row.statusTv.setText(record.getStatus() == 1 ? R.string.group_send_status_sent : R.string.group_send_status_failed);
        List<String> receivers = new ArrayList<>();
        for (String uid : record.getUserUidList()) {
            ContactEntity contact = ContactDaoManager.getInstance().getFriendInfo(userUid, uid);
            // Users not among the friends are shown by uid; groups are appended below by their raw
            // ids.
            receivers.add(contact == null ? uid : contact.getNickNameOrUserName());
        }
        receivers.addAll(record.getGroupUidList());
        // The count comes from the record's totalCount, not from the length of the list built
        // here.
        row.recipientsNumTv.setText(getString(R.string.group_send_recipients_num, record.getTotalCount()));
        row.recipientsTv.setText(TextUtils.join(", ", receivers));
        row.recipientsAllTv.setOnClickListener(v -> row.recipientsTv.setMaxLines(Integer.MAX_VALUE));
        // Every content view is hidden first, so a recycled row shows only the one this record's
        // type selects.
        row.contentTv.setVisibility(View.GONE);
        row.contentIv.setVisibility(View.GONE);
        row.playerIv.setVisibility(View.GONE);
        row.fileGroup.setVisibility(View.GONE);
        // message types as in the chat: 1 image, 2 video, 5 file, otherwise text
        if (record.getMtype() == 1 || record.getMtype() == 2) {
            boolean video = record.getMtype() == 2;
            row.contentIv.setVisibility(View.VISIBLE);
            row.playerIv.setVisibility(video ? View.VISIBLE : View.GONE);
            // The body JSON is parsed into the class of its type: a video shows its VideoBody
            // getcImg value, an image its ImageBody getiImg value.
            ImageLoader.getInstance().load(video ? JsonUtils.getGson().fromJson(record.getBody(), GroupSendMessagesApi.VideoBody.class).getcImg()
                    : JsonUtils.getGson().fromJson(record.getBody(), GroupSendMessagesApi.ImageBody.class).getiImg()).into(row.contentIv);
        } else if (record.getMtype() == 5) {
            GroupSendMessagesApi.FileBody file = JsonUtils.getGson().fromJson(record.getBody(), GroupSendMessagesApi.FileBody.class);
            row.fileGroup.setVisibility(View.VISIBLE);
            row.fileNameTv.setText(file.getName());
            row.fileSizeTv.setText(Formatter.formatShortFileSize(this, file.getSize()));
            // The extension is shown as stored; GroupSendActivity's extension() stores it without
            // the dot.
            row.contentFileSuffixTv.setText(file.getExt());
        } else {
            row.contentTv.setVisibility(View.VISIBLE);
            row.contentTv.setText(JsonUtils.getGson().fromJson(record.getBody(), GroupSendMessagesApi.TextBody.class).getContent());
        }
        // The error block appears only if some receivers failed; for example, 2 of 10 shows it
        // with both numbers.
        row.errorGroup.setVisibility(record.getErrorCount() > 0 ? View.VISIBLE : View.GONE);
        row.sendErrorTv.setText(R.string.group_send_failed);
        row.errorListTv.setText(getString(R.string.group_send_error_count, record.getErrorCount(), record.getTotalCount()));
        // The listener is replaced on every bind, so it always refers to the record now shown.
        row.sendAgainTv.setOnClickListener(v -> sendAgain(record));
    }

    private void sendAgain(GroupSendMessagesApi.Result.RecordsBean record) {
        // The numeric label id is sent as a string; type and body go back unchanged.
        HttpRequester.request(this, new GroupSendSendMessageApi().setUserUid(userUid).setLabelId(String.valueOf(record.getLabelId()))
                        .setMtype(record.getMtype()).setBody(record.getBody()),
                new HttpCallback<HttpData<Boolean>>(new EmptyHttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        ToastUtils.showShort(R.string.group_send_done);
                        // Reloads so the new send shows up in the list.
                        loadRecords();
                    }

                    @Override
                    public void onFail(Exception e) {
                        HttpExceptionHandler.resolveException(e, true);
                    }
                });
    }
}
