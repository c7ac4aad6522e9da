package com.dalletor.imsdk.netty.core.handler;

import com.dalletor.imsdk.proto.message.IMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Takes received messages off the network thread: one worker thread hands them, in arrival order, to
 * the processor, a batch at a time when several are waiting.
 */
public class HighPerformanceMessageHandler {
    private static final int MAX_BATCH = 50;

    /** Handles the messages taken from the queue. */
    public interface MessageProcessor {
        void processMessage(IMMessage message);

        void processBatch(List<IMMessage> messages);
    }

    private final LinkedBlockingQueue<IMMessage> queue = new LinkedBlockingQueue<>();
    private final Thread worker;

    public HighPerformanceMessageHandler(MessageProcessor processor) {
        worker = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    List<IMMessage> batch = new ArrayList<>();
                    // Blocks until one message arrives, then takes at most 49 more that are
                    // waiting, so a batch holds 1 to 50.
                    batch.add(queue.take());
                    queue.drainTo(batch, MAX_BATCH - 1);
                    if (batch.size() == 1) {
                        processor.processMessage(batch.get(0));
                    } else {
                        processor.processBatch(batch);
                    }
                }
            } catch (InterruptedException e) {
                // shut down
            }
        }, "im-message-handler");
        worker.setDaemon(true);
        // A daemon thread, so it does not keep the process alive.
        worker.start();
    }

    public void addMessage(IMMessage message) {
        // The queue is unbounded, so offer always succeeds.
        queue.offer(message);
    }

    /** Stops the worker; messages still queued are dropped. */
    public void shutdown() {
        worker.interrupt();
        queue.clear();
    }
}
