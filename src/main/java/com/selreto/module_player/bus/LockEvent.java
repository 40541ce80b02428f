/*
 * Event carrying one boolean, lock, fixed when it is constructed.
 */
package com.selreto.module_player.bus;

public class LockEvent {

    public boolean lock;

    public LockEvent(boolean lock) {
        this.lock = lock;
    }
}
