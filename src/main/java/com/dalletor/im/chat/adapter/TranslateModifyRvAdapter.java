package com.dalletor.im.chat.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

/** Choices of the translation settings (channels or languages), one a row. */
public class TranslateModifyRvAdapter extends BaseQuickAdapter<TranslateModifyRvAdapter.SelectItem, BaseViewHolder> {

    public TranslateModifyRvAdapter() {
        // The platform's one-line list row. Its text1 view shows the name.
        super(android.R.layout.simple_list_item_1);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, SelectItem item) {
        holder.setText(android.R.id.text1, item.getName());
    }

    /** A choice: a translation channel or a language, by name and code. */
    public static class SelectItem {
        private String name;
        /**
         * code identifies the choice. name is only what the row shows, so two choices may share a
         * name.
         */
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
