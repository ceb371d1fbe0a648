/*
 * Home screen: on create it checks the phone's IMEI to decide whether ads are shown, builds the
 * absolute paths of the XML config and record files in StreamData, and stores the app version for
 * About. It then fills a list whose rows launch the other screens. The license check must run
 * before initViews, because initViews reads the static IsHavPay flag to hide the AdView. Settings
 * pushes one channel setting to a DVR through DvrSettingCore and prints back what the DVR reports.
 */
package com.TELRAVAN;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.TELRAVAN.Device.ReadRecord;
import com.Player.Core.DvrSettingCore;
import com.Player.Source.TDvrInfoSetting;
import com.google.ads.AdView;

public class AcMain extends Activity {
	/**
	 * DEVICEMANAGE has no initializer, so it holds 0, the same request code the other list rows
	 * pass.
	 */
	private int LIVEPREVIEW=1, DEVICEMANAGE;
	private Button btnBack;
	private ListView lv;
	private AdView ad_main;
	private MainCategoryAdapter adapter;
	public TextView maintitle;
	public DvrSettingCore mSettingCore = null;

	//example use imei license
	public boolean IMEILicense=true;//it can be used license binded imei
	private static String[] SupportPhoneImei={"351822057719207", "57814043427858", "460004034282771"};//support phone IMEIs.
	/**
	 * Static, so it persists across AcMain instances; onCreate sets it true on an IMEI match and
	 * false otherwise.
	 */
	public static boolean IsHavPay=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    setContentView(R.layout.ac_main);
	    
	    maintitle = (TextView) findViewById(R.id.maintitle);	
        if(IMEILicense){//use imei license.
        	TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
        	{ 
        		boolean Bfound=false;
        		// getDeviceId can return null, for example on a device without telephony; the null
        		// check in the loop then leaves Bfound false, so the user counts as unpaid.
        		String imei = mTelephonyMgr.getDeviceId();
        		for(int i=0; i<SupportPhoneImei.length;i++){
        			if((imei  != null) &&  imei .equals(SupportPhoneImei[i])){         				
        				IsHavPay=true;
        				Log.e("11111111111111111","已经付款用户");
        				Bfound=true;
        				break;
        			}        			
        		}
        		// Resets the static flag so a true value left by an earlier instance cannot carry
        		// over.
        		if(!Bfound){
        			IsHavPay=false;
        		}
        	}	
        }
        
        
        // These paths must be set before any record file is read. Doubled slashes act as single
        // separators, so for package "com.TELRAVAN" the file lands in /data/data/com.TELRAVAN/.
        StreamData.ConfigXmlname="//data//data//"+getPackageName()+"//"+StreamData.ConfigXmlname_1;
        StreamData.RecordXmlname="//data//data//"+getPackageName()+"//"+StreamData.RecordXmlname_1;
        StreamData.PlaybacksXmlname="//data//data//"+getPackageName()+"//"+StreamData.PlaybacksXmlname_1;
        // About reads versionName for its title; if the lookup throws, the exception is swallowed
        // and the previous StreamData value stays.
        try{
       	 PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
       	 StreamData.versionName=pinfo.versionName;
        }catch(PackageManager.NameNotFoundException e){	   		
        }      
        maintitle.setText(getResources().getString(R.string.app_name));
        
        // Must follow the IMEI check, since initViews reads IsHavPay.
        initViews();
	    btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AcMain.this.finish();		
			}
        });
	}
		
	private void initViews(){
        adapter=new MainCategoryAdapter(this);
        lv=(ListView)findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new OnItemClick());
        
        ad_main = (AdView)this.findViewById(R.id.ad_main);
        // The AdView stays visible whenever IsHavPay is false.
        if(IsHavPay)ad_main.setVisibility(View.GONE);
  
	}
	
	
	/**
	 * Click listener that starts the given activity class for a result with the given request
	 * code.
	 */
	class MainClickListener implements View.OnClickListener{
		Class<?> cls;
		int requestCode;
		MainClickListener(Class<?> cls,int requestCode){
			this.cls=cls;
			this.requestCode=requestCode;
		}
		@Override
		public void onClick(View v) {
			Intent i=new Intent();
			i.setClass(AcMain.this,cls);
			AcMain.this.startActivityForResult(i,requestCode);
		}
	}
	
	class OnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Maps a row index to a screen: 0 device list, 1 and 3 media lists, 2 video search, 4
			// options, 5 about; any other index does nothing. The indices rely on the row order in
			// MainCategoryAdapter.
			switch(position){
	    	case 0:
	    		Intent intent=new Intent(AcMain.this,DeviceList.class);
	    		// Sets getChannel to -1 before opening the device list; the extra holds the
	    		// toString of this listener's class, because getClass() runs inside OnItemClick.
	    		StreamData.getChannel=-1;
	    		intent.putExtra("AcMain",getClass().toString());
	    		AcMain.this.startActivityForResult(intent,DEVICEMANAGE);
	    		break;
	    	case 1:
	    		intent=new Intent(AcMain.this,AcMediaList.class);
	    		// Rows 1 and 3 open the same AcMediaList, and the isImage extra (false here, true
	    		// for row 3) chooses which kind of media it lists.
	    		intent.putExtra("isImage", false);
	    		AcMain.this.startActivityForResult(intent,0);
	    		break;
	    	case 2:
	    		intent=new Intent(AcMain.this,VideoSearch.class);
	    		intent.putExtra("getChannel", 0);
	    		AcMain.this.startActivityForResult(intent,0);
	    		break;
	    	case 3:
	    		intent=new Intent(AcMain.this,AcMediaList.class);
	    		intent.putExtra("isImage", true);
	    		AcMain.this.startActivityForResult(intent,0);
	    		break;
	    	case 4:
	    		intent=new Intent(AcMain.this,AcOption.class);
	    		AcMain.this.startActivityForResult(intent,0);
	    		break;
	    	case 5:
	    		intent=new Intent(AcMain.this,About.class);
	    		AcMain.this.startActivityForResult(intent,0);
	    		break;

	    }	
		}

	}
	
	
	/**
	 * Connects DvrSettingCore with the StreamData address, port, user and password, writes one
	 * setting for channel 0, then reads all settings back and prints them. A non-numeric PORT
	 * makes Integer.parseInt throw, and that and any SDK exception are caught and printed.
	 */
	public void Settings(){//sdk test
  	  try {   		   		
    		mSettingCore = new  DvrSettingCore(this,StreamData.StreamParserType);
    		mSettingCore.InitParam(StreamData.ADDRESS, Integer.parseInt(StreamData.PORT),  StreamData.USERID, StreamData.PASSWORD,0);

			TDvrInfoSetting myTDvrInfoSetting = new TDvrInfoSetting();
 			
 			// Sets the first six alarm entries to 1; AlarmONorOFF must hold at least six elements,
 			// or this throws.
 			for(int i=0 ;i<6; i++)
 			{
 				myTDvrInfoSetting.AlarmONorOFF[i] =1;
 			}
 			
 			myTDvrInfoSetting.ChanelId =0;
 			myTDvrInfoSetting.ChannelName ="CH01(修改)";
 			// Quality 6, size 1 and frame rate 1 are written for both the R and L fields, which
 			// the printout below labels as record and live.
 			myTDvrInfoSetting.RVideoQuality=6;
 			myTDvrInfoSetting.RVideoSize=1;
 			myTDvrInfoSetting.RVideoFrameRate=1;	
 			 
 			myTDvrInfoSetting.LVideoQuality=6;
 			myTDvrInfoSetting.LVideoSize=1;
 			myTDvrInfoSetting.LVideoFrameRate=1;	
 						
 			mSettingCore.SetDvrSetting(myTDvrInfoSetting);
			
 			// The returned array may be null or only partly filled.
 			TDvrInfoSetting[] myDvrInfoSettingVector = mSettingCore.GetDvrSetting();
 			if(myDvrInfoSettingVector !=null)
 			{
 				for(int j=0 ;j<myDvrInfoSettingVector.length; j++)	
 				{
 					if(myDvrInfoSettingVector[j] !=null)
 					{
 						TDvrInfoSetting myDvrInfoSettingtemp = myDvrInfoSettingVector[j];
 						
 						System.out.println("----------通道号:" + myDvrInfoSettingtemp.ChanelId + "(" +myDvrInfoSettingtemp.ChannelName +")--------");
 				    	System.out.print("直播质量:" + myDvrInfoSettingtemp.LVideoQuality +"  ");   
 				    	System.out.print("直播大小:" + myDvrInfoSettingtemp.LVideoSize +"  ");   
 				    	System.out.print("直播帧率:" + myDvrInfoSettingtemp.LVideoFrameRate+"  "); 
 				    	System.out.print("录制质量:" + myDvrInfoSettingtemp.RVideoQuality+"  ");   
 				    	System.out.print("录制大小:" + myDvrInfoSettingtemp.RVideoSize+"  ");   
 				    	System.out.print("录制帧率:" + myDvrInfoSettingtemp.RVideoFrameRate+"  "+"\n");  
 				    		
 				    	System.out.print("开关数组:");
 				    	for(int k=0;k<myDvrInfoSettingtemp.AlarmONorOFF.length;k++)
 				    	{
 				    		System.out.print(myDvrInfoSettingtemp.AlarmONorOFF[k] + " ");
 				    	}
 				    	System.out.println("");
 				    				    						    						  	               
 						
 					}
 					else
 					{
 						// the list ends at the first empty entry
 						break;
 					}
 				}
 					
 			}

	    	// On an exception this line is skipped, so mSettingCore keeps the instance.
	    	mSettingCore=null;
			 			
  	}catch(Exception e)
  	{
  		e.printStackTrace();
  	}  	
  	
  }
	
	/**
	 * Reads history and playback records from the paths built in onCreate, so it only works after
	 * those paths are set.
	 */
	private void initMyRecList(){
		StreamData.myHistoryRecList = ReadRecord.readHistoryRecord(StreamData.RecordXmlname);
	    StreamData.myPlaybacksRecList = ReadRecord.readHistoryRecord(StreamData.PlaybacksXmlname);
	}
}
