/*
 * Holds app-wide state in static fields that every screen shares without making instances: stream
 * type codes, the XML file names the record lists are saved under, the current device's connection
 * details and the in-memory device lists. Settings reads the current device from ADDRESS through
 * SHOWNAME, writes them back after an edit and saves both lists.
 */
package com.TELRAVAN;

import android.content.Context;

import com.TELRAVAN.Device.Record;

import java.util.ArrayList;

public class StreamData {

	public final static int OWSP = 0;
	public final static int OWSPOLD = 100;
	public static final int OWSPOLDVOD = 101;
	public final static int ZSLB = 1;
	public final static int HBGK = 2;
	public final static int RMSX = 3;
	public final static int HZXM = 4;
	public final static int ZHAL = 5;
	public final static int ZSXW = 6;
	public final static int HZDH = 7;
	public final static int HZZL = 8;
	public final static int BJKLX = 12;
	public final static int HBHY = 13;
	public final static int QHKJ = 14;
	public final static String STR_STATUS_READY = "Ready";
	public static Context mContext = null;

	public static String ConfigXmlname_1 = "ConfigXml.xml";
	public static String RecordXmlname_1 = "History.xml";
	public static String FavoriteXmlname_1 = "Favorite.xml";
	public static String PlaybacksXmlname_1 = "Playbacks.xml";
	public static String LocalConfigXmlname_1 = "LocalConfig.xml";
	
	public static String ConfigXmlname = "ConfigXml.xml";
	public static String RecordXmlname = "History.xml";
	public static String FavoriteXmlname = "Favorite.xml";
	public static String PlaybacksXmlname = "Playbacks.xml";
	public static String LocalConfigXmlname = "LocalConfig.xml";
	public static String versionName = "0.0.0";

	public static String ALBUM_PATH ="//sdcard//snapshot//";

	/**
	 * Current device as strings. They are empty until set, except MaxChannel, which starts at
	 * "16", inside the 1 to 32 range that Settings enforces when saving.
	 */
	public static String ADDRESS = "";
	public static String PORT = "0";
	public static String MaxChannel="16";
	public static String USERID = "";
	public static String PASSWORD = "";
	public static String SHOWNAME = "";

	public static int ptzStep = 5;

	public static ArrayList<String> CurrentMaxChannels = new ArrayList<String>();
	public static int CurrentChannel = 0;
	public static String STR_URL = "";

	/**
	 * Settings indexes this list by its Param extra and inserts new records at index 0, so adding
	 * a record shifts every existing index by one.
	 */
	public static ArrayList<Record> myHistoryRecList = new ArrayList<Record>();
	/**
	 * The 4 is only the initial capacity; the list grows as records are added.
	 */
	public static ArrayList<Record> myPlaybacksRecList = new ArrayList<Record>(4);

	public static int StreamParserType = QHKJ;
	public static int MediaStreamType = 1;
	
	public static VodPlayInfo VODPlayInfo = new VodPlayInfo();
	public static int getChannel = -1 ;

	public static int isDeviceListClick = -1;
}
