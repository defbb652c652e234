/*
 * Runs each callback on the thread of the handler returned by getHandler, not on the thread that
 * raised the event. Each post method wraps its arguments in a PendingCall subclass and posts it.
 * When the handler runs that task, its run method calls the matching abstract callback with the
 * stored values. Tasks posted to one handler run in posting order, so callbacks arrive in the
 * order they were posted. Subclasses supply the handler and the bodies of the callbacks.
 */
package com.norvevik.mobileaccesscore;

import android.os.Handler;

/**
 * Uses handler to make sure all posts are posted to the same thread.
 */
abstract class HandlerDispatcher {
    /**
     * Every post method calls this afresh, so it must return a handler whose looper is still
     * running; a null return makes post throw NullPointerException.
     */
    abstract Handler getHandler();

    void postStart() {
        // start takes no arguments, so a method reference is posted instead of a PendingCall task.
        getHandler().post(this::start);
    }

    void postLoadPage(BleReader target, int pageType, String pageProps) {
        // pageType travels in the task's code field and pageProps in its message field.
        getHandler().post(new LoadPageTask(target, pageType, pageProps));
    }

    void postUpdateStatus(BleReader target, int status) {
        getHandler().post(new StatusTask(target, status));
    }

    void postUpdateProgress(BleReader target, int progress) {
        getHandler().post(new ProgressTask(target, progress));
    }

    void postFinish(BleReader target) {
        getHandler().post(new FinishTask(target));
    }

    void postRefresh(BleReader target) {
        getHandler().post(new RefreshTask(target));
    }

    void postComplete(BleReader target) {
        getHandler().post(new CompleteTask(target));
    }

    void postFail(BleReader target) {
        getHandler().post(new FailTask(target));
    }

    void postCancel(BleReader target) {
        getHandler().post(new CancelTask(target));
    }

    abstract void start();

    abstract void loadPage(BleReader target, int pageType, String pageProps);

    abstract void updateStatus(BleReader target, int status);

    abstract void updateProgress(BleReader target, int progress);

    abstract void finish(BleReader target);

    abstract void refresh(BleReader target);

    abstract void complete(BleReader target);

    abstract void fail(BleReader target);

    abstract void cancel(BleReader target);

    /**
     * Abstract task to deliver messages
     */
    private abstract class PendingCall implements Runnable {
        /**
         * These values are captured when the task is posted and read later, on the handler thread,
         * when run executes. code holds a status, progress or page type depending on the subclass;
         * message is set only by LoadPageTask.
         */
        BleReader target;
        int code;
        String message;

        PendingCall(BleReader target) {
            // Tasks that carry only a target get code -1 and a null message; their run methods
            // read only target.
            this(target, -1);
        }

        PendingCall(BleReader target, int code) {
            this(target, code, null);
        }

        PendingCall(BleReader target, int code, String message) {
            this.target = target;
            this.code = code;
            this.message = message;
        }
    }

    class StatusTask extends PendingCall {

        StatusTask(BleReader target, int status) {
            super(target, status);
        }

        @Override
        public void run() {
            // For example, postUpdateStatus(reader, 3) stores 3 in code, and run then calls
            // updateStatus(reader, 3) on the handler thread.
            updateStatus(target, code);
        }
    }

    class ProgressTask extends PendingCall {

        ProgressTask(BleReader target, int progress) {
            super(target, progress);
        }

        @Override
        public void run() {
            updateProgress(target, code);
        }
    }

    class LoadPageTask extends PendingCall {

        LoadPageTask(BleReader target, int pageType, String pageProps) {
            super(target, pageType, pageProps);
        }

        @Override
        public void run() {
            // code and message are handed back in their original roles, pageType then pageProps.
            loadPage(target, code, message);
        }
    }

    class CompleteTask extends PendingCall {

        CompleteTask(BleReader target) {
            super(target);
        }

        @Override
        public void run() {
            complete(target);
        }
    }

    class FailTask extends PendingCall {

        FailTask(BleReader target) {
            super(target);
        }

        @Override
        public void run() {
            fail(target);
        }
    }

    class CancelTask extends PendingCall {

        CancelTask(BleReader target) {
            super(target);
        }

        @Override
        public void run() {
            cancel(target);
        }
    }

    class FinishTask extends PendingCall {

        FinishTask(BleReader target) {
            super(target);
        }

        @Override
        public void run() {
            finish(target);
        }
    }

    class RefreshTask extends PendingCall {

        RefreshTask(BleReader target) {
            super(target);
        }

        @Override
        public void run() {
            refresh(target);
        }
    }
}
