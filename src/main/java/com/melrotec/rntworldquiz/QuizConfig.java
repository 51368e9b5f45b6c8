/*
 * Holds the category and level ids shared across the app and counts the questions in a category's
 * XML resource. The resource is chosen from a category prefix plus the level number, and the count
 * is the number of Ques start tags in it. getTotalQuestion uses the context stored by the
 * constructor, so an instance must be created first. Parse errors are printed and yield 0.
 */
package com.melrotec.rntworldquiz;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QuizConfig {
	
	/**
	 * Static, so each constructor call replaces it for every instance.
	 */
	private static Context mContext;
	/**
	 * Category ids 1–5; each selects an XML prefix in parseXML and forms the first part of score
	 * keys such as "2_3".
	 */
	public static final int COUNTRIES = 1;
	public static final int FLAGS = 2;
	public static final int MONUMENTS = 3;
	public static final int MISC = 4;
	public static final int DAILY = 5;
	
	public static final int LEVEL1 = 1;
	public static final int LEVEL2 = 2;
	public static final int LEVEL3 = 3;
	public static final int LEVEL4 = 4;
	public static final int LEVEL5 = 5;
	
	//Question types
	public static final String QTEXT_OTEXT = "1";
	public static final String QIMG_OTEXT = "2";
	public static final String QTEXT_OIMG = "3";
	
	public QuizConfig(Context context)
	{
		mContext = context;
	}
	
	/**
	 * Parses with the given context and discards the count, so its only visible effect is logging
	 * a parse error.
	 */
	public static void init(Context context, int typeOfQuiz, int level)
	{
		try {
			parseXML(context, typeOfQuiz, level);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public int getTotalQuestion(int typeOfQuiz, int level)
	{
		int totalQuestion = 0;
		try {
			totalQuestion = parseXML(mContext, typeOfQuiz, level);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return totalQuestion;
	}
	
	private static int parseXML(Context context, int typeOfQuiz, int level) throws XmlPullParserException, IOException {
		Resources res = context.getResources();
		XmlResourceParser xpp;
		
		int resid;
		
		// For example, FLAGS with level 3 resolves "flags_data_3"; an unknown category falls back
		// to countries_data_1 whatever the level.
		switch (typeOfQuiz)
		{
			default:
				xpp = res.getXml(R.xml.countries_data_1);
				break;
			case COUNTRIES:
				resid = res.getIdentifier("countries_data_"+Integer.toString(level), "xml", "com.melrotec.rntworldquiz");
				xpp = res.getXml(resid);
				break;
			case FLAGS:
				resid = res.getIdentifier("flags_data_"+Integer.toString(level), "xml", "com.melrotec.rntworldquiz");
				xpp = res.getXml(resid);
				break;
			case MONUMENTS:
				resid = res.getIdentifier("known_data_"+Integer.toString(level), "xml", "com.melrotec.rntworldquiz");
				xpp = res.getXml(resid);
				break;
			case MISC:
				resid = res.getIdentifier("misc_data_"+Integer.toString(level), "xml", "com.melrotec.rntworldquiz");
				xpp = res.getXml(resid);
				break;
			case DAILY:
				resid = res.getIdentifier("daily_data_"+Integer.toString(level), "xml", "com.melrotec.rntworldquiz");
				xpp = res.getXml(resid);
				break;
			
		}
		int totalQues = 0;
		try {
			// Skips the start-of-document event; each branch below advances one event, so the loop
			// ends at END_DOCUMENT.
			xpp.next();
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {		
				switch(eventType){ 
					case XmlPullParser.START_TAG:					
						// The match is case-sensitive, and only tags named "Ques" are counted;
						// nested elements are passed over.
						if (xpp.getName().equals("Ques"))
						{
							totalQues++;						
						}
						eventType = xpp.next();
						break;
					case XmlPullParser.END_TAG:
						eventType = xpp.next();
						break;
				default:
					eventType = xpp.next();
					break;
				}
			}
		} finally {
			xpp.close();
		}
		
		return totalQues;
	}
}
