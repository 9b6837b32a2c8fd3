/*
 * GameNativeHelper.initialize takes an implementation; tests pass runners that run or queue tasks.
 */
package com.dradaza;

/**
 * Runs a task on the Cocos2d-x GL thread; the host activity hands in its implementation.
 */
public interface ICocosGLThreadRunner {
    void runOnGLThread(Runnable runnable);
}
