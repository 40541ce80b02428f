package com.google.android.exoplayer2.scheduler;

/**
 * Holds one network callback and, when run, asks its enclosing watcher to re-check requirements.
 */
public final /* synthetic */ class _$$Lambda$RequirementsWatcher$NetworkCallback$WT1Zp4uETdY__ld2UYZ1MnWejjM implements Runnable {
    public final /* synthetic */ RequirementsWatcher.NetworkCallback f$0;

    public /* synthetic */ _$$Lambda$RequirementsWatcher$NetworkCallback$WT1Zp4uETdY__ld2UYZ1MnWejjM(RequirementsWatcher.NetworkCallback networkCallback) {
        this.f$0 = networkCallback;
    }

    public final void run() {
        RequirementsWatcher.NetworkCallback networkCallback = this.f$0;
        // Only re-check while the callback is still registered
        if (networkCallback.this$0.networkCallback != null) {
            networkCallback.this$0.checkRequirements();
        }
    }
}
