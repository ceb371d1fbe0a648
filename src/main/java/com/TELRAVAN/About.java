/*
 * Shows an about screen with a title carrying the app version, a back button that closes it, and a
 * bundled HTML page chosen by the device locale. The version text comes from
 * StreamData.versionName, which AcMain.onCreate fills in from the package info.
 */
package com.TELRAVAN;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

public class About extends Activity{

	private Button mBack;
	private TextView aboutTitleView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		this.setContentView(R.layout.about);
		
		mBack = (Button) findViewById(R.id.about_back);
		
		aboutTitleView = (TextView) findViewById(R.id.AboutTitleView);	
		aboutTitleView.setText(this.getResources().getString(R.string.abouttitle)+" v"+StreamData.versionName);
		
		mBack.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				About.this.finish();
			}

		});
		
		WebView mWebView = (WebView)findViewById( R.id.webView );
		
		mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        // Only an exact "zh-CN" or "zh-TW" gets a Chinese page, so for example "zh-HK" falls
        // through to the English file.
        if(getLocaleLanguage().equals("zh-CN")){
        	mWebView.loadUrl("file:///android_asset/about_ch.html");
        }
        else if(getLocaleLanguage().equals("zh-TW")){
        	mWebView.loadUrl("file:///android_asset/about_ch_TW.html");
        }
        else{
        	mWebView.loadUrl("file:///android_asset/about_en.html");
        }
        
	}
	
	private String getLocaleLanguage() {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		String region = locale.getCountry();

		// Joins language and country with a hyphen, e.g. zh and TW give "zh-TW"; with no country
		// it gives "zh-", which matches neither Chinese case.
		return String.format("%s-%s", language, region);
	}
}
