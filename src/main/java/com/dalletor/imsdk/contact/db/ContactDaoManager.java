package com.dalletor.imsdk.contact.db;

import android.content.ContentValues;

import com.dalletor.imsdk.contact.model.ContactEntity;
import com.dalletor.imsdk.db.greendao.auto.EntityDao;

import unnamed.DaoManager;

/** The users each user knows, stored in the current user's database. */
public class ContactDaoManager {

    /**
     * Created eagerly once. dao() asks DaoManager for the session on every call, so it follows
     * whichever database that holds at the moment.
     */
    private static final ContactDaoManager instance = new ContactDaoManager();

    public static ContactDaoManager getInstance() {
        return instance;
    }

    private EntityDao<ContactEntity> dao() {
        return DaoManager.getInstance().getDaoSession().getContactEntityDao();
    }

    public void saveContact(ContactEntity contact) {
        dao().insertOrReplace(contact);
    }

    /** The owner's friend userUid, or null when the user is not a friend. */
    public ContactEntity getFriend(String ownerUid, String userUid) {
        // Only rows with FRIEND=1 count. getFriendInfo drops that condition.
        return dao().unique("OWNER_UID=? AND USER_UID=? AND FRIEND=1", ownerUid, userUid);
    }

    /** What the owner knows of userUid, friend or not, or null. */
    public ContactEntity getFriendInfo(String ownerUid, String userUid) {
        return dao().unique("OWNER_UID=? AND USER_UID=?", ownerUid, userUid);
    }

    public void updateNickName(String ownerUid, String userUid, String nickName) {
        ContentValues values = new ContentValues();
        values.put("NICK_NAME", nickName);
        // Only NICK_NAME changes. If no row matches the pair, nothing is written.
        dao().update(values, "OWNER_UID=? AND USER_UID=?", ownerUid, userUid);
    }
}
