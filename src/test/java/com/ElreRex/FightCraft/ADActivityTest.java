/*
 * Robolectric tests that drive ADActivity the way the game does, by name through
 * PlatformHelper.jniCall, and check the returned codes, the clipboard, toasts, permission requests
 * and the log. Every test builds a fresh activity first. The ad stubs post their callbacks to the
 * main looper, so call idles it before results are read. seen gathers the log, where the Unity
 * stub records each message sent to the game.
 */
package com.ElreRex.FightCraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ADActivityTest {
    private ADActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(ADActivity.class).setup().get();
    }

    private String call(String name) {
        String result = PlatformHelper.jniCall(name, "");
        // Runs the callbacks the ad stubs posted; without it OnVideoADLoad and the later callbacks
        // would not yet be in the log.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /** Each message sent to the game, and each line ADActivity logged, in order. */
    private String seen() {
        StringBuilder seen = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            seen.append(item.msg).append('\n');
        }
        return seen.toString();
    }

    private int count(String text) {
        // The limit -1 keeps trailing empty pieces, so the number of pieces minus one is the
        // count: "aXbX" split on "X" gives three pieces, so 2. The text is read as a regular
        // expression.
        return seen().split(text, -1).length - 1;
    }

    @Test
    public void startReadsTheAdIds() {
        assertSame(activity, ADActivity._ADActivity);
        assertEquals("1000000000", PlatformHelper._GDT_APPID);
        assertEquals("2000000000000000", PlatformHelper._GDT_REWARD_VIDEO_AD_POS_ID_UNSUPPORT_H);
        assertEquals("3000000000000000", PlatformHelper._GDT_UNIFIED_INTERSTITIAL_ID_LARGE_SMALL);
    }

    @Test
    public void clipCopiesText() {
        assertEquals("0", PlatformHelper.jniCall("Clip", "hello"));
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void videoLoadsAndPlays() {
        call("LoadVideoAD");
        assertTrue(seen().contains("OnAndroidCall {\"func\":\"OnVideoADLoad\"}"));
        assertFalse(seen().contains("OnVideoReward"));
        assertEquals("0", call("ShowVideoAD"));
        assertTrue(seen().contains("{\"func\":\"OnVideoReward\"}\n"));
        assertTrue(seen().contains("{\"func\":\"OnVideoComplete\"}\n"));
    }

    @Test
    public void videoNotReadyReloadsAndPlaysWhenLoaded() {
        // Showing before any load still adds one OnVideoReward each time, answered with 3 the
        // first time and 2 the second.
        assertEquals("3", call("ShowVideoAD"));
        assertEquals(1, count("OnVideoReward"));
        assertEquals("2", call("ShowVideoAD"));
        assertEquals(2, count("OnVideoReward"));
        call("LoadVideoAD");
        // Thirty minutes is the stub's whole validity span, so the clock now equals the loaded
        // video's expiry time when the third show returns 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertEquals("1", call("ShowVideoAD"));
        assertEquals(3, count("OnVideoReward"));
    }

    @Test
    public void failedVideoLoadShowsToastAndRetries() {
        // The stub fails a load whose position id is empty, so ADActivity gets onError and shows a
        // toast; a second load gives a second toast.
        PlatformHelper._GDT_REWARD_VIDEO_AD_POS_ID_UNSUPPORT_H = "";
        call("LoadVideoAD");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("onError, error code: "));
        call("LoadVideoAD");
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void interstitialIsReceivedShownAndClosed() {
        // Shown before any load, the interstitial is never exposed.
        call("ShowInterstitialAD");
        call("LoadInterstitialAD");
        assertFalse(seen().contains("onADExposure"));
        assertTrue(seen().contains("{\"func\":\"OnInterADReceive\"}"));
        call("ShowInterstitialAD");
        assertTrue(seen().contains("onADExposure"));
        call("CloseInterstitialAD");
        assertTrue(seen().contains("onADClosed"));
    }

    @Test
    public void failedInterstitialLoadShowsToastAndNeverShows() {
        // TextUtils.isEmpty counts null as empty, so the stub answers onNoAD.
        PlatformHelper._GDT_UNIFIED_INTERSTITIAL_ID_LARGE_SMALL = null;
        call("LoadInterstitialAD");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("onNoAD, error code: "));
        call("ShowInterstitialAD");
        assertFalse(seen().contains("onADExposure"));
    }

    @Test
    public void permissionIsReportedOrRequested() {
        // Not yet granted: returns 0 and requests it with code 1024; once granted, the same call
        // returns 1.
        assertEquals("0", PlatformHelper.jniCall("RequstePermission", Manifest.permission.CAMERA));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("1", PlatformHelper.jniCall("RequstePermission", Manifest.permission.CAMERA));
    }

    @Test
    public void unknownNameDoesNothing() {
        assertEquals("0", call("Unknown"));
        assertFalse(seen().contains("OnAndroidCall"));
    }
}
