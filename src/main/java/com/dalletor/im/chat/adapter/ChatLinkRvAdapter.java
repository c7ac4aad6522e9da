/*
 * Shows a row of tiles from a list of LinkItem, choosing each tile's text by its type. LinkItem
 * equality follows the tag id, so list operations that compare items treat two link tiles with the
 * same tag id as the same tile.
 */
package com.dalletor.im.chat.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalletor.im.chat.R;
import com.dalletor.imsdk.http.api.ChatLinkGetListApi;

import java.util.List;
import java.util.Objects;

/** The chat's links above the message list: each link by name, the "add" tile and the "more" tile. */
public class ChatLinkRvAdapter extends BaseQuickAdapter<ChatLinkRvAdapter.LinkItem, BaseViewHolder> {

    public ChatLinkRvAdapter(List<LinkItem> data) {
        super(R.layout.item_chat_link, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LinkItem item) {
        // Only types 1 and 2 are shown without touching the link; every other type reads the
        // link's tag name, so it needs a non-null link.
        if (item.getType() == 1) {
            holder.setText(R.id.tv_link_name, R.string.chat_link_add);
        } else if (item.getType() == 2) {
            holder.setText(R.id.tv_link_name, R.string.chat_link_more);
        } else {
            holder.setText(R.id.tv_link_name, item.getLink().getTagName());
        }
    }

    /** A tile: type 0 a link, 1 "add", 2 "more". Links are equal when their tag ids are. */
    public static class LinkItem {
        private final int type;
        private final ChatLinkGetListApi.ChatLinkDTO link;

        /**
         * The link stays null here, so a tile built this way equals only itself.
         */
        public LinkItem(int type) {
            this.type = type;
            this.link = null;
        }

        public LinkItem(ChatLinkGetListApi.ChatLinkDTO link) {
            this.type = 0;
            this.link = link;
        }

        public int getType() {
            return type;
        }

        public ChatLinkGetListApi.ChatLinkDTO getLink() {
            return link;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LinkItem)) {
                return false;
            }
            LinkItem other = (LinkItem) o;
            // Linkless tiles match only through the identity check above; two link tiles with the
            // same tag id are equal even if their other fields differ.
            if (link == null || other.link == null) {
                return false;
            }
            return Objects.equals(link.getTagId(), other.link.getTagId());
        }

        @Override
        public int hashCode() {
            // Kept in step with equals: a linkless tile hashes by identity and a link tile by tag
            // id, so equal tiles share a hash code.
            return link == null ? System.identityHashCode(this) : Objects.hashCode(link.getTagId());
        }
    }
}
