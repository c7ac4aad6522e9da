package com.dradario.network.race.base;

import java.util.List;

/** A finished race: the results in the order they arrived, the first being the fastest. */
public class EnhancedRaceResult<T> {
    private final List<T> results;

    public EnhancedRaceResult(List<T> results) {
        this.results = results;
    }

    public T getFastestResult() {
        // Null when no task succeeded, or when the fastest result was itself null.
        return results.isEmpty() ? null : results.get(0);
    }

    public List<T> getResults() {
        return results;
    }
}
