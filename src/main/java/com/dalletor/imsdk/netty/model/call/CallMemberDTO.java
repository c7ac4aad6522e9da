/*
 * A mutable participant record whose identity rests on id alone, so set and list lookups of
 * members ignore name and avatar.
 */
package com.dalletor.imsdk.netty.model.call;

import java.util.Objects;

/** One participant of a call. Two participants are the same when their ids are. */
public class CallMemberDTO {

    private String id;
    private String name;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public boolean equals(Object o) {
        // A member with the same id but a new name or avatar matches the old entry, and two
        // members with null ids are equal.
        return o instanceof CallMemberDTO && Objects.equals(id, ((CallMemberDTO) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes id only, to agree with equals; a null id hashes to 0.
        return Objects.hashCode(id);
    }
}
