package com.dalletor.im.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.base.http.HttpData;
import com.dalletor.base.http.api.UploadTranslateConfigApi;
import com.dalletor.base.translate.TranslateEntity;
import com.dalletor.base.translate.TranslateManager;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.TranslateModifyRvAdapter;
import com.dalletor.im.chat.databinding.ActivityChatPlainBinding;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmptyHttpListener;
import unnamed.HttpCallback;
import unnamed.HttpRequester;
import unnamed.ImChatSdk;

/**
 * A chat's translation settings: for what the user sends (translated before it goes) and for
 * what the user receives (translated when shown), each a switch, a channel and a language,
 * chosen from the list below the rows. Every change is saved (TranslateManager) and uploaded.
 */
public class TranslateSettingActivity extends BaseActivity<ActivityChatPlainBinding> {
    private final TranslateModifyRvAdapter choices = new TranslateModifyRvAdapter();
    private String uid;
    private String chatId;
    private TranslateEntity send;
    private TranslateEntity receive;
    /** The row the list fills: 0 send channel, 1 send language, 2 receive channel, 3 receive language. */
    private int editing = -1;
    private final TextView[] rows = new TextView[4];
    private CheckBox sendSwitch;
    private CheckBox receiveSwitch;

    public static void start(Context context, String chatId) {
        context.startActivity(new Intent(context, TranslateSettingActivity.class).putExtra("chatId", chatId));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.chat_plain_translate_setting));
        uid = ImChatSdk.getInstance().getAccount().getUserUid();
        chatId = getIntent().getStringExtra("chatId");
        send = TranslateManager.getInstance().getChatTranslateSetting(uid, chatId);
        receive = TranslateManager.getInstance().getAutoTranslateSetting(uid, chatId);
        send = send == null ? new TranslateEntity() : send;
        receive = receive == null ? new TranslateEntity() : receive;
        LinearLayout root = mBinding.getRoot();
        mBinding.tvContent.setText(R.string.chat_translate_setting_send);
        sendSwitch = new CheckBox(this);
        sendSwitch.setText(R.string.chat_translate_setting_switch);
        sendSwitch.setChecked(send.isOpenTranslate());
        root.addView(sendSwitch);
        for (int i = 0; i < 4; i++) {
            if (i == 2) {
                TextView title = new TextView(this);
                title.setText(R.string.chat_translate_setting_receive);
                root.addView(title);
                receiveSwitch = new CheckBox(this);
                receiveSwitch.setText(R.string.chat_translate_setting_switch);
                receiveSwitch.setChecked(receive.isOpenTranslate());
                root.addView(receiveSwitch);
            }
            rows[i] = new TextView(this);
            rows[i].setPadding(0, 24, 0, 24);
            root.addView(rows[i]);
        }
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(choices);
        root.addView(list);
        showRows();
    }

    @Override
    public void onEvent() {
        sendSwitch.setOnCheckedChangeListener((v, checked) -> {
            send.setOpenTranslate(checked);
            save();
        });
        receiveSwitch.setOnCheckedChangeListener((v, checked) -> {
            receive.setOpenTranslate(checked);
            save();
        });
        for (int i = 0; i < 4; i++) {
            int row = i;
            click(rows[i], v -> {
                editing = row;
                choices.setList(items(row % 2 == 0 ? R.array.chat_translate_channel_names : R.array.chat_translate_language_names,
                        row % 2 == 0 ? R.array.chat_translate_channel_codes : R.array.chat_translate_language_codes));
            });
        }
        choices.setOnItemClickListener((adapter, view, position) -> {
            TranslateModifyRvAdapter.SelectItem item = choices.getItem(position);
            TranslateEntity entity = editing < 2 ? send : receive;
            if (editing % 2 == 0) {
                entity.setTranslateChannelCode(item.getCode());
                entity.setTranslateChannelName(item.getName());
            } else {
                entity.setTranslateLanguageCode(item.getCode());
                entity.setTranslateLanguageName(item.getName());
            }
            choices.setList(null);
            showRows();
            save();
        });
    }

    private List<TranslateModifyRvAdapter.SelectItem> items(int names, int codes) {
        String[] nameArray = getResources().getStringArray(names);
        String[] codeArray = getResources().getStringArray(codes);
        List<TranslateModifyRvAdapter.SelectItem> items = new ArrayList<>();
        for (int i = 0; i < nameArray.length; i++) {
            TranslateModifyRvAdapter.SelectItem item = new TranslateModifyRvAdapter.SelectItem();
            item.setName(nameArray[i]);
            item.setCode(codeArray[i]);
            items.add(item);
        }
        return items;
    }

    private void showRows() {
        rows[0].setText(getString(R.string.chat_translate_setting_channel, String.valueOf(send.getTranslateChannelName())));
        rows[1].setText(getString(R.string.chat_translate_setting_language, String.valueOf(send.getTranslateLanguageName())));
        rows[2].setText(getString(R.string.chat_translate_setting_channel, String.valueOf(receive.getTranslateChannelName())));
        rows[3].setText(getString(R.string.chat_translate_setting_language, String.valueOf(receive.getTranslateLanguageName())));
    }

    /** Saves both settings here and uploads them; the server's id of the setting is kept. */
    private void save() {
        TranslateManager.getInstance().updateChatTranslateSetting(uid, chatId, send.getTranslateChannelCode(),
                send.getTranslateChannelName(), send.getTranslateLanguageCode(), send.getTranslateLanguageName(),
                send.isOpenTranslate(), send.getTranslateId());
        TranslateManager.getInstance().updateAutoTranslateSetting(uid, chatId, receive);
        UploadTranslateConfigApi api = new UploadTranslateConfigApi().setChannel(send.getTranslateChannelCode())
                .setChannelName(send.getTranslateChannelName()).setId(send.getTranslateId())
                .setTargetLang(send.getTranslateLanguageCode()).setTargetLangName(send.getTranslateLanguageName())
                .setTranslateSwitch(send.isOpenTranslate() ? 1 : 0).setUserUid(uid)
                .setReceiveChannel(receive.getTranslateChannelCode()).setReceiveChannelName(receive.getTranslateChannelName())
                .setReceiveTargetLang(receive.getTranslateLanguageCode()).setReceiveTargetLangName(receive.getTranslateLanguageName())
                .setReceiveTranslateSwitch(receive.isOpenTranslate() ? 1 : 0).setLevel(1).setDialogId(chatId);
        HttpRequester.request(this, api, new HttpCallback<HttpData<String>>(new EmptyHttpListener<>()) {
            @Override
            public void onSucceed(HttpData<String> result) {
                send.setTranslateId(result.getData());
                TranslateManager.getInstance().updateChatTranslateSetting(uid, chatId, send.getTranslateChannelCode(),
                        send.getTranslateChannelName(), send.getTranslateLanguageCode(), send.getTranslateLanguageName(),
                        send.isOpenTranslate(), send.getTranslateId());
            }
        });
    }
}
