package com.google.android.gms.ads.nativead;

import android.os.RemoteException;
import android.widget.ImageView;

import com.google.android.gms.base.R$drawable;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzaee;

public final class zzc implements zzaee {
    public final NativeAdView zzevz;

    public zzc(NativeAdView nativeAdView) {
        this.zzevz = nativeAdView;
    }

    @Override // com.google.android.gms.internal.ads.zzaee
    public final void setImageScaleType(ImageView.ScaleType scaleType) {
        // A null scale type is ignored, so nothing reaches the delegate.
        if (scaleType != null) {
            try {
                // A RemoteException from the delegate call is passed with a message to
                // R$drawable.zzc and is not rethrown.
                this.zzevz.zzbnz.zzh(new ObjectWrapper(scaleType));
            } catch (RemoteException e) {
                R$drawable.zzc("Unable to call setMediaViewImageScaleType on delegate", e);
            }
        }
    }
}
