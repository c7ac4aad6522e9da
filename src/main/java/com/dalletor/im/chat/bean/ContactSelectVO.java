package com.dalletor.im.chat.bean;

import com.dalletor.imsdk.contact.model.ContactEntity;
import com.dalletor.imsdk.db.greendao.GroupEntity;

/** One picked receiver: a contact (type 306) or a group (type 305). */
public class ContactSelectVO {
    public static final int TYPE_GROUP = 305;
    public static final int TYPE_CONTACT = 306;

    /**
     * Either TYPE_CONTACT, read with contact, or TYPE_GROUP, read with group.
     */
    public int type;
    public ContactEntity contact;
    public GroupEntity group;
}
