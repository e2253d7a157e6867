/*
 * Adds a five-item single-choice survey dialog to the alert bridge, and its answer goes to the
 * Unity object "~OGNativeHelper" as OnViralSurveyDismissed. Both public methods only queue a
 * runnable on the UI thread. In the survey, ChoiceClick writes each tap into one shared
 * OKBtnClick, and only pressing OK sends the last stored index, so repeated taps just overwrite
 * it. ShowAlertRunnable reports button codes plus alertIdx through OnAlertDismissed, exactly as
 * the single-purpose helper does.
 */
package com.wellevel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.unity3d.player.UnityPlayer;

public class OGNativeHelper_v2 {

	/**
	 * Shows a five-option survey with one answer allowed and reports the zero-based index, or -1
	 * for none, to Unity.
	 */
	public void ShowViralSurvey(
	        String strSuveryTitle,
	        String strSuvery1,
	        String strSuvery2,
	        String strSuvery3,
	        String strSuvery4,
	        String strSuvery5
	)
	{
		Log.d("asd","asd");
		// Returns at once; the survey appears when the UI thread runs the queued runnable.
		UnityPlayer.currentActivity.runOnUiThread(new ShowAlertForViralSurveyRunnable(
		        strSuveryTitle,
		        strSuvery1,
		        strSuvery2,
		        strSuvery3,
		        strSuvery4,
		        strSuvery5));
	}
	public void ShowAlert(String strTitle, String strMessage, String strNegativeButtonTitle, String strPositiveButtonTitle, int Alert_Idx)	{
	   UnityPlayer.currentActivity.runOnUiThread(new ShowAlertRunnable(strTitle, strMessage, strNegativeButtonTitle, strPositiveButtonTitle, Alert_Idx));
	}

	class ShowAlertForViralSurveyRunnable implements Runnable{
		String title = "";
		/**
		 * Slot positions match the indices later reported to Unity, filled in argument order.
		 */
		String choice[] = new String[5];
		public ShowAlertForViralSurveyRunnable
		(
				String strSuveryTitle,
				String strSuvery1,
		        String strSuvery2,
		        String strSuvery3,
		        String strSuvery4,
		        String strSuvery5
		)
		{
			choice[0] = strSuvery1;
			choice[1] = strSuvery2;
			choice[2] = strSuvery3;
			choice[3] = strSuvery4;
			choice[4] = strSuvery5;
			title = strSuveryTitle;
		}
		public void run(){

			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(UnityPlayer.currentActivity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP? android.R.style.Theme_Material_Dialog:android.R.style.Theme_Holo_Dialog));
			// The OK listener is created first so the choice listener can hold it; the two share
			// one SurveyChoice for this dialog only.
			OKBtnClick okListener = new OKBtnClick();
			ChoiceClick choiceListener = new ChoiceClick(okListener);

			builder.setTitle(title);
			// -1 leaves every item unchecked, and tapping an item only updates the stored choice,
			// it does not close the list.
			builder.setSingleChoiceItems(choice, -1, choiceListener);
			builder.setPositiveButton("OK",okListener);

			// Back press and outside touches cannot close the survey, so it ends through OK and
			// that sends the report.
			builder.setCancelable(false);
			AlertDialog alert = builder.create();
			alert.show();
		}
		
		class OKBtnClick  implements DialogInterface.OnClickListener
		{
			/**
			 * Stays -1 until an item is tapped, so OK with no selection reports -1.
			 */
			int SurveyChoice = -1;
			public void setSurveyChoice(int value)
			{
				SurveyChoice = value;
			}
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The index goes as text; picking the third item and then OK sends "2".
				UnityPlayer.UnitySendMessage("~OGNativeHelper", "OnViralSurveyDismissed", SurveyChoice+"");
			}
		}
		class ChoiceClick  implements DialogInterface.OnClickListener {
			
			OKBtnClick BtnListener = null;
			public ChoiceClick(OKBtnClick listener)	{
				BtnListener = listener;
			}

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the zero-based position of the tapped item.
					BtnListener.setSurveyChoice(which);
				}
		}
	}
	class ShowAlertRunnable implements Runnable{
		String title = null;
		String message = null;
		String negativeButtonTitle = null;
		String positiveButtonTitle = null;
		int alertIdx = 0;

	    public ShowAlertRunnable(String strTitle, String strMessage, String strNegativeButtonTitle, String strPositiveButtonTitle, int Alert_Idx){
	        this.title=strTitle;
	        this.message=strMessage;
	        this.negativeButtonTitle=strNegativeButtonTitle;
	        this.positiveButtonTitle=strPositiveButtonTitle;
	        alertIdx=Alert_Idx;
	    }

	    public void run(){
	        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(UnityPlayer.currentActivity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP? android.R.style.Theme_Material_Dialog:android.R.style.Theme_Holo_Dialog));
	        builder.setTitle(title);
	        builder.setMessage(message);
	        builder.setCancelable(true);
	        // For alertIdx 5 and no negative title, OK sends "0,5"; with a negative title, OK
	        // sends "1,5" and the negative button sends "0,5".
	        builder.setPositiveButton(positiveButtonTitle, new AlertClick(negativeButtonTitle.isEmpty()? "0" : "1"));

	        if(!negativeButtonTitle.isEmpty()) {
	        	builder.setNegativeButton(negativeButtonTitle, new AlertClick("0"));
	        }

	        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
		        @Override
                public void onCancel(DialogInterface dialog) {
                	dialog.dismiss();
                    // Cancelling reports code 0, the same as the negative button, so Unity cannot
                    // tell the two apart.
                    UnityPlayer.UnitySendMessage("~OGNativeHelper", "OnAlertDismissed", "0" + "," + alertIdx);
                }
            });

	        AlertDialog alert = builder.create();
	        alert.show();
	    }

	    class AlertClick  implements DialogInterface.OnClickListener {
	    	String clickIndex = null;
	    	public AlertClick(String strClickIdx)
	    	{
	    		// The prefix is fixed per listener, and alertIdx comes from the enclosing
	    		// runnable.
	    		this.clickIndex=strClickIdx + "," + alertIdx;
	    	}
	    	public void onClick(DialogInterface dialog, int id) {
	    		dialog.dismiss();
	    		UnityPlayer.UnitySendMessage("~OGNativeHelper", "OnAlertDismissed", this.clickIndex);
	    	}
	    }
	}
	
}
