/*
 * Shows a static about page from the aboutscreen layout, filling two text views from string
 * resources and turning matching web-address text in each into tappable links.
 */
package com.melrotec.rntworldquiz;

import android.app.Activity;
import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.TextView;

import java.util.regex.Pattern;

public class AboutScreen extends Activity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutscreen);
        
        //Set text for the company
        TextView text_content = (TextView)findViewById(R.id.textView_melrotec_text);
		text_content.setText(R.string.melrotec_text);
		Pattern pattern = Pattern.compile("www.company.example");
		Linkify.addLinks(text_content, pattern, "http://");
		
		//Set text for the product
		TextView text_rnt_text = (TextView)findViewById(R.id.textView_rnt_text);
		text_rnt_text.setText(R.string.rnt_text);
		pattern = Pattern.compile("www.product.example");
		Linkify.addLinks(text_rnt_text, pattern, "http://");
    }
	
}
