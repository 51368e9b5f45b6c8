package com.melrotec.rntworldquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashScreenMelrotec extends Activity {
	

	// Set the display time, in milliseconds 
	private final int SPLASH_DISPLAY_LENGHT = 2000;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashambizz);
		
		// The Handler is tied to the main thread, so the runnable runs on the UI thread once
		// SPLASH_DISPLAY_LENGHT (2000 ms) has passed.
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				// Create an intent that will start main activity
				Intent mainIntent = new Intent(SplashScreenMelrotec.this,StartScreen.class);
				SplashScreenMelrotec.this.startActivity(mainIntent);
				//Finish the splash activity to no come back to it on pressing BACK 
				SplashScreenMelrotec.this.finish();
			}
		}, SPLASH_DISPLAY_LENGHT);
	}
}
