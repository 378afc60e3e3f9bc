package com.adcolony.sdk;

import android.app.Notification;
import android.app.job.JobInfo;
import android.media.ApplicationMediaCapabilities;
import android.media.AudioFocusRequest;
import android.media.MediaCodec;
import android.net.Uri;
import android.webkit.WebMessage;

import androidx.work.impl.foreground.SystemForegroundService;

/**
 * Each method only forwards to one Android platform constructor or call, so callers must check the
 * device API level before calling.
 */
public final /* synthetic */ class q$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ JobInfo.TriggerContentUri m(Uri uri, int i) {
        return new JobInfo.TriggerContentUri(uri, i);
    }

    public static /* synthetic */ ApplicationMediaCapabilities.Builder m() {
        return new ApplicationMediaCapabilities.Builder();
    }

    public static /* synthetic */ AudioFocusRequest.Builder m(int i) {
        return new AudioFocusRequest.Builder(i);
    }

    public static /* synthetic */ AudioFocusRequest.Builder m(AudioFocusRequest audioFocusRequest) {
        return new AudioFocusRequest.Builder(audioFocusRequest);
    }

    /**
     * Arguments are blocks to encrypt, then blocks to skip.
     */
    public static /* synthetic */ MediaCodec.CryptoInfo.Pattern m(int i, int i2) {
        return new MediaCodec.CryptoInfo.Pattern(i, i2);
    }

    public static /* synthetic */ WebMessage m(String str) {
        return new WebMessage(str);
    }

    public static /* synthetic */ void m_3() {
    }

    /**
     * The three-argument startForeground, with a service type as the last argument, exists only
     * from API 29.
     */
    public static /* synthetic */ void m(SystemForegroundService systemForegroundService, int i, Notification notification, int i2) {
        systemForegroundService.startForeground(i, notification, i2);
    }

    public static /* synthetic */ void m$1() {
    }

    public static /* synthetic */ void m$2() {
    }
}
