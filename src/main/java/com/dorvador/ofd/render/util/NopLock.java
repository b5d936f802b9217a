package com.dorvador.ofd.render.util;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

/**
 * A Lock that never blocks: every lock succeeds at once and unlock does nothing.
 */
public class NopLock implements Lock {

    /**
     * Returns at once. Lock and unlock pairs cost nothing and give no mutual exclusion.
     */
    @Override
    public void lock() {
    }

    @Override
    public void lockInterruptibly() {
    }

    @Override
    public boolean tryLock() {
        return true;
    }

    /**
     * Never waits, whatever the timeout, and always succeeds.
     */
    @Override
    public boolean tryLock(long time, TimeUnit unit) {
        return true;
    }

    @Override
    public void unlock() {
    }

    /**
     * There is nothing to wait on, so no condition is offered.
     */
    @Override
    public Condition newCondition() {
        // Callers that need await or signal must use a real Lock.
        throw new UnsupportedOperationException("NopLock has no condition");
    }
}
