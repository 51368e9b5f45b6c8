/*
 * Shows the start screen, seeds a private preferences store on the first launch, and sends taps on
 * the start and about buttons to other activities. Seeding writes twenty integer entries, keyed
 * "1_1" through "4_5" as four groups of five, plus the "EXISTS" flag that stops later launches
 * from writing them again.
 */
package com.melrotec.rntworldquiz;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class StartScreen extends Activity implements View.OnClickListener {
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		//Show the Welcome Image Properly
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startscreen);
		SharedPreferences myPrefs = this.getSharedPreferences("com.melrotec.rntworldquiz", MODE_PRIVATE);
		// The flag is absent on the first launch and reads false, so the defaults below are
		// written only once.
		// First run: initialise every stored score to -1
		if(!myPrefs.getBoolean("EXISTS", false)){
			SharedPreferences.Editor prefsPrivateEditor = myPrefs.edit();
			prefsPrivateEditor.putInt("1_1", -1);
			prefsPrivateEditor.putInt("1_2", -1);
			prefsPrivateEditor.putInt("1_3", -1);
			prefsPrivateEditor.putInt("1_4", -1);
			prefsPrivateEditor.putInt("1_5", -1);
			prefsPrivateEditor.putInt("2_1", -1);
			prefsPrivateEditor.putInt("2_2", -1);
			prefsPrivateEditor.putInt("2_3", -1);
			prefsPrivateEditor.putInt("2_4", -1);
			prefsPrivateEditor.putInt("2_5", -1);
			prefsPrivateEditor.putInt("3_1", -1);
			prefsPrivateEditor.putInt("3_2", -1);
			prefsPrivateEditor.putInt("3_3", -1);
			prefsPrivateEditor.putInt("3_4", -1);
			prefsPrivateEditor.putInt("3_5", -1);
			prefsPrivateEditor.putInt("4_1", -1);
			prefsPrivateEditor.putInt("4_2", -1);
			prefsPrivateEditor.putInt("4_3", -1);
			prefsPrivateEditor.putInt("4_4", -1);
			prefsPrivateEditor.putInt("4_5", -1);
			prefsPrivateEditor.putBoolean("EXISTS", true);
			// The flag is committed in the same edit as the twenty entries, so a later launch
			// skips seeding only after all of them are stored.
			prefsPrivateEditor.commit();
		}
		Button b1 = (Button) findViewById(R.id.button_start);
		// Both buttons share this activity's onClick, which tells them apart by view id.
		b1.setOnClickListener(this);
		Button b2 = (Button) findViewById(R.id.button_about);
		b2.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The switch below gives this empty intent its target activity by class name.
		Intent i = new Intent();
		switch(v.getId())
		{
		case R.id.button_start:
			i.setClassName("com.melrotec.rntworldquiz", "com.melrotec.rntworldquiz.MenuScreen");
			break;
		case R.id.button_about:
			i.setClassName("com.melrotec.rntworldquiz","com.melrotec.rntworldquiz.AboutScreen");
			break;
		}
		startActivity(i);
	}
}
