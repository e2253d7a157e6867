/*
 * Drives both helpers the way a Unity script would, under Robolectric, and prints what each call
 * produced rather than asserting it. It installs a fake game package with a launcher activity,
 * then shows and answers an alert and a survey by clicking their buttons. It checks
 * installed-package detection, launches the game and opens the share chooser. Finally it replays,
 * in order, the callbacks the stub UnityPlayer logged under the "Unity" tag.
 */
package com.wellevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/** Does what a Unity script does with the helpers, under Robolectric, and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	/**
	 * Button clicks on an AlertDialog reach their listener through a message on the main looper,
	 * so the looper must be idled or no callback would be logged.
	 */
	static void press(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The helpers take no activity argument and reach the screen through this static field, so
		// it must be set before any helper call.
		UnityPlayer.currentActivity = activity;

		// Another game, installed with a launcher activity.
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game";
		game.applicationInfo = new ApplicationInfo();
		game.applicationInfo.packageName = game.packageName;
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		packages.installPackage(game);
		ComponentName main = new ComponentName(game.packageName, "com.example.game.Main");
		// The activity plus the MAIN/LAUNCHER filter below give the package a launch entry;
		// without them OpenGame would have nothing to start.
		packages.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, launcher);

		OGNativeHelper helper = new OGNativeHelper();
		helper.ShowAlert("Rate us", "Do you like the game?", "Later", "Rate", 1);
		press(DialogInterface.BUTTON_POSITIVE);
		// The first lookup should print true, while the package that was never installed should
		// print false.
		System.out.println("DetectGame(com.example.game) = " + helper.DetectGame("com.example.game"));
		System.out.println("DetectGame(com.example.absent) = " + helper.DetectGame("com.example.absent"));
		helper.OpenGame("com.example.game");
		// Reading the next started activity removes it from the shadow's queue, so each started
		// intent is seen once.
		System.out.println("OpenGame started " + shadowOf(activity).getNextStartedActivity());
		helper.ShareCustomImage("My score: 10", "https://example.com", "/sdcard/score.png");
		// The share goes out as a chooser started for result. The chooser wraps the real send
		// intent in EXTRA_INTENT and carries its title in EXTRA_TITLE.
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		System.out.println("ShareCustomImage started " + chooser.getCharSequenceExtra(Intent.EXTRA_TITLE) + " over " + share
				+ " text=" + share.getStringExtra(Intent.EXTRA_TEXT).replace("\n", "\\n") + " stream=" + share.getParcelableExtra(Intent.EXTRA_STREAM));

		OGNativeHelper_v2 helper2 = new OGNativeHelper_v2();
		helper2.ShowViralSurvey("How did you find us?", "Friend", "Store", "Ad", "Video", "Other");
		// Item 2 is the third option, "Ad"; tapping only selects it, and the OK press that follows
		// sends the index.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(2);
		press(DialogInterface.BUTTON_POSITIVE);
		// An empty negative label leaves a single button, so pressing it is reported as choice 0.
		helper2.ShowAlert("Quit", "Leave the game?", "", "OK", 2);
		press(DialogInterface.BUTTON_POSITIVE);

		// The stub logs each UnitySendMessage call under "Unity", so this prints every callback in
		// the order it was sent.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("Unity received " + item.msg);
		}
	}
}
