package com.dradario.network.race.base;

/** One candidate of a race: run by {@link RaceExecutor}, a result or an exception. */
public interface RaceTask<T> {
    int getPriority();

    String getTag();

    /**
     * Any exception counts as the task's failure; RaceExecutor records it with the task's tag.
     */
    T execute() throws Exception;
}
