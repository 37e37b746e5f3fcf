package com.vallarex.social.pay;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background work runs on a shared static pool. Callbacks are delivered through one Handler in the
 * class.
 */
abstract class AsyncTaskEx<Params, Progress, Result> {
    private static final LinkedBlockingQueue<Runnable> workQueue;
    private static final ThreadFactory threadFactory;
    private static final ThreadPoolExecutor executor;
    private static final ResultHandler resultHandler;
    private volatile Status status;

    static {
        workQueue = new LinkedBlockingQueue<Runnable>();
        threadFactory = new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "AsyncTaskEx #" + threadNumber.getAndIncrement());
            }
        };
        // With an unbounded LinkedBlockingQueue the pool never grows past its 5 core threads.
        // Extra tasks queue instead, so the maximum of 10 and the 10-second keep-alive have no
        // effect.
        executor = new ThreadPoolExecutor(5, 10, 10, TimeUnit.SECONDS,
                workQueue, threadFactory);
        // A Handler built without a Looper binds to the thread that loads this class. That thread
        // must have a Looper, normally the main thread, or creation fails.
        resultHandler = new ResultHandler();
    }

    /**
     * onPostExecute runs before status becomes FINISHED. Code inside it still sees the earlier
     * status.
     */
    private void finish(Result result) {
        onPostExecute(result);
        status = Status.FINISHED;
    }

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    private static class TaskMessage<Data> {
        AsyncTaskEx task;
        Data[] data;
    }

    private static class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            TaskMessage taskMessage = (TaskMessage) message.obj;
            // 1 delivers the result in data[0], 2 delivers progress values, and 3 runs
            // onPreExecute. Other codes are ignored.
            switch (message.what) {
                case 1:
                    taskMessage.task.finish(taskMessage.data[0]);
                    break;
                case 2:
                    taskMessage.task.onProgressUpdate(taskMessage.data);
                    break;
                case 3:
                    taskMessage.task.onPreExecute();
                    break;
            }
        }
    }

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED,
    }
}
