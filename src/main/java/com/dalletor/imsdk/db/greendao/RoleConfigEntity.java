package com.dalletor.imsdk.db.greendao;

/**
 * A group role configured on the server: its id, names and whether members show it
 * (showRoleName 1). Row of table ROLE_CONFIG_ENTITY, which the member lists join by roleId.
 */
public class RoleConfigEntity {

    /**
     * The table's key, so one row per roleId.
     */
    private int roleId;
    private String roleName;
    private String enName;
    private int showRoleName;

    /**
     * Boxes the int field, so this never returns null; a role never given an id reads as 0.
     */
    public Integer getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    /** Whether members show the role's name (stored as 1). */
    public Boolean getShowRoleName() {
        // Any stored value other than 1, including 0 when never set, reads as false.
        return showRoleName == 1;
    }

    public void setShowRoleName(int showRoleName) {
        this.showRoleName = showRoleName;
    }
}
