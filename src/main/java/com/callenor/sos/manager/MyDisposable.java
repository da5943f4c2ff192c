package com.callenor.sos.manager;

/**
 * Managers가 관리하는 싱글턴을 해제하기 위한 인터페이스.
 */
public interface MyDisposable {
    /**
     * Called when Managers removes the singleton from its cache.
     */
    public abstract void dispose();
}
