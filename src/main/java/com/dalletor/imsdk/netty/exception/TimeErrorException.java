package com.dalletor.imsdk.netty.exception;

/** A send refused because of a time error; its message is shown to the user. */
public class TimeErrorException extends Exception {
}
