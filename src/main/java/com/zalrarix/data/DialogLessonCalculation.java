package com.zalrarix.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zalrarix.R;
import com.zalrarix.util.UserSettingsSaver;

public class DialogLessonCalculation extends AlertDialog.Builder{
	
	/**
	 * The constructor only configures the dialog. The caller still has to call show().
	 */
	public DialogLessonCalculation(Context context) {
		super(context);
		setTitle(R.string.lessons_dialog_title);
		setMessage(R.string.lessons_dialog_message);
		// There is only a negative button. Any button dismisses an AlertDialog, so the listener
		// needs no body.
		setNegativeButton(R.string.lessons_dialog_cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// close dialog;
				
			}
		});
		// remember that the dialog was shown, to check in future whether it needs to be shown again.
		UserSettingsSaver.saveCalendarMessageShowed(context);
	}
}
