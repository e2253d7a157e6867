/*
 * Bridges Unity game code to Android so the game can show native alerts, check for and launch
 * another installed app, and share an image with text. ShowAlert only queues a ShowAlertRunnable
 * on the UI thread. The runnable builds the dialog, and its listeners report how the dialog closed
 * to the Unity object "~OGNativeHelper" as OnAlertDismissed with "code,alertIdx". Every method
 * reaches Android through UnityPlayer.currentActivity.
 */
package com.wellevel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.List;

public class OGNativeHelper
{
	/**
	 * Dialogs must be built on the UI thread, so this returns before the alert is shown; the
	 * result arrives later as a Unity message.
	 */
	public void ShowAlert(String strTitle, String strMessage, String strNegativeButtonTitle, String strPositiveButtonTitle, int Alert_Idx)	{
	   UnityPlayer.currentActivity.runOnUiThread(new ShowAlertRunnable(strTitle, strMessage, strNegativeButtonTitle, strPositiveButtonTitle, Alert_Idx));
	}

	public boolean DetectGame(String packageName) {
		final PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
		boolean bFound = false;

		// Walks every installed package instead of looking up one name, so a matching package
		// flagged as a system app still yields false.
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		for(int i=0;i<packages.size();i++)
		{
				PackageInfo packageInfo = packages.get(i);
				// skip system apps
				if (( packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM ) == 0 ) {
				String appName = packageInfo.packageName;
				if (appName.equals(packageName)){
					bFound = true;
					break;
				}
			}
		}

		return bFound;
	}

	public void OpenGame(String strPackageName) {
		// The launch intent is null when the package is missing or has no launcher entry, and the
		// call then does nothing.
		Intent LaunchIntent = UnityPlayer.currentActivity.getPackageManager().getLaunchIntentForPackage(strPackageName);
		if (LaunchIntent != null) {
			UnityPlayer.currentActivity.startActivity(LaunchIntent);
		}
	}

	public void ShareCustomImage(String strText, String strUri, String strProductImagePath) {
		Intent iShare = new Intent();
		iShare.setAction(Intent.ACTION_SEND);
		iShare.setType("image/*");
		// Text and link travel as one extra: the text, a newline, then strUri.
		iShare.putExtra(Intent.EXTRA_TEXT, String.format("%s\n%s", strText, strUri));
		// The image is attached as a file-scheme Uri built from the path.
		iShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(strProductImagePath)));
		UnityPlayer.currentActivity.startActivityForResult(Intent.createChooser(iShare, "Wellevel Share"), 0);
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
	        // With no negative title the positive button reports "0", otherwise "1"; for alertIdx
	        // 3 and a negative title, tapping it sends "1,3".
	        builder.setPositiveButton(positiveButtonTitle, new AlertClick(negativeButtonTitle.isEmpty()? "0" : "1"));
	        
	        if(!negativeButtonTitle.isEmpty()) {
	        	builder.setNegativeButton(negativeButtonTitle, new AlertClick("0"));
	        }

	        // Back press or an outside touch is allowed by setCancelable(true) and reports the
	        // same "0,alertIdx" code as the negative button.
	        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
		        @Override
                public void onCancel(DialogInterface dialog) {
                	dialog.dismiss();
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
	    		// The message text is fixed here by appending the enclosing runnable's alertIdx.
	    		this.clickIndex=strClickIdx + "," + alertIdx;
	    	}
	    	public void onClick(DialogInterface dialog, int id) {
	    		dialog.dismiss();
	    		UnityPlayer.UnitySendMessage("~OGNativeHelper", "OnAlertDismissed", this.clickIndex);
	    	}
	    }
	}
	
}
