package com.dradario.network.exception;

/** A race task's failure. */
public class RaceException extends Exception {
    /**
     * Checked; fits RaceTask.execute, which may throw any Exception.
     */
    public RaceException(String message) {
        super(message);
    }
}
