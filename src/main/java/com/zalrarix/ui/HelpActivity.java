package com.zalrarix.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;
import com.zalrarix.R;

public class HelpActivity extends SherlockActivity{

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		
		setContentView(R.layout.ac_help);
		
		setupActionBar();
	}
	
	private void setupActionBar(){
		getSupportActionBar().setTitle("Help");
		getSupportActionBar().setIcon(R.drawable.bar_icon_home);
	}
	
	/**
	 * Public with a View parameter, as a layout onClick attribute requires.
	 */
	public void onClickLogo(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(HelpActivity.this);
		builder.setTitle("Copyright");
		builder.setMessage(R.string.ac_loader_copyright);
		builder.setPositiveButton("Ok", null);
		builder.create().show();
	}

}
