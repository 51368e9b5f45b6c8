/*
 * Main menu. Four buttons open the level list for one quiz category, passing its id and localized
 * name as extras. A fifth button shows a dialog for the daily question instead of starting an
 * activity. One click handler serves all five buttons and tells them apart by view id.
 */
package com.melrotec.rntworldquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

public class MenuScreen extends Activity implements OnClickListener{

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menuscreen);
        
        Button buttonCapitals = (Button)findViewById(R.id.button_capitals);
        buttonCapitals.setOnClickListener(this);
        
        Button buttonFlags = (Button)findViewById(R.id.button_flags);
        buttonFlags.setOnClickListener(this);
        
        Button buttonKnown = (Button)findViewById(R.id.button_monuments);
        buttonKnown.setOnClickListener(this);
        
        Button buttonMixed = (Button)findViewById(R.id.button_extra);
        buttonMixed.setOnClickListener(this);
        
        Button buttonDailyQuestion = (Button)findViewById(R.id.button_daily_question);
        buttonDailyQuestion.setOnClickListener(this);
        
    }
	 public void onClick(View view) {
	
		 Intent i = new Intent();
		 // The target is set by package and class name, and the same intent object is filled per
		 // button below.
		 i.setClassName("com.melrotec.rntworldquiz", "com.melrotec.rntworldquiz.LevelScreen");
		 
		 Bundle bundle = new Bundle();		 		 
		 Resources res=getResources();
		 
		 switch (view.getId()) {
			default:
				break;
			// Each category case sets the id that LevelScreen uses for score keys and the name it
			// shows as its heading, then starts it; the default case does nothing, so an unknown
			// view id is ignored.
			case R.id.button_capitals:
				bundle.putInt("quizType", QuizConfig.COUNTRIES);
				bundle.putString("quizName", res.getString(R.string.countries));
				i.putExtras(bundle);
				startActivity(i);
				break;
			case R.id.button_flags:
				bundle.putInt("quizType", QuizConfig.FLAGS);
				bundle.putString("quizName", res.getString(R.string.flags));
				i.putExtras(bundle);
				startActivity(i);
				break;
			case R.id.button_monuments:
				bundle.putInt("quizType", QuizConfig.MONUMENTS);
				bundle.putString("quizName", res.getString(R.string.monuments));
				i.putExtras(bundle);		
				startActivity(i);
				break;
			case R.id.button_extra:
				bundle.putInt("quizType", QuizConfig.MISC);
				bundle.putString("quizName", res.getString(R.string.misc));
				i.putExtras(bundle);				
				startActivity(i);
				break;
			case R.id.button_daily_question:
				openWidgetDialog();
				break;
		  }
		  
		  
    }
	 
	/**
	 * Builds a fresh untitled dialog from widget_dialog on every tap; nothing here keeps a
	 * reference to it.
	 */
	public void openWidgetDialog()
	{
		Dialog mWidgetDialog = new Dialog(this);
		mWidgetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		mWidgetDialog.setContentView(R.layout.widget_dialog);
		mWidgetDialog.show();
	}
}
