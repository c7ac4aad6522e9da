package com.dalletor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

/** Request for the group activity levels configured on the server, answered as {@link Result}. */
public class GroupActiveConfigurationApi implements IRequestApi, IRequestType {

    /**
     * No fields, so the JSON body carries nothing.
     */
    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/getActiveConfiguration";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /** The levels, each reached at its minimum score. */
    public static class Result {
        private List<Level> levels;

        public List<Level> getLevels() {
            return levels;
        }
    }

    /** One activity level. */
    public static class Level {
        /**
         * A score at or above this value reaches the level.
         */
        private long minScore;

        public long getMinScore() {
            return minScore;
        }
    }
}
