package com.bytedance.ttgame.module.account.api;

/** Reports the account stores' errors to the event log. */
public interface IAccountAppLogTransfer {

    void catchSQLiteException(String threadName, Exception exception);
}
