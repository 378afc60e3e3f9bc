/*
 * Static helpers that each build one Android framework object, or make one framework call, from
 * the given arguments and return the result as is; they keep no state and don't call each other,
 * so any order works.
 */
package com.adcolony.sdk;

import android.app.Notification;
import android.app.job.JobInfo;
import android.media.ApplicationMediaCapabilities;
import android.media.AudioFocusRequest;
import android.media.MediaCodec;
import android.net.Uri;
import android.webkit.WebMessage;

import androidx.work.impl.foreground.SystemForegroundService;

public final /* synthetic */ class q$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ JobInfo.TriggerContentUri m(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    public static /* synthetic */ ApplicationMediaCapabilities.Builder m() {
        return new ApplicationMediaCapabilities.Builder();
    }

    public static /* synthetic */ AudioFocusRequest.Builder m(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    /**
     * Starts a new builder from an existing request's settings, so a caller can change some of
     * them without setting every field again.
     */
    public static /* synthetic */ AudioFocusRequest.Builder m(AudioFocusRequest audioFocusRequest) {
        return new AudioFocusRequest.Builder(audioFocusRequest);
    }

    /**
     * Both arguments count blocks: for example, 1 and 9 means one encrypted block, then nine clear
     * blocks, repeating.
     */
    public static /* synthetic */ MediaCodec.CryptoInfo.Pattern m(int blocksToEncrypt, int blocksToSkip) {
        return new MediaCodec.CryptoInfo.Pattern(blocksToEncrypt, blocksToSkip);
    }

    public static /* synthetic */ WebMessage m(String data) {
        return new WebMessage(data);
    }

    public static /* synthetic */ void m_3() {
    }

    public static /* synthetic */ void m(SystemForegroundService systemForegroundService, int id, Notification notification, int foregroundServiceType) {
        // Uses the startForeground overload that also takes a foreground service type, passing the
        // id and notification along unchanged.
        systemForegroundService.startForeground(id, notification, foregroundServiceType);
    }

    public static /* synthetic */ void m$1() {
    }

    public static /* synthetic */ void m$2() {
    }
}
