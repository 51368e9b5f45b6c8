package com.melrotec.rntworldquiz;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads one question record from the XML file for a quiz type and level.
 */
public class Question {
	/**
	 * Static, so each new Question replaces the context for all instances.
	 */
	private static Context mContext;
	
	public Question(Context context)
	{
		mContext = context;
	}
	
	/**
	 * Returns 7 entries: [1] is the first child text, [2] to [6] the next five, and [0] the
	 * seventh. On a parse error or an index with no match, the entries stay null.
	 */
	public String[] getQuestion(int quesIndex, int typeOfQuiz, int level)
	{
		String[] questionData = new String[7];
		try {
			questionData = parseXML(quesIndex, typeOfQuiz, level);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return questionData;
	}
	
	private static String[] parseXML(int quesIndex, int typeOfQuiz, int level) throws XmlPullParserException, IOException {
		String[] questionData = new String[7];
		Resources res = mContext.getResources();
		XmlResourceParser xpp;
		
		int resid;
		
		// Types 1–5 build the file name from the level, e.g. type 2 level 3 loads "flags_data_3".
		// Any other type loads countries_data_1 and ignores the level.
		switch (typeOfQuiz)
		{
			default:
				xpp = res.getXml(R.xml.countries_data_1);
				break;
			case QuizConfig.COUNTRIES:
				// getIdentifier returns 0 for an unknown name, and getXml(0) then throws.
				resid = res.getIdentifier("countries_data_"+Integer.toString(level), "xml", "com.melrotec.rntworldquiz");
				xpp = res.getXml(resid);
				break;
			case QuizConfig.FLAGS:
				resid = res.getIdentifier("flags_data_"+Integer.toString(level), "xml", "com.melrotec.rntworldquiz");
				xpp = res.getXml(resid);
				break;
			case QuizConfig.MONUMENTS:
				resid = res.getIdentifier("known_data_"+Integer.toString(level), "xml", "com.melrotec.rntworldquiz");
				xpp = res.getXml(resid);
				break;
			case QuizConfig.MISC:
				resid = res.getIdentifier("misc_data_"+Integer.toString(level), "xml", "com.melrotec.rntworldquiz");
				xpp = res.getXml(resid);
				break;
			case QuizConfig.DAILY:
				resid = res.getIdentifier("daily_data_"+Integer.toString(level), "xml", "com.melrotec.rntworldquiz");
				xpp = res.getXml(resid);
				break;
			
		}
		
		try {
			boolean found = false;
			int currentQuesIndex=0;
			int eventType = xpp.next();
			while (eventType != XmlPullParser.END_DOCUMENT && !found) {		
				switch(eventType){ 
					default:
						break;
					case XmlPullParser.START_TAG:					
						if (xpp.getName().equalsIgnoreCase("Ques"))
						{
							currentQuesIndex++;
							// quesIndex is 1-based, so the first <Ques> counts as 1. A value of 0 or
							// above the count finds nothing.
							if (currentQuesIndex == quesIndex)
							{
								// Relies on each of the seven children being a start tag directly
								// followed by its text. Any other event order misreads the fields.
								xpp.next();//Move to inner tag
								xpp.next(); //Move to text
								questionData[1] = xpp.getText();
								xpp.nextTag(); //Move to end tag
							
								xpp.next();//Move to inner tag
								xpp.next(); //Move to text
								questionData[2] = xpp.getText();
								xpp.nextTag(); //Move to end tag
							
								xpp.next();//Move to inner tag
								xpp.next(); //Move to text
								questionData[3] = xpp.getText();
								xpp.nextTag(); //Move to end tag
							
								xpp.next();//Move to inner tag
								xpp.next(); //Move to text
								questionData[4] = xpp.getText();
								xpp.nextTag(); //Move to end tag
							
								xpp.next();//Move to inner tag
								xpp.next(); //Move to text
								questionData[5] = xpp.getText();
								xpp.nextTag(); //Move to end tag
							
								xpp.next();//Move to inner tag
								xpp.next(); //Move to text
								questionData[6] = xpp.getText();
								xpp.nextTag(); //Move to end tag
							
								xpp.next();//Move to inner tag
								xpp.next(); //Move to text
								questionData[0] = xpp.getText();
								xpp.nextTag(); //Move to end tag
								found = true;
							}
						}
						break;
				}
				eventType = xpp.next();
			}
		} finally {
			xpp.close();
		}
		return questionData;
	}
}
