package unnamed;

import com.dalletor.imsdk.db.greendao.GroupEntity;

/** The text of a group notice as the notice banner shows it: one line, the content's line breaks as spaces. */
public final class NoticeTextFormatter {
    private NoticeTextFormatter() {
    }

    public static CharSequence format(GroupEntity.GroupNoticeDTO notice) {
        String content = notice.getContent();
        // A null content gives "". Only '\n' is replaced, so a '\r' stays.
        return content == null ? "" : content.replace('\n', ' ');
    }
}
