// Stand-in for xUtils 3 org.xutils.common.Callback (the callback types of http() and image()).
package org.xutils.common;

public interface Callback {

    /**
     * Results arrive on the main thread: onSuccess (an exception thrown there goes to onError with
     * isOnCallback true) or onError or onCancelled, then always onFinished.
     */
    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    /**
     * Lacks isCancelled(), which the xUtils interface declares.
     */
    interface Cancelable {
        void cancel();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
