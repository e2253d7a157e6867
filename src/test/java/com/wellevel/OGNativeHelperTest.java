/*
 * Checks the first helper's Unity-facing calls under Robolectric with a fresh activity for each
 * test. Alert tests show a dialog, press a button or back, then compare the full list of messages
 * the stub UnityPlayer logged. The list is compared whole, so any extra or missing callback fails
 * the test. Package tests install fake packages through the shadow package manager before calling
 * DetectGame or OpenGame. The share test inspects the chooser intent the activity was asked to
 * start.
 */
package com.wellevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OGNativeHelperTest {
	Activity activity;
	OGNativeHelper helper = new OGNativeHelper();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Every helper call reads the activity from this field, so it is reset before each test to
		// a freshly set-up activity.
		UnityPlayer.currentActivity = activity;
	}

	/** What Unity received, each as "gameObject.method: message". */
	static List<String> unityMessages() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Presses a button of the dialog on screen, or back when which is 0, and lets the UI thread run. */
	static void press(int which) {
		// The latest dialog is the one the helper just showed, because each test shows one dialog
		// before pressing.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The button constants are negative (positive -1, negative -2, neutral -3), so 0 is free
		// to mean "press back".
		if (which == 0) {
			dialog.onBackPressed();
		} else {
			dialog.getButton(which).performClick();
		}
		// The click listener runs from a main-looper message, so without idling no message would
		// reach the log before the assertion.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void alertPositiveSendsOneAndIndex() {
		helper.ShowAlert("Title", "Message", "No", "Yes", 3);
		press(DialogInterface.BUTTON_POSITIVE);
		// The expected message is "choice,index": choice 1 for the positive button, followed by
		// the index passed to ShowAlert, here 3.
		assertEquals(List.of("~OGNativeHelper.OnAlertDismissed: 1,3"), unityMessages());
	}

	@Test
	public void alertNegativeAndBackSendZero() {
		helper.ShowAlert("Title", "Message", "No", "Yes", 4);
		press(DialogInterface.BUTTON_NEGATIVE);
		helper.ShowAlert("Title", "Message", "No", "Yes", 5);
		press(0);
		// Both the negative button and back are expected to report choice 0, each with its own
		// index (4, then 5).
		assertEquals(List.of("~OGNativeHelper.OnAlertDismissed: 0,4", "~OGNativeHelper.OnAlertDismissed: 0,5"), unityMessages());
	}

	@Test
	public void alertWithOneButtonSendsZero() {
		helper.ShowAlert("Title", "Message", "", "OK", 7);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// An empty negative label hides that button, and even the lone positive button then
		// reports choice 0, not 1.
		assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("~OGNativeHelper.OnAlertDismissed: 0,7"), unityMessages());
	}

	/**
	 * The flags are copied into ApplicationInfo so a test can mark a package as a system app with
	 * FLAG_SYSTEM.
	 */
	static PackageInfo game(String packageName, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.flags = flags;
		return info;
	}

	@Test
	public void detectGameFindsOnlyInstalledNonSystemPackages() {
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		packages.installPackage(game("com.example.game", 0));
		packages.installPackage(game("com.example.system", ApplicationInfo.FLAG_SYSTEM));
		assertTrue(helper.DetectGame("com.example.game"));
		// An installed package flagged FLAG_SYSTEM must count as not detected, the same as one
		// that is absent.
		assertFalse(helper.DetectGame("com.example.system"));
		assertFalse(helper.DetectGame("com.example.absent"));
	}

	@Test
	public void openGameStartsItsLaunchIntent() {
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		packages.installPackage(game("com.example.game", 0));
		ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
		packages.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// The MAIN/LAUNCHER filter on a registered activity gives the package a launch intent for
		// OpenGame to start.
		packages.addIntentFilterForActivity(main, launcher);
		helper.OpenGame("com.example.game");
		assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
		helper.OpenGame("com.example.absent");
		// An unknown package must start nothing and must not throw; null means the started queue
		// is empty.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void shareCustomImageStartsChooser() {
		helper.ShareCustomImage("Score 10", "http://u", "/sdcard/a.png");
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The chooser is expected to be started for result with request code 0.
		assertEquals(0, started.requestCode);
		assertEquals("Wellevel Share", started.intent.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent share = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		assertEquals("Score 10\nhttp://u", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(new File("/sdcard/a.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
