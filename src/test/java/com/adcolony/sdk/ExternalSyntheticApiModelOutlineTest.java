/*
 * Runs each overload of q$$ExternalSyntheticApiModelOutline0.m with known arguments and asserts
 * that the Android object it returns gives those same arguments back through its getters. The
 * audio overload's result is read only after build().
 */
package com.adcolony.sdk;

import static org.junit.Assert.assertEquals;

import android.app.job.JobInfo;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies the Android classes Uri, JobInfo, MediaCodec and AudioManager under a plain
 * JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalSyntheticApiModelOutlineTest {

    @Test
    public void forwardersBuildThePlatformObjectsFromTheirArguments() {
        Uri uri = Uri.parse("content://media/external/images");
        JobInfo.TriggerContentUri trigger = q$$ExternalSyntheticApiModelOutline0.m(uri,
                JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS);
        assertEquals(uri, trigger.getUri());
        assertEquals(JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS, trigger.getFlags());

        // The two values differ, 1 and 9, so swapping the arguments would fail the assertions.
        MediaCodec.CryptoInfo.Pattern pattern = q$$ExternalSyntheticApiModelOutline0.m(1, 9);
        assertEquals(1, pattern.getEncryptBlocks());
        assertEquals(9, pattern.getSkipBlocks());

        assertEquals("hello", q$$ExternalSyntheticApiModelOutline0.m("hello").getData());
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
                q$$ExternalSyntheticApiModelOutline0.m(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).build().getFocusGain());
    }
}
