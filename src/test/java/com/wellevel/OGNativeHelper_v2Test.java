/*
 * Checks the second helper: the five-option survey and the alert, answered with the press and
 * unityMessages helpers shared from OGNativeHelperTest. The expected callbacks still name the game
 * object "~OGNativeHelper".
 */
package com.wellevel;

import static com.wellevel.OGNativeHelperTest.press;
import static com.wellevel.OGNativeHelperTest.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OGNativeHelper_v2Test {
	OGNativeHelper_v2 helper = new OGNativeHelper_v2();

	@Before
	public void setUp() {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void surveySendsLastTappedIndexOnOk() {
		helper.ShowViralSurvey("Title", "a", "b", "c", "d", "e");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(1);
		// Only the last tap counts; after taps on items 1 and 3, OK sends 3.
		shadowOf(dialog).clickOnItem(3);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("~OGNativeHelper.OnViralSurveyDismissed: 3"), unityMessages());
	}

	@Test
	public void surveyIgnoresBackAndSendsMinusOneWithNoTap() {
		helper.ShowViralSurvey("Title", "a", "b", "c", "d", "e");
		press(0);
		// Back must leave the survey open, so the survey can only be closed with OK.
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		press(DialogInterface.BUTTON_POSITIVE);
		// OK with no item ever tapped sends -1.
		assertEquals(List.of("~OGNativeHelper.OnViralSurveyDismissed: -1"), unityMessages());
	}

	@Test
	public void alertSendsChoiceAndIndex() {
		helper.ShowAlert("Title", "Message", "No", "Yes", 2);
		press(DialogInterface.BUTTON_POSITIVE);
		helper.ShowAlert("Title", "Message", "", "OK", 6);
		press(DialogInterface.BUTTON_POSITIVE);
		helper.ShowAlert("Title", "Message", "No", "Yes", 8);
		press(0);
		// These expect the same "choice,index" rule as the first helper: 1 for a positive press
		// with two buttons, and 0 for a one-button alert or for back.
		assertEquals(List.of("~OGNativeHelper.OnAlertDismissed: 1,2", "~OGNativeHelper.OnAlertDismissed: 0,6", "~OGNativeHelper.OnAlertDismissed: 0,8"), unityMessages());
	}
}
