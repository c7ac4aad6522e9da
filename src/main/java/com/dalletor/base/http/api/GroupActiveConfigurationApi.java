package com.dalletor.base.http.api;

import java.util.List;

/** The group activity levels configured on the server. */
public class GroupActiveConfigurationApi {

    /** The levels, each reached at its minimum score. */
    public static class Result {
        private List<Level> levels;

        public List<Level> getLevels() {
            return levels;
        }
    }

    /** One activity level. */
    public static class Level {
        private long minScore;

        public long getMinScore() {
            return minScore;
        }
    }
}
