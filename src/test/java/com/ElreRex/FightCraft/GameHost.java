/*
 * Runs as one Robolectric test: after building ADActivity it prints the ad ids, then for each call
 * prints the call and its return value. Once the main looper has run the posted callbacks, it also
 * prints any new toast or permission request, while ShadowLog streams every log line, including
 * the messages the Unity stub records. For example, -Dcalls="LoadVideoAD;Wait:1800;ShowVideoAD"
 * loads a video, lets thirty minutes pass and shows it.
 */
package com.ElreRex.FightCraft;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * The start: plays Android's part (Robolectric creates ADActivity) and the game's part (the calls given in
 * -Dcalls, "name:argument;..." through PlatformHelper.jniCall; "Wait:seconds" lets time pass), and prints
 * what the game and a user would see.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    @Test
    public void run() {
        ADActivity activity = Robolectric.buildActivity(ADActivity.class).setup().get();
        System.out.println("ad ids read at start: " + PlatformHelper._GDT_APPID + ", "
                + PlatformHelper._GDT_REWARD_VIDEO_AD_POS_ID_UNSUPPORT_H + ", "
                + PlatformHelper._GDT_UNIFIED_INTERSTITIAL_ID_LARGE_SMALL);
        // Set only after setup, so lines logged while the activity was created are not printed.
        ShadowLog.stream = System.out;
        Toast toast = null;
        PermissionsRequest request = null;
        // With no calls given, the split yields one empty name, which is still passed to jniCall.
        for (String call : System.getProperty("calls", "").split(";")) {
            // The limit 2 keeps later colons in the argument: "Clip:a:b" copies "a:b".
            String[] nameArg = call.split(":", 2);
            String arg = nameArg.length > 1 ? nameArg[1] : "";
            System.out.println("> " + call);
            if (nameArg[0].equals("Wait")) {
                // A missing or non-numeric count makes parseLong throw and ends the run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(arg)));
                continue;
            }
            System.out.println("returns " + PlatformHelper.jniCall(nameArg[0], arg));
            shadowOf(Looper.getMainLooper()).idle();
            // Compared by reference, so only a toast shown since the last call is printed.
            if (ShadowToast.getLatestToast() != toast) {
                toast = ShadowToast.getLatestToast();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            if (shadowOf(activity).getLastRequestedPermission() != request) {
                request = shadowOf(activity).getLastRequestedPermission();
                System.out.println("permission request " + request.requestCode + ": " + Arrays.toString(request.requestedPermissions));
            }
        }
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        if (clipboard.hasPrimaryClip()) {
            System.out.println("clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
        }
    }
}
