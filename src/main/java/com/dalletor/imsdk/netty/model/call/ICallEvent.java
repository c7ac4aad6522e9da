package com.dalletor.imsdk.netty.model.call;

/** A group call event of either protocol: {@link BizCallEvent} or {@link GroupCallNotifyEvent}. */
public interface ICallEvent {
}
