/*
 * Shows ui_splash for 500 ms, then opens LaunchScreen and finishes itself so back does not return
 * here. Before that, it calls AppHelper.getInstance().gm_fullad_ld when AppHelper.gm_isInternetOn
 * returns true.
 */
package com.Solmetro.Morning.Gifcollection.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.Solmetro.Morning.Gifcollection.R;

import unnamed.AppHelper;

public class Splashscreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_splash);
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (AppHelper.gm_isInternetOn(Splashscreen.this)){
					AppHelper.getInstance().gm_fullad_ld(Splashscreen.this);
					startActivity(new Intent(Splashscreen.this, LaunchScreen.class));
					finish(); 
                } else {
                	startActivity(new Intent(Splashscreen.this, LaunchScreen.class));
                    finish(); 	
                }
			}
		},500);

	}
	

}
