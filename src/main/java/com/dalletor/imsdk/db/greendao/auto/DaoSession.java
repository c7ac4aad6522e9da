/*
 * Opens the SDK's per-user tables over one database wrapper. The constructor first builds one
 * EntityDao per entity class, each keyed by the field names it is given, and then creates each
 * table with CREATE TABLE IF NOT EXISTS, so reopening an existing database keeps its rows. Callers
 * reach the tables only through the getters, which return the same DAO instances for the life of
 * the session.
 */
package com.dalletor.imsdk.db.greendao.auto;

import com.dalletor.imsdk.contact.model.ContactEntity;
import com.dalletor.imsdk.db.greendao.ConversationEntity;
import com.dalletor.imsdk.db.greendao.ConversationLastMsgEntity;
import com.dalletor.imsdk.db.greendao.GroupEntity;
import com.dalletor.imsdk.db.greendao.MessageTempEntity;
import com.dalletor.imsdk.db.greendao.RoleConfigEntity;
import com.dalletor.imsdk.netty.model.MsgBean;

import unnamed.DaoHelper;
import unnamed.DatabaseWrapper;

/**
 * One user's database session: the entity tables, created on first open. Group member tables
 * ("member_" + group id) are made by {@code GroupMemberDao} when first used.
 */
public class DaoSession extends DaoHelper {

    private final EntityDao<MsgBean> msgBeanDao;
    private final EntityDao<ConversationEntity> conversationEntityDao;
    private final EntityDao<ConversationLastMsgEntity> conversationLastMsgEntityDao;
    private final EntityDao<GroupEntity> groupEntityDao;
    private final EntityDao<MessageTempEntity> messageTempEntityDao;
    private final EntityDao<RoleConfigEntity> roleConfigEntityDao;
    private final EntityDao<ContactEntity> contactEntityDao;

    public DaoSession(DatabaseWrapper database) {
        super(database);
        // Key names are field names that EntityDao turns into column names, so "targetId" becomes
        // TARGET_ID and the message table's primary key is (TARGET_ID, FP). If an entity field is
        // renamed and its key here is not, the PRIMARY KEY clause names a column the table lacks,
        // and createTable fails.
        msgBeanDao = new EntityDao<>(database, MsgBean.class, "targetId", "fp");
        conversationEntityDao = new EntityDao<>(database, ConversationEntity.class, "myId", "peerUid");
        conversationLastMsgEntityDao = new EntityDao<>(database, ConversationLastMsgEntity.class, "uid", "chatId");
        groupEntityDao = new EntityDao<>(database, GroupEntity.class, "groupId");
        messageTempEntityDao = new EntityDao<>(database, MessageTempEntity.class, "chatId", "fp");
        roleConfigEntityDao = new EntityDao<>(database, RoleConfigEntity.class, "roleId");
        contactEntityDao = new EntityDao<>(database, ContactEntity.class, "ownerUid", "userUid");
        // Tables are created only after every DAO is built. Because of IF NOT EXISTS, a table that
        // already exists keeps its old columns even if the entity class later gains fields.
        msgBeanDao.createTable();
        conversationEntityDao.createTable();
        conversationLastMsgEntityDao.createTable();
        groupEntityDao.createTable();
        messageTempEntityDao.createTable();
        roleConfigEntityDao.createTable();
        contactEntityDao.createTable();
    }

    public EntityDao<MsgBean> getMsgBeanDao() {
        return msgBeanDao;
    }

    public EntityDao<ConversationEntity> getConversationEntityDao() {
        return conversationEntityDao;
    }

    public EntityDao<ConversationLastMsgEntity> getConversationLastMsgEntityDao() {
        return conversationLastMsgEntityDao;
    }

    public EntityDao<GroupEntity> getGroupEntityDao() {
        return groupEntityDao;
    }

    public EntityDao<MessageTempEntity> getMessageTempEntityDao() {
        return messageTempEntityDao;
    }

    public EntityDao<RoleConfigEntity> getRoleConfigEntityDao() {
        return roleConfigEntityDao;
    }

    public EntityDao<ContactEntity> getContactEntityDao() {
        return contactEntityDao;
    }
}
