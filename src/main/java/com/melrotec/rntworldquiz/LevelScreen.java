/*
 * Lists five quiz levels for one category and shows each level's saved score on its button. The
 * category id and display name arrive as extras from the menu. A tap launches the quiz for that
 * category and level. When the quiz returns, this screen closes on RESULT_OK or otherwise re-reads
 * the scores so the labels stay current.
 */
package com.melrotec.rntworldquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

public class LevelScreen extends Activity implements OnClickListener {
	
	/**
	 * Category id from the launching intent (1–5 as defined in QuizConfig), used both in the score
	 * keys and in the extras passed on to the quiz.
	 */
	private int quizType;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levelscreen);
        
        Bundle bundle = getIntent().getExtras();
        quizType = bundle.getInt("quizType");
        String quizName = bundle.getString("quizName");
        
        TextView textView_QuziName = (TextView)findViewById(R.id.textView_Category);
        textView_QuziName.setText(quizName);
        
        Button button_level1 = (Button)findViewById(R.id.button_level1);
        button_level1.setOnClickListener(this);
        
        Button button_level2 = (Button)findViewById(R.id.button_level2);
        button_level2.setOnClickListener(this);

        Button button_level3 = (Button)findViewById(R.id.button_level3);
        button_level3.setOnClickListener(this);
       
        Button button_level4 = (Button)findViewById(R.id.button_level4);
        button_level4.setOnClickListener(this);
        
        Button button_level5 = (Button)findViewById(R.id.button_level5);
        button_level5.setOnClickListener(this);
        
        loadRatings();
    }
    
    private void loadRatings()
    {
    	// Button ids follow the pattern button_level1..5, so the loop resolves each by name and
    	// reads the score key "<quizType>_<level>"; e.g. category 2, level 3 reads "2_3".
    	for (int i=1; i<=5; i++)
   	 	{
    		SharedPreferences myPrefs = getSharedPreferences("com.melrotec.rntworldquiz", Context.MODE_PRIVATE);
    		int existingScore = myPrefs.getInt(Integer.toString(quizType) + "_" + Integer.toString(i), 0);
    		
    		Resources res=getResources();
    		int resid = res.getIdentifier("button_level"+Integer.toString(i), "id", "com.melrotec.rntworldquiz");
    		Button button_Leveli = (Button)findViewById(resid);
    		String score_string = "";
    		// A missing key reads as 0, so a never-played level shows "Score - 0"; only a stored
    		// negative value leaves the score blank.
    		if (existingScore > -1)
    		{
    			score_string = "Score - " + existingScore;
    		}
    		button_Leveli.setText(Html.fromHtml("<html><body>Quiz " + Integer.toString(i) + "<small><small> " + score_string + "</small></small></body></html>"));
   	 	}
    	
    }

	 public void onClick(View view) {
	
		 Intent i = new Intent();
		 
		 i.setClassName("com.melrotec.rntworldquiz", "com.melrotec.rntworldquiz.QuizScreen");
		 
		 Bundle bundle = new Bundle();
		 
		 // The category is forwarded unchanged; the switch below adds the level that matches the
		 // tapped button.
		 bundle.putInt("quizType", quizType);
		 
		 switch (view.getId()) {
			default:
				break;
			case R.id.button_level1:
				 bundle.putInt("level", QuizConfig.LEVEL1);
				break;
			case R.id.button_level2:
				 bundle.putInt("level", QuizConfig.LEVEL2);
				break;
			case R.id.button_level3:
				 bundle.putInt("level", QuizConfig.LEVEL3);
				break;
			case R.id.button_level4:
				 bundle.putInt("level", QuizConfig.LEVEL4);
				break;
			case R.id.button_level5:
				 bundle.putInt("level", QuizConfig.LEVEL5);
				break;	
		  }
		  i.putExtras(bundle);
		  startActivityForResult(i, 0);
    }
	 
	/**
	 * RESULT_OK from the quiz closes this screen as well; any other result keeps it open and
	 * relabels the buttons from the current preferences.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if (resultCode == RESULT_OK)
		{
			finish();
		}
		else {
			loadRatings();
		}
	} 
}
