/*
 * Runs a four-pane live-view screen in which each pane has its own PlayerCore, Record, channel and
 * REC label, and CurrentSelectPlayer picks the pane that the buttons act on. onCreate loads
 * settings and saved records, wires every control, builds the four players and starts a thread
 * that posts each pane's player state every 500 ms. myhandler turns those states into status text,
 * reconnects, error dialogs and alarm sound on the UI thread. Child screens report back through
 * onActivityResult and the shared StreamData fields, and Close saves the four records before
 * stopping every player.
 */
package com.TELRAVAN;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TELRAVAN.Device.ReadRecord;
import com.TELRAVAN.Device.ReadXML;
import com.TELRAVAN.Device.Record;
import com.TELRAVAN.Device.SaveRecord;
import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmFrame;
import com.SearchSource.LocalFile;
import com.SearchSource.Utility;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the touch listener for the four pane views and the eight channel buttons, which
 * onTouch tells apart by comparing the view it receives. The onClick required by the interface
 * does nothing.
 */
public class Live4Preview extends Activity implements OnClickListener, OnTouchListener {
	private static final String LOG_TAG = "AndroidV2";

	/**
	 * Pan, tilt, zoom, focus and iris command codes that SetPtzEx receives through PTZ_List.
	 */
	public final static byte ACTION_ZOOMReduce = 5, ACTION_ZOOMADD = 6,
			ACTION_FOCUSADD = 7, ACTION_FOCUSReduce = 8,
			ACTION_Circle_Add = 13, ACTION_Circle_Reduce = 14;
	/**
	 * Direction codes for SetPtzEx. MD_STOP (0) is sent when a pressed PTZ button is released,
	 * which ends the movement.
	 */
	public final static byte MD_UP = 9, MD_DOWN = 10, MD_LEFT = 11,
			MD_RIGHT = 12, MD_STOP = 0;
	private final int DETETE_ACTION_TIME = 300;

	/**
	 * Request codes for startActivityForResult. onActivityResult matches each one; RESULT_SNAP
	 * only gets a log line.
	 */
	public static final int PASSWORD = 0;
	public static final int RESULT_HISTORY = 1;
	public static final int RESULT_MangerDeviceList = 2;
	public static final int RESULT_SNAP = 5;
	public static final int ACMAIN_NUMBER = 111;
	public static final int OPTION_RESULT = 112;

	/**
	 * Shared with the polling thread, which posts no state messages while this is false. It is
	 * cleared before DeviceList is opened and set again when that screen returns or when
	 * getChannel runs.
	 */
	public static boolean IsinPlayerView = true;
	/**
	 * Written only by initAppData, and only when IMEILicense is true.
	 */
	public static boolean IsHavPay = false;
	private ImageButton btnBack;

	private ImageButton mPlay;
	private ImageButton mPause;
	private ImageButton mSnap;
	private ImageButton mRecord;
	private ImageButton mSettings;
	private ImageButton mGroup;
	private ImageButton mGroup_Back;
	private ImageButton mPtzbtn;
	private ImageButton mFull;
	private ImageButton mAlarmBt;
	private ImageButton mClearHistory;
	private ImageButton SwitchBtn;

	private LinearLayout llCloudPanel;
	private LinearLayout llChannelPanel;
	private RelativeLayout rlPannel;

	private LinearLayout llIndicator;
	/**
	 * One indicator dot per ViewPager page: index 0 is the channel panel and index 1 is the PTZ
	 * panel.
	 */
	private ImageView imgIndicators[];
	private List<View> pannelList;
	private PanelAdapter adapter;
	private ViewPager vpPannel;

	private RelativeLayout rlTitle;
	private LinearLayout StatuLinear;

	public TextView mStatusBar;
	private TextView mTitle;
	private LinearLayout mPlayLinear;

	private LinearLayout playerone;
	private LinearLayout PlayFourViewLinear;
	private RelativeLayout top;

	private OptionInfo optionInfo;
	private long lastTime;

	/**
	 * True once alarm sound has started for the current alarm. The alarm and pause buttons clear
	 * it and stop the sound.
	 */
	private boolean hadShowAlarm = false;
	private boolean isOnce = false;
	private byte minute, second;// 保存上一个报警的时分
	private TAlarmFrame saveLastAlarmFrame = null;
	/**
	 * REC labels, one per pane, found through txtREC. They are shown while that pane's player
	 * reports recording.
	 */
	private TextView[] tvREC = new TextView[4];
	private AdView adView = null;

	/**
	 * Sets isStopCloudCommand when a finger lifts off the pager. It returns false so the ViewPager
	 * still handles the swipe itself.
	 */
	public class OnPagerTouch implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				System.out.println("ViewPager面板Pannel-->DOWN");
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				System.out.println("ViewPager面板Pannel-->UP");
				isStopCloudCommand = true;
			}
			return false;
		}

	};

	class OnPageChange implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Resets every dot to the dim image, then highlights the selected page. With two pages
			// the position is 0 or 1, inside the array.
			for (int i = 0; i < imgIndicators.length; i++) {
				imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
			}
			imgIndicators[position].setImageResource(R.drawable.page_indicator_0);
		}

	};

	private boolean isStopCloudCommand = false;

	/**
	 * Empty. Every button has its own listener object instead.
	 */
	public void onClick(View v) {
	}

	/**
	 * Leaves for AcMain. For each pane in state 1 it turns off recording, clears its isrecord flag
	 * and REC label, then stops it. On return, onActivityResult with ACMAIN_NUMBER replays panes
	 * that have an address when auto-play is on.
	 */
	class OnBackClick implements View.OnClickListener {
		public void onClick(View v) {

			for (int i = 0; i < mPlayerCore.length; i++) {
				if (mPlayerCore[i].GetPlayerState() == 1) {

					mPlayerCore[i].SetSnapVideo(false);

					isrecord[i] = false;
					tvREC[i].setVisibility(View.GONE);

					mPlayerCore[i].Stop();

				}
			}

			// All recordings were just stopped, so the record button returns to its idle image.
			mRecord.setBackgroundResource(R.drawable.devicelist_bt_0);

			Intent intent = new Intent(Live4Preview.this, AcMain.class);
			startActivityForResult(intent, ACMAIN_NUMBER);

		}
	}

	/**
	 * Toggles recording on the selected pane. The storage check runs first, so without an SD card
	 * neither start nor stop runs.
	 */
	class RecordListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (!Utility.isSDCardAvaible()) {
				Toast.makeText(Live4Preview.this, R.string.NoSdcard,
						Toast.LENGTH_SHORT).show();
				return;
			}

			// GetIsSnapVideo is the player's own recording flag, so a second tap while it is set
			// stops the recording instead.
			if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {
				stopRecord();
				return;
			}

			startRecord();

		}

	}

	/**
	 * Shared by all ten PTZ buttons (mCHPtz), which are bound in onCreate.
	 */
	public class OnCloudClick implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Acts only while the selected pane is in state 1. Press sends that button's PTZ_List
			// command and release sends MD_STOP. Returning false leaves the button's own touch
			// handling in place.
			PlayerCore player = mPlayerCore[CurrentSelectPlayer];

			int ret = player.GetPlayerState();
			if (ret == 1) {
				// IButtonPtz_List and PTZ_List are parallel, so index i maps a button to its
				// command. For example, index 4 is imgbtnzoomIn and sends ACTION_ZOOMADD (6).
				for (int i = 0; i < 10; i++) {
					if (v == mCHPtz[i]) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							mPlayerCore[CurrentSelectPlayer]
									.SetPtzEx(PTZ_List[i], StreamData.ptzStep);
							Log.d("云台按钮按下", "发送" + PTZ_List[i] + "云台命令!");

							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {

								e.printStackTrace();
							}
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_STOP, StreamData.ptzStep);
							Log.d("云台按钮弹起", "发送停止云台命令!");
						}
						break;
					}
				}
			}

			return false;
		}

	}

	/**
	 * Created in onCreate before the polling thread starts. It receives one message per pane per
	 * poll.
	 */
	private Handler myhandler;
	private Handler ptzhandler;

	/**
	 * Index 0–3 of the selected pane. Play, pause, snap, record, clear, channel and group actions
	 * all apply to this pane only.
	 */
	int CurrentSelectPlayer = 0;

	static final String OWSP_RAYSHARP_P2P_COMPANY_IDENTITY = "RAYSHARP_COMPANY_IDENTITY";
	static final String OWSP_NEWRAYSHARP_P2P_COMPANY_IDENTITY = "NEWRAYSHARP_COMPANY_IDENTITY";
	static final String OWSP_HBGK_P2P_COMPANY_IDENTITY = "HBGK_COMPANY_IDENTITY";
	static final String OWSP_JIUANGD_P2P_COMPANY_IDENTITY = "JIUANGD_COMPANY_IDENTITY";
	static final String OWSP_JINGHUI_P2P_COMPANY_IDENTITY = "JINGHUI_COMPANY_IDENTITY";
	static final String OWSP_SZSTREAMING_P2P_COMPANY_IDENTITY = "SZSTREAMING_COMPANY_IDENTITY";
	static final String OWSP_KANGTOP_P2P_COMPANY_IDENTITY = "KANGTOP_COMPANY_IDENTITY";
	static final String OWSP_HHDIGITAL_P2P_COMPANY_IDENTITY = "HHDIGITAL_COMPANY_IDENTITY";
	static final String OWSP_XIONGMAI_P2P_COMPANY_IDENTITY = "XIONGMAI_COMPANY_IDENTITY";
	static final String OWSP_AEBELL_P2P_COMPANY_IDENTITY = "AEBELL_COMPANY_IDENTITY";

	/**
	 * Same order as IButtonPtz_List: up, down, left, right, zoom in, zoom out, focus in, focus
	 * out, then the two iris buttons.
	 */
	private int[] PTZ_List = { MD_UP, MD_DOWN, MD_LEFT, MD_RIGHT,
			ACTION_ZOOMADD, ACTION_ZOOMReduce, ACTION_FOCUSADD,
			ACTION_FOCUSReduce, ACTION_Circle_Add, ACTION_Circle_Reduce };
	private int[] IButtonPtz_List = { R.id.imgbtnUp, R.id.imgbtnDown,
			R.id.imgbtnLeft, R.id.imgbtnRight, R.id.imgbtnzoomIn,
			R.id.imgbtnzoomOut, R.id.imgbtnPullIn, R.id.imgbtnPullOut,
			R.id.imgbtnAperTure, R.id.imgbtnChanging };
	/**
	 * The eight channel buttons. Button j shows channel label group*8 + j + 1, so the labels run
	 * 1–8, 9–16 and so on.
	 */
	private int[] IButton_List = { R.id.ch1, R.id.ch2, R.id.ch3, R.id.ch4,
			R.id.ch5, R.id.ch6, R.id.ch7, R.id.ch8 };
	/**
	 * Size of one channel group. mCHChanel is sized from it and filled from IButton_List, so it
	 * must not exceed that list's eight entries.
	 */
	int ChannelNumEveryGroup = 8;
	private int[] txtREC = { R.id.txtV1, R.id.txtV2, R.id.txtV3, R.id.txtV4 };

	private ImageButton[] mCHPtz = new ImageButton[10];
	private Button[] mCHChanel = new Button[ChannelNumEveryGroup];
	/**
	 * Per pane: mGroupNbr is the group of eight the channel buttons show, GroupNum is the number
	 * of groups, and ChannelNum is the device's channel count. For example, ChannelNum 20 gives
	 * GroupNum 3, and zero-based channel 17 sits in group 2 on button index 1, labelled 18.
	 */
	int[] mGroupNbr = new int[4];
	int[] GroupNum = new int[4];
	int[] ChannelNum = new int[4];
	public String CompanyID = "";
	/**
	 * When false, onCreate hides the ad view.
	 */
	public boolean BADviewEnable = true;

	public boolean channelSwitched = false;
	/**
	 * While false, initAppData skips the device-ID check and leaves IsHavPay as it is.
	 */
	public boolean IMEILicense = false;
	private static String[] SupportPhoneImei = { "350000000000001",
			"35000000000002", "460000000000003" };

	/**
	 * Video targets handed to Play. They are also the touch targets used for pane selection and
	 * double-tap.
	 */
	public ImageView[] mImageView = new ImageView[4];
	/**
	 * Frames around each pane. fourview_1 marks the selected pane, fourview_0 marks the others,
	 * and fourview_2 is used in one-pane mode.
	 */
	private RelativeLayout[] ImageLinearLayout = new RelativeLayout[4];
	/**
	 * Two rows of panes. On a double tap, onTouch hides group 1 when the kept pane is 0 or 1 and
	 * group 0 when it is 2 or 3.
	 */
	private LinearLayout[] LinearLayout_Group = new LinearLayout[2];
	/**
	 * When an entry is set and running, onTouch leaves that frame's background alone instead of
	 * repainting it.
	 */
	public AnimationDrawable[] paneAnimation = new AnimationDrawable[4];
	public PlayerCore[] mPlayerCore = new PlayerCore[4];
	/**
	 * Zero-based channel per pane. Button labels and alarm text add 1.
	 */
	public int[] Player_Chanel = new int[4];
	public String[] Player_Title = new String[4];
	/**
	 * Connection details per pane. Port, CurrentC and MaxChannel are strings that are parsed as
	 * integers in several places, so they must hold decimal numbers.
	 */
	public Record[] CurrentRecord = new Record[4];
	int screenWidth = 0;
	int screenHeight = 0;
	/**
	 * Counts state-3 reports per pane. On the sixth report the handler replays that pane and
	 * resets the count, so with 500 ms polling a failing pane retries about every 3 s.
	 */
	public int[] ConnectFailCount = new int[4];
	PowerManager powerManager = null;
	/**
	 * Acquired in onResume and released in onPause.
	 */
	WakeLock wakeLock = null;

	public int curposx = 0;
	public int curposy = 0;
	public int curposindex = 0;
	public int curposindexy = 0;
	public int channel = 0;
	MediaPlayer mediaPlayerAlarm = null;

	/**
	 * Double-tap state for onTouch: count is the number of consecutive downs on pane whichView,
	 * and firClick/secClick are their times in ms.
	 */
	int count = 0;
	int whichView = 0;
	long firClick = 0;
	long secClick = 0;
	private Timer ptzTimer = null;
	AnimationSet animationSet = new AnimationSet(true);
	AnimationSet animationSet2 = new AnimationSet(true);
	AlphaAnimation alphaAnimation = null;
	ScaleAnimation scaleAnimation = null;

	/**
	 * Per-pane recording flags kept beside the player's own flag. stopRecord(boolean) and showREC
	 * read them; the length is 4, taken from Player_Chanel.
	 */
	private boolean isrecord[] = new boolean[Player_Chanel.length];

	/**
	 * The screen starts locked to portrait. The handler unlocks it to the sensor once any pane
	 * reports state 1, and returns to portrait when none does.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.live4preview);
		btnBack = (ImageButton) this.findViewById(R.id.imgbtnBack);

		btnBack.setOnClickListener(new OnBackClick());

		// Options are read before initAppData and before the players exist, so
		// StreamData.MediaStreamType is set when InitParam runs below.
		optionInfo = Option.Read(this);
		System.out.println("Stream_mediaStreamType=======>"+optionInfo.Media_Stream_Type+"--Play_style------->"+optionInfo.Play_Style);
		StreamData.MediaStreamType = optionInfo.Media_Stream_Type;
		// Must run before the record file at StreamData.RecordXmlname is opened below, because it
		// builds that path and loads both record lists.
		initAppData();
		channel = getIntent().getIntExtra("getChannel", -1);
		StreamData.mContext = this;
		// With -2 here, DeviceManageGetChannel near the end does nothing, and the auto-play check
		// at the end of onCreate can pass.
		StreamData.getChannel = -2;// 获取设备成功清除一次接口标记

		mPlay = (ImageButton) this.findViewById(R.id.play);
		mPause = (ImageButton) this.findViewById(R.id.pause);
		mSnap = (ImageButton) findViewById(R.id.snap);
		mSettings = (ImageButton) findViewById(R.id.settings);
		mAlarmBt = (ImageButton) findViewById(R.id.alarm_1);
		mClearHistory = (ImageButton) findViewById(R.id.clearHistory);
		llCloudPanel = (LinearLayout) findViewById(R.id.llCloudPanel);
		llChannelPanel = (LinearLayout) findViewById(R.id.llChannelPanel);
		rlPannel = (RelativeLayout) findViewById(R.id.rlPanel);
		// A View may have only one parent, so both panels are detached from rlPannel before the
		// ViewPager adapter adds them as its two pages.
		rlPannel.removeView(llChannelPanel);
		rlPannel.removeView(llCloudPanel);
		llIndicator = (LinearLayout) findViewById(R.id.llIndictator);
		pannelList = new ArrayList<View>();
		pannelList.add(llChannelPanel);
		pannelList.add(llCloudPanel);

		// One 10×10 px dot with a 5 px right margin per page. Dot 0 starts highlighted to match
		// the first page.
		imgIndicators = new ImageView[pannelList.size()];
		for (int i = 0; i < imgIndicators.length; i++) {
			imgIndicators[i] = new ImageView(this);
			imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(10, 10);
			p.rightMargin = 5;
			imgIndicators[i].setLayoutParams(p);
			llIndicator.addView(imgIndicators[i]);
		}
		imgIndicators[0].setImageResource(R.drawable.page_indicator_0);

		vpPannel = (ViewPager) findViewById(R.id.vpPannel);

		adapter = new PanelAdapter(pannelList);
		vpPannel.setAdapter(adapter);
		vpPannel.setOnPageChangeListener(new OnPageChange());
		vpPannel.setOnTouchListener(new OnPagerTouch());
		// Looked up inside llChannelPanel because the panel is no longer in the activity's view
		// tree when this runs.
		mPtzbtn = (ImageButton) llChannelPanel.findViewById(R.id.ptzbtn);

		mRecord = (ImageButton) this.findViewById(R.id.live_record);

		SwitchBtn = (ImageButton) llChannelPanel
				.findViewById(R.id.changeChannelbtn);

		mRecord.setOnClickListener(new RecordListener());

		mTitle = (TextView) findViewById(R.id.tvwAddressShow);

		mPlayLinear = (LinearLayout) findViewById(R.id.bottom);
		playerone = (LinearLayout) findViewById(R.id.playerone);

		PlayFourViewLinear = (LinearLayout) findViewById(R.id.Linear_Fourview);

		StatuLinear = (LinearLayout) findViewById(R.id.Statulinear);
		rlTitle = (RelativeLayout) findViewById(R.id.TitleLinear);

		mImageView[0] = (ImageView) findViewById(R.id.imageview0);
		mImageView[1] = (ImageView) findViewById(R.id.imageview1);
		mImageView[2] = (ImageView) findViewById(R.id.imageview2);
		mImageView[3] = (ImageView) findViewById(R.id.imageview3);

		ImageLinearLayout[0] = (RelativeLayout) findViewById(R.id.LinearLayout_Image0);
		ImageLinearLayout[1] = (RelativeLayout) findViewById(R.id.LinearLayout_Image1);
		ImageLinearLayout[2] = (RelativeLayout) findViewById(R.id.LinearLayout_Image2);
		ImageLinearLayout[3] = (RelativeLayout) findViewById(R.id.LinearLayout_Image3);

		LinearLayout_Group[0] = (LinearLayout) findViewById(R.id.LinearLayout_Group0);
		LinearLayout_Group[1] = (LinearLayout) findViewById(R.id.LinearLayout_Group1);

		// Pane 0 starts highlighted because CurrentSelectPlayer starts at 0.
		ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_1);
		ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_0);
		ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_0);
		ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_0);

		mStatusBar = (TextView) findViewById(R.id.statusbar);
		// versionName was filled by initAppData above.
		mStatusBar.setText("v" + StreamData.versionName);

		adView = (AdView) findViewById(R.id.ad);
		if (adView != null) {
			if (!Live4Preview.this.BADviewEnable) {
				adView.setVisibility(View.GONE);
			}
		}

		WindowManager windowManager = this.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// All four panes send touches to this activity's onTouch, and their REC labels are
		// gathered by index from txtREC.
		for (int i = 0; i < 4; i++) {
			mImageView[i].setVisibility(View.VISIBLE);
			mImageView[i].setScaleType(ImageView.ScaleType.FIT_XY);
			mImageView[i].setClickable(true);
			mImageView[i].setOnTouchListener(this);
			ConnectFailCount[i] = 0;

			tvREC[i] = ((TextView) this.findViewById(txtREC[i]));
		}

		OnCloudClick onCloudClick = new OnCloudClick();

		// The PTZ buttons live in the detached llCloudPanel, so they are looked up there. All ten
		// share one OnCloudClick.
		for (int i = 0; i < 10; i++) {
			mCHPtz[i] = ((ImageButton) llCloudPanel
					.findViewById(IButtonPtz_List[i]));
			mCHPtz[i].setOnTouchListener(onCloudClick);
		}

		// Initial labels 1–8. They are relabelled further down for the group that holds the
		// selected pane's channel.
		for (int i = 0; i < ChannelNumEveryGroup; i++) {
			mCHChanel[i] = ((Button) llChannelPanel
					.findViewById(IButton_List[i]));
			mCHChanel[i].setText(String.valueOf(i + 1));
			mCHChanel[i].setOnTouchListener(this);
		}
		// Creates an empty history file when none exists, otherwise parses it into
		// StreamData.myHistoryRecList. An IOException is only logged.
		try {
			File file = new File(StreamData.RecordXmlname);
			if (!file.exists()) {
				file.createNewFile();
			} else {
				InputStream input = new FileInputStream(file);
				StreamData.myHistoryRecList = ReadXML.ReadoutXML(input);
				if (StreamData.myHistoryRecList.size() > 0
						&& StreamData.getChannel == -1) {
					StreamData.ADDRESS = StreamData.myHistoryRecList.get(0)
							.getAd();
					StreamData.PORT = StreamData.myHistoryRecList.get(0)
							.getPt();
					StreamData.USERID = StreamData.myHistoryRecList.get(0)
							.getUn();
					StreamData.PASSWORD = StreamData.myHistoryRecList.get(0)
							.getPw();
					StreamData.SHOWNAME = StreamData.myHistoryRecList.get(0)
							.getSn();
					StreamData.MaxChannel = StreamData.myHistoryRecList.get(0)
							.getMC();
					System.out.println("Stream.Address是否重新赋值：通道数"+StreamData.getChannel);
				}
				input.close();
			}
		} catch (IOException e) {

			e.printStackTrace();
		}

		// FULL_WAKE_LOCK keeps the screen on. The lock is acquired in onResume rather than here.
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"My Lock");

		// isPolling must be true before the polling thread starts, or its loop would end at once.
		// The group and channel defaults here are replaced by the record values below.
		try {
			isPolling = true;
			for (int i = 0; i < 4; i++) {
				mGroupNbr[i] = 0;
				GroupNum[i] = 1;
				ChannelNum[i] = 24;
				mPlayerCore[i] = new PlayerCore(this,
						StreamData.StreamParserType);
				CurrentRecord[i] = new Record();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Restores the four panes saved by Close, but only when the saved list has exactly four
		// entries; otherwise each pane keeps a fresh Record.
		if (StreamData.myPlaybacksRecList.size() == CurrentRecord.length) {
			for (int i = 0; i < 4; i++) {
				CurrentRecord[i] = StreamData.myPlaybacksRecList.get(i);
			}
		}

		// Hands each pane its address, port, user and password, and derives its channel and group
		// count. A non-numeric Port, CurrentC or MaxChannel makes parseInt throw here.
		for (int i = 0; i < 4; i++) {
			mPlayerCore[i].InitParam(CurrentRecord[i].Address,
					Integer.parseInt(CurrentRecord[i].Port),
					CurrentRecord[i].UserName, CurrentRecord[i].Password,
					StreamData.MediaStreamType);
			mPlayerCore[i].SetCompanyIdentity(CompanyID);
			Player_Chanel[i] = Integer.parseInt(CurrentRecord[i].CurrentC);
			ChannelNum[i] = Integer.parseInt(CurrentRecord[i].MaxChannel);
			// Rounds up: 16 channels give 2 groups and 12 give 2.
			GroupNum[i] = ChannelNum[i] / ChannelNumEveryGroup;
			if (ChannelNum[i] % ChannelNumEveryGroup != 0) {
				GroupNum[i]++;
			}
			Log.d("11111111", "CurrentRecord[i].MaxChannel is"	+ CurrentRecord[i].MaxChannel);
			Player_Title[i] = CurrentRecord[i].ShowName;
			System.out.println("标题："+CurrentRecord[i].ShowName);
			System.out.println("地址："+CurrentRecord[i].Port);
			System.out.println("用户："+CurrentRecord[i].UserName);
			System.out.println("密码：******");
			System.out.println("-------------------");

		}

		if (mTitle != null) {
			mTitle.setText(Player_Title[0]);
		}

		// Shows the group that holds the selected pane's channel. For example, channel 10 gives
		// group 1, labels 9–16, and button index 10 % 8 = 2 (labelled 11) turns green.
		mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup;
		for (int j = 0; j < ChannelNumEveryGroup; j++) {
			mCHChanel[j].setText(String.valueOf(mGroupNbr[CurrentSelectPlayer]
					* ChannelNumEveryGroup + j + 1));
			mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
			if (mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]
					/ ChannelNumEveryGroup) {
				if (j == (Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup)) {
					mCHChanel[j].setBackgroundResource(R.drawable.ch_new1);
					mCHChanel[j].setTextColor(getResources().getColor(
							R.color.green));
					mTitle.setText(Player_Title[CurrentSelectPlayer]);
				} else {
					mCHChanel[j].setTextColor(getResources().getColor(
							R.color.white));
				}
			} else {
				mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
			}

		}

		// Audio starts open only on pane 0, and only when the option allows it. Every other pane
		// is muted.
		for (int i = 0; i < 4; i++) {
			if (mPlayerCore[i] != null) {
				if (i == 0) {

					if (optionInfo.IsAudio) {
						mPlayerCore[i].OpenAudio();
					} else {
						mPlayerCore[i].CloseAudio();
					}
				} else {
					mPlayerCore[i].CloseAudio();
				}
			}
		}

		// Every pane gets the play style and stream type from the options.
		for (int i = 0; i < mPlayerCore.length; i++) {
			if (mPlayerCore[i] != null) {
				mPlayerCore[i].SetPlayModel(optionInfo.Play_Style);
				mPlayerCore[i].MediaStreamType = optionInfo.Media_Stream_Type;
			}
		}
		// 增加广告事件

		if (adView != null) {

			// Tapping the ad hides it and shows the title again.
			adView.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					Log.d("AD", "onClick adView.setVisibility");
					adView.setVisibility(View.GONE);
					if (mTitle != null)
						mTitle.setVisibility(View.VISIBLE);
				}
			});

			adView.setAdListener(new AdListener() {

				@Override
				public void onDismissScreen(Ad arg0) {

				}

				@Override
				public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode code) {
					Log.d("AD", " failed to refrewsh Receive AD");

				}

				@Override
				public void onLeaveApplication(Ad arg0) {

				}

				@Override
				public void onPresentScreen(Ad arg0) {

				}

				@Override
				public void onReceiveAd(Ad arg0) {
					Log.d("AD", "Receive Refresh AD");
				}

			});

		}

		// Clears the selected pane's saved connection. The clear is refused while that player
		// reports state 3. Otherwise the record is blanked (port becomes "0"), the pane is stopped
		// and its title emptied; the blank record is written out by Close.
		mClearHistory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 3) {
					// 连接中不让删除
					Toast.makeText(Live4Preview.this, R.string.connectserver,
							Toast.LENGTH_SHORT).show();
				} else {
					if (!CurrentRecord[CurrentSelectPlayer].Address
							.equalsIgnoreCase("")) {
						for (int i = 0; i < CurrentRecord.length; i++) {
							System.out.println("CurrentRecord[i]------->"+CurrentRecord.length);
							System.out.println("标题："+CurrentRecord[i].ShowName);
							System.out.println("地址："+CurrentRecord[i].Port);
							System.out.println("用户："+CurrentRecord[i].UserName);
							System.out.println("密码：******");
							System.out.println("-------------------");
							System.out.println("CurrentRecord[CurrentSelectPlayer].Address-------->"+CurrentRecord[CurrentSelectPlayer].Address);
						}
						CurrentRecord[CurrentSelectPlayer].Address = "";
						CurrentRecord[CurrentSelectPlayer].ShowName = "";
						CurrentRecord[CurrentSelectPlayer].UserName = "";
						CurrentRecord[CurrentSelectPlayer].Port = "0";
						CurrentRecord[CurrentSelectPlayer].Password = "";

						mPlayerCore[CurrentSelectPlayer].Stop();
						Player_Title[CurrentSelectPlayer] = "";
						mTitle.setText(Player_Title[CurrentSelectPlayer]);

					} else {
						Toast.makeText(Live4Preview.this, R.string.no_history,
								Toast.LENGTH_SHORT).show();
					}

				}

			}
		});

		// AcOption returns through onActivityResult, which re-reads the options for any request
		// code, so a new play style or stream type applies on return.
		mSettings.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(Live4Preview.this,
						AcOption.class);
				startActivityForResult(intent, OPTION_RESULT);

			}
		});

		// Stops any alarm sound that is still playing first, then shows the details of the pending
		// alarm, if there is one.
		mAlarmBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hadShowAlarm) {
					hadShowAlarm = false;
					if (mediaPlayerAlarm != null && mediaPlayerAlarm.isPlaying()) {
						mediaPlayerAlarm.stop();
						isOnce = true;
					}
				}

				// A non-null address marks an alarm not yet shown. It is cleared here, so each
				// alarm appears once. Address, port, channel and type all come from LastAlarmFrame.
				if (PlayerCore.LastAlarmFrame.Address != null) {
					String IP = PlayerCore.LastAlarmFrame.Address;
					PlayerCore.LastAlarmFrame.Address = null;
					String title = Live4Preview.this.getResources().getString(R.string.haverecivealarm);
					String addressLabel = Live4Preview.this.getResources().getString(R.string.address);
					String portLabel = Live4Preview.this.getResources().getString(R.string.port);
					String channelLabel = Live4Preview.this.getResources().getString(R.string.channel);
					String typeLabel = Live4Preview.this.getResources().getString(R.string.alarmtype);
					String typeName;
					// Maps the alarm type to a label: 2, 3, 4, 5, 20, 7 and 9 have strings (7 and
					// 9 share one). Any other type is shown as its raw number.
					if (PlayerCore.LastAlarmFrame.nAlarmType == 2) {
						typeName = Live4Preview.this.getResources().getString(R.string.alarm_motion_detect);
					} else if (PlayerCore.LastAlarmFrame.nAlarmType == 3) {
						typeName = Live4Preview.this.getResources().getString(R.string.alarm_video_loss);
					} else if (PlayerCore.LastAlarmFrame.nAlarmType == 4) {
						typeName = Live4Preview.this.getResources().getString(R.string.alarm_hdd_space);
					} else if (PlayerCore.LastAlarmFrame.nAlarmType == 5) {
						typeName = Live4Preview.this.getResources().getString(R.string.alarm_hideAlarm);
					} else if (PlayerCore.LastAlarmFrame.nAlarmType == 20) {
						typeName = Live4Preview.this.getResources().getString(R.string.alarm_ioalarm);
					} else if (PlayerCore.LastAlarmFrame.nAlarmType == 7) {
						typeName = Live4Preview.this.getResources().getString(R.string.alarm_hdd_loss);
					} else if (PlayerCore.LastAlarmFrame.nAlarmType == 9) {
						typeName = Live4Preview.this.getResources().getString(R.string.alarm_hdd_loss);
					} else {
						typeName = "" + PlayerCore.LastAlarmFrame.nAlarmType;
					}
					String message;

					// Pads the one-based channel to two digits: Channel 4 shows as CH05 and
					// Channel 11 as CH12.
					if (PlayerCore.LastAlarmFrame.Channel + 1 > 9) {
						message = addressLabel + IP + "\n" + portLabel
								+ PlayerCore.LastAlarmFrame.Port + "\n" + channelLabel + ":CH"
								+ (PlayerCore.LastAlarmFrame.Channel + 1) + "\n" + typeLabel
								+ ":" + typeName;
					} else {
						message = addressLabel + IP + "\n" + portLabel
								+ PlayerCore.LastAlarmFrame.Port + "\n" + channelLabel
								+ ":CH0" + (PlayerCore.LastAlarmFrame.Channel + 1)
								+ "\n" + typeLabel + ":" + typeName;
					}

					openOptionsDialog(title, message);
					mAlarmBt.setImageResource(R.drawable.btn_alarm_0);
				} else {
					Toast.makeText(Live4Preview.this, R.string.no_alarm,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// With no address the pane opens DeviceList instead. IsinPlayerView is cleared so polling
		// pauses while that list is open.
		mPlay.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (CurrentRecord[CurrentSelectPlayer].Address.length() < 1) {
					Intent DeviceListview = new Intent(Live4Preview.this,DeviceList.class);
					StreamData.getChannel = -2;
					IsinPlayerView = false;
					startActivityForResult(DeviceListview, RESULT_MangerDeviceList);
				} else {

					mPlayerCore[CurrentSelectPlayer].Play(
							Player_Chanel[CurrentSelectPlayer],
							mImageView[CurrentSelectPlayer]);
				}
			}
		});

		// Silences the alarm sound, then stops the selected pane unless it already reports state
		// 2. A pane that is recording is not stopped and gets a toast instead.
		mPause.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if (hadShowAlarm) {
					hadShowAlarm = false;
					if (mediaPlayerAlarm != null && mediaPlayerAlarm.isPlaying()) {
						mediaPlayerAlarm.stop();
						isOnce = true;
					}
				}

				if (mPlayerCore[CurrentSelectPlayer].GetPlayerState() != 2) {
					if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {
						Toast.makeText(Live4Preview.this, R.string.closerecord,
								Toast.LENGTH_SHORT).show();
					} else {
						mPlayerCore[CurrentSelectPlayer].Stop();

					}
				}
			}
		});

		// Sets the player's snap-picture flag only while the pane reports state 1 and external
		// storage is mounted; otherwise a toast explains why not.
		mSnap.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (GetPlayerState(CurrentSelectPlayer) == 1) {

					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {

						mPlayerCore[CurrentSelectPlayer].SetSnapPicture(true);
						Toast.makeText(Live4Preview.this, R.string.savetips,
								Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(Live4Preview.this, R.string.NoSdcard,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Live4Preview.this, R.string.nopictips,
							Toast.LENGTH_SHORT).show();
				}

			}

		});

		// AcOption_old is started without a request code, so its return does not pass through
		// onActivityResult.
		mPtzbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Live4Preview.this,AcOption_old.class);
				startActivity(intent);

			}
		});

		// Moves the channel buttons to the next group of eight for the selected pane.
		SwitchBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				change();
			}
		});

		// 根据播放器状态更新界面
		myhandler = new Handler() {
			// Each message carries the pane's player state in what and the pane index in arg1.
			// Status-bar and play/pause updates apply only when arg1 is the selected pane.
			// Reconnects, dialogs, stops and channel-count changes apply to pane arg1 whichever
			// pane is selected.
			@Override
			public void handleMessage(Message msg) {

				int ret = msg.what;

				if (ret == 0) {

					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText("v" + StreamData.versionName);
						mPlay.setVisibility(View.VISIBLE);
						mPause.setVisibility(View.GONE);
					}

				} else if (ret == 3) {

					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.connectserverfail);
						mPlay.setVisibility(View.VISIBLE);
						mPause.setVisibility(View.GONE);
					}

					// This runs on every poll that reports state 3, so the count climbs every 500
					// ms until it passes 5.
					ConnectFailCount[msg.arg1]++;

					if (ConnectFailCount[msg.arg1] > 5) {
						mPlayerCore[msg.arg1]
								.Play(Player_Chanel[msg.arg1],
										mImageView[msg.arg1]);

						ConnectFailCount[msg.arg1] = 0;
					}

				} else if (ret == -9) {
					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.networkerro);
					}

					mPlayerCore[msg.arg1].Play(Player_Chanel[msg.arg1],
							mImageView[msg.arg1]);

				} else if (ret == -11) {
					Log.e("Reconect", "SDKError.Exception_ERRO");

					mPlayerCore[msg.arg1].Play(Player_Chanel[msg.arg1],
							mImageView[msg.arg1]);

				} else if (ret == -10) {
					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.noresponse);
					}

					mPlayerCore[msg.arg1].Play(Player_Chanel[msg.arg1],
							mImageView[msg.arg1]);

				} else if (ret == 1) {
					// When the device reports a channel count that differs from the stored one,
					// the group count is recomputed. Every history record with the same address
					// and port gets the new MaxChannel, and the file is saved once per match.
					if (msg.arg1 == CurrentSelectPlayer) {

						if (mPlayerCore[msg.arg1].GetMaxChannel() > 0
								&& ChannelNum[msg.arg1] != mPlayerCore[msg.arg1]
										.GetMaxChannel()) {
							ChannelNum[msg.arg1] = mPlayerCore[msg.arg1]
									.GetMaxChannel();
							System.out.println("mPlayerCore[msg.arg1].GetMaxChannel()======>"+mPlayerCore[msg.arg1].GetMaxChannel());
							GroupNum[msg.arg1] = ChannelNum[msg.arg1]/ ChannelNumEveryGroup;
							if (ChannelNum[msg.arg1] % ChannelNumEveryGroup != 0) {
								GroupNum[msg.arg1]++;
							}

							// Other screens read StreamData.MaxChannel, so it is kept in step with
							// the device.
							StreamData.MaxChannel = String.valueOf(ChannelNum[msg.arg1]);// 如果获取到的数目变了，要更新主界面的maxcha

							for (int i = 0; i < StreamData.myHistoryRecList.size(); i++) {
								Record tmprecord = StreamData.myHistoryRecList.get(i);
								if ((tmprecord != null)
										&& (tmprecord.Address
												.equals(CurrentRecord[msg.arg1].Address))
										&& (tmprecord.Port
												.equals(CurrentRecord[msg.arg1].Port))) {
									tmprecord.MaxChannel=String.valueOf(ChannelNum[msg.arg1]);
									SaveRecord.saveRecordXml(StreamData.RecordXmlname, StreamData.myHistoryRecList);
								}
							}
							CurrentRecord[msg.arg1].CurrentC = String.valueOf(Player_Chanel[msg.arg1]);
						}

						mStatusBar.setText(R.string.play);
						mPlay.setVisibility(View.GONE);
						mPause.setVisibility(View.VISIBLE);

						// Refreshes the REC label of all four panes. The record button follows the
						// selected pane's recording flag.
						for (int i = 0; i < 4; i++) {
							if (mPlayerCore[i].GetIsSnapVideo()) {

								if (CurrentSelectPlayer == i) {
									Live4Preview.this.mRecord
											.setBackgroundResource(R.drawable.devicelist_bt_1);
								} else {
									Live4Preview.this.mRecord
											.setBackgroundResource(R.drawable.devicelist_bt_0);
								}

								tvREC[i].setVisibility(View.VISIBLE);
							} else {
								tvREC[i].setVisibility(View.GONE);
								if (i == CurrentSelectPlayer) {
									Live4Preview.this.mRecord
											.setBackgroundResource(R.drawable.devicelist_bt_0);
								}
							}

						}

					}

					// PlayerCore.LastAlarmFrame is static and shared by all panes. An alarm counts
					// only if some pane in state 1 shows the alarm's channel; otherwise the alarm
					// button goes back to idle.
					if (PlayerCore.LastAlarmFrame.Address != null) {
						TAlarmFrame alarm = PlayerCore.LastAlarmFrame;
						int alarmPanes = 0;
						for (int i = 0; i < 4; i++) {
							if (GetPlayerState(i) == 1) {
								// CurrentC holds a zero-based channel as text, compared with the
								// frame's Channel.
								if (alarm.Channel == Short.parseShort(CurrentRecord[i].getCurrentC())) {
									alarmPanes++;
								}
							}
						}

						if (alarmPanes != 0) {
							mAlarmBt.setImageResource(R.drawable.btn_alarm_1);
							saveLastAlarmFrame = PlayerCore.LastAlarmFrame;
							if (optionInfo.IsAlarm) {
								try {
									
									if (mediaPlayerAlarm == null) {

										mediaPlayerAlarm = MediaPlayer.create(Live4Preview.this, R.raw.alarm);
									}

									// The first alarm records its minute and second and starts the
									// sound. Later polls restart the sound only when the frame's
									// time differs, so the same frame, seen every 500 ms, does not
									// restart it. AlarmType 2 loops the sound.
									if (hadShowAlarm == false) {

										minute = PlayerCore.LastAlarmFrame.minute;
										second = PlayerCore.LastAlarmFrame.second;
										System.out.println("start alarm!"+minute+"--"+second);
										
										hadShowAlarm = true;
										
										if (optionInfo.AlarmType == 2) {
											mediaPlayerAlarm.setLooping(true);
										} else {
											mediaPlayerAlarm.setLooping(false);
										}

										// Android MediaPlayer needs prepare after stop before
										// start can run again, so this order lets one player be
										// restarted for each alarm.
										mediaPlayerAlarm.stop();
										mediaPlayerAlarm.prepare();
										mediaPlayerAlarm.start();
										
									} else {
										
										byte tempminute=PlayerCore.LastAlarmFrame.minute;
										byte tempsecond=PlayerCore.LastAlarmFrame.second;
										System.out.println("different"+tempminute+"--"+tempsecond);
										if ((tempminute!=minute)||(tempsecond!=second)) {
											minute = tempminute;
											second = tempsecond;

											if (optionInfo.AlarmType == 2) {

												mediaPlayerAlarm.setLooping(true);
											} else {
												mediaPlayerAlarm.setLooping(false);
											}

											mediaPlayerAlarm.stop();
											mediaPlayerAlarm.prepare();
											mediaPlayerAlarm.start();
											hadShowAlarm = true;
										} 
										System.out.println("mytest end!");
									}

								} catch (Exception e) {
									System.out.println("播放报警出错");
									e.printStackTrace();
								}
							}
						} else {
							mAlarmBt.setImageResource(R.drawable.btn_alarm_0);
						}
					}
					// Any state-1 report lets the screen rotate. Landscape is handled by
					// onConfigurationChanged.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				} else if (ret == -1) {

					openOptionsDialog(Live4Preview.this.getResources().getString(R.string.passworderro));
					mPlayerCore[msg.arg1].Stop();

				} else if (ret == -2) {

					openOptionsDialog(Live4Preview.this.getResources().getString(R.string.usererro));
					mPlayerCore[msg.arg1].Stop();

				} else if (ret == -3) {

					openOptionsDialog(Live4Preview.this.getResources().getString(R.string.loginfail));
					mPlayerCore[msg.arg1].Stop();
				} else if (ret == -5) {

					openOptionsDialog(Live4Preview.this.getResources().getString(R.string.LockedUser));
					mPlayerCore[msg.arg1].Stop();

				} else if (ret == -6) {
					
					openOptionsDialog(Live4Preview.this.getResources().getString(R.string.SystemBusy));
					mPlayerCore[msg.arg1].Stop();

				} else if (ret == -4) {

					openOptionsDialog(Live4Preview.this.getResources().getString(R.string.ReloginUser));
					mPlayerCore[msg.arg1].Stop();

				} else if (ret == -16) {

					openOptionsDialog(Live4Preview.this.getResources().getString(R.string.havenorighterro));
					mPlayerCore[msg.arg1].Stop();
				} else if (ret == 4) {

					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.connectserver);

					}
				} else if (ret == 5) {
					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.connectserversucess);
					}
				} else if (ret == -12) {
					openOptionsDialog(Live4Preview.this.getResources().getString(R.string.invaliddevice));
					mPlayerCore[msg.arg1].Stop();

				} else if (ret == -13) {
					
					// Besides the dialog, a changed device channel count resets pane arg1 to
					// channel 0, rebuilds the button labels for its group, and saves the new
					// MaxChannel to matching history records, as the state-1 branch does. The pane
					// is then stopped.
					openOptionsDialog(Live4Preview.this.getResources().getString(R.string.Maxchannel));

					if (mPlayerCore[msg.arg1].GetMaxChannel() > 0
							&& ChannelNum[msg.arg1] != mPlayerCore[msg.arg1].GetMaxChannel()) {
						ChannelNum[msg.arg1] = mPlayerCore[msg.arg1].GetMaxChannel();

						GroupNum[msg.arg1] = ChannelNum[msg.arg1] / ChannelNumEveryGroup;

						if (ChannelNum[msg.arg1] % ChannelNumEveryGroup != 0) {
							GroupNum[msg.arg1]++;
						}

						Player_Chanel[msg.arg1] = 0;
						mGroupNbr[msg.arg1] = Player_Chanel[msg.arg1]
								/ ChannelNumEveryGroup;
						for (int j = 0; j < ChannelNumEveryGroup; j++) {
							mCHChanel[j].setText(String
									.valueOf(mGroupNbr[msg.arg1]
											* ChannelNumEveryGroup + j + 1));
							mCHChanel[j]
									.setBackgroundResource(R.drawable.ch_new2);
							mCHChanel[j].setTextColor(getResources().getColor(
									R.color.white));
							if (mGroupNbr[msg.arg1] == Player_Chanel[msg.arg1]
									/ ChannelNumEveryGroup) {

								if (j == (Player_Chanel[msg.arg1] % ChannelNumEveryGroup)) {
									mCHChanel[j]
											.setBackgroundResource(R.drawable.ch_new1);
									mCHChanel[j].setTextColor(getResources()
											.getColor(R.color.green));
								}
							}
						}

						StreamData.MaxChannel = String
								.valueOf(ChannelNum[msg.arg1]);// 如果获取到的数目变了，要更新主界面的maxcha

						for (int i = 0; i < StreamData.myHistoryRecList.size(); i++) {
							Record tmprecord = StreamData.myHistoryRecList.get(i);
							if ((tmprecord != null)
									&& (tmprecord.Address
											.equals(CurrentRecord[msg.arg1].Address))
									&& (tmprecord.Port
											.equals(CurrentRecord[msg.arg1].Port))) {
								tmprecord.MaxChannel = String.valueOf(ChannelNum[msg.arg1]);
								SaveRecord.saveRecordXml(StreamData.RecordXmlname,
										StreamData.myHistoryRecList);
							}
						}
						CurrentRecord[msg.arg1].CurrentC = String.valueOf(Player_Chanel[msg.arg1]);
					}
					mPlayerCore[msg.arg1].Stop();

				} else if (ret == 2) {

					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.stop);
						mPlay.setVisibility(View.VISIBLE);
						mPause.setVisibility(View.GONE);
					}
					
					boolean HavealivePlayer = false;
					for (int i = 0; i < 4; i++) {
						if (GetPlayerState(i) == 1) {
							HavealivePlayer = true;
							break;
						}
					}
					if (!HavealivePlayer) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}

				}

				super.handleMessage(msg);
			}
		};

		// Started only after myhandler is assigned, because the thread posts to it from its first
		// pass.
		Thread ThreadGetStatu = new Thread(new Runnable() {
			public synchronized void run() {
				GetPlayerStateThread();

			}

		});
		ThreadGetStatu.setPriority(Thread.NORM_PRIORITY - 1);
		ThreadGetStatu.start();
		DeviceManageGetChannel(StreamData.getChannel);

		// With a password set, auto-play waits for AcPassword. onActivityResult starts playback on
		// RESULT_OK and closes the app on RESULT_CANCELED.
		if (optionInfo.IsPassword) {// 输入密码

			Intent intent = new Intent(this, AcPassword.class);
			intent.putExtra("password", optionInfo.Password);
			startActivityForResult(intent, PASSWORD);

		} else {// 不需要输入密码
			if ((StreamData.getChannel == -2) && (optionInfo.IsAuto)) {
				for (int i = 0; i < 4; i++) {
					if (CurrentRecord[i].Address.length() > 0)
						mPlayerCore[i].Play(Player_Chanel[i],mImageView[i]);
				}
			}
		}
		System.out.println("打开音频0000000000000000000"+optionInfo.IsAudio);
		// Only the selected pane (pane 0 at this point) gets audio, and only if the option allows
		// it.
		if (optionInfo.IsAudio) {

			for (int i = 0; i < 4; i++) {
				if (i == this.CurrentSelectPlayer) {
					mPlayerCore[i].OpenAudio();
				} else {
					mPlayerCore[i].CloseAudio();
				}
			}

		} else {
			for (int i = 0; i < 4; i++) {
				mPlayerCore[i].CloseAudio();
			}
		}
	}// end oncreate

	/**
	 * Any marker other than -2 loads StreamData's connection into the selected pane through
	 * getChannel. The marker is then reset to -2, which overrides the -1 that getChannel leaves.
	 */
	public void DeviceManageGetChannel(int channel) {
		if (channel != -2) {
			getChannel(StreamData.getChannel);
			StreamData.getChannel = -2;
		}
	}

	/**
	 * Runs for every request code. Options are re-read first so the play style and stream type set
	 * in a child screen reach all four players before any replay below.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		optionInfo = Option.Read(this);

		StreamData.MediaStreamType = optionInfo.Media_Stream_Type;
		for (int i = 0; i < mPlayerCore.length; i++) {
			if (mPlayerCore[i] != null) {
				mPlayerCore[i].SetPlayModel(optionInfo.Play_Style);
				mPlayerCore[i].MediaStreamType = optionInfo.Media_Stream_Type;
			}
		}

		// From AcPassword: RESULT_OK applies the same auto-play rule as onCreate, and
		// RESULT_CANCELED calls Close(true), which ends the process.
		if (requestCode == PASSWORD) {
			if (resultCode == RESULT_OK) {
				System.out.println("正常播放");
				if ((StreamData.getChannel == -2) && (optionInfo.IsAuto)) {
					for (int i = 0; i < 4; i++) {
						if (CurrentRecord[i].Address.length() > 0)
							mPlayerCore[i].Play(Player_Chanel[i], mImageView[i]);
					}
				}

			} else if (resultCode == RESULT_CANCELED) {
				System.out.println("退出程序");
				Close(true);
			}
		}

		// Back from AcMain: when auto-play is on, every pane with an address is replayed, and
		// audio goes to the selected pane only.
		if (requestCode == ACMAIN_NUMBER) {

			optionInfo = Option.Read(this);
			
			if (optionInfo.IsAuto) {
				for (int i = 0; i < 4; i++) {
					if (CurrentRecord[i].Address.length() > 0)
						mPlayerCore[i].Play(Player_Chanel[i], mImageView[i]);
				}
			}

			System.out.println("打开音频0000000000000"+optionInfo.IsAuto);
			for (int i = 0; i < 4; i++) {

				if (mPlayerCore[i] != null) {
					if (i == this.CurrentSelectPlayer) {
						if (optionInfo.IsAudio) {
							mPlayerCore[this.CurrentSelectPlayer].OpenAudio();
						} else {
							mPlayerCore[i].CloseAudio();
						}
					} else {
						mPlayerCore[i].CloseAudio();
					}
				}
			}

		}

		// Back from DeviceList. A flag other than -1 re-initialises all four players from
		// CurrentRecord and stops those with no title. An empty StreamData field returns early.
		// The selected pane's groups are then rebuilt, and flag 1 copies StreamData into it and
		// plays. Any exception is swallowed, leaving the flag as it was.
		if (RESULT_MangerDeviceList == requestCode) {

			try {
				IsinPlayerView = true;
				if (StreamData.isDeviceListClick != -1) {
					for (int i = 0; i < 4; i++) {
						Player_Title[i] = CurrentRecord[i].ShowName;
						System.out.println("更行信息------------"+CurrentRecord[i].UserName);
						mPlayerCore[i].InitParam(CurrentRecord[i].Address,
										Integer.parseInt(CurrentRecord[i].Port),CurrentRecord[i].UserName, CurrentRecord[i].Password, StreamData.MediaStreamType);
						if (Player_Title[i].length() < 1) {
							mPlayerCore[i].Stop();
						}
					}

					if (mTitle != null) {
						mTitle.setText(Player_Title[CurrentSelectPlayer]);
					}

					if ((StreamData.SHOWNAME.equals(""))
							|| (StreamData.ADDRESS.equals(""))
							|| (StreamData.PORT.equals(""))
							|| (StreamData.MaxChannel.equals(""))) {
						return;
					}
					Player_Title[CurrentSelectPlayer] = StreamData.SHOWNAME;
					if (mTitle != null) {
						mTitle.setText(Player_Title[CurrentSelectPlayer]);
					}
				}
				// Also reached when the flag is -1, so the selected pane's channel count and
				// buttons still follow StreamData.
				ChannelNum[CurrentSelectPlayer] = Integer.parseInt(StreamData.MaxChannel);
				GroupNum[CurrentSelectPlayer] = ChannelNum[CurrentSelectPlayer]/ ChannelNumEveryGroup;
				if (ChannelNum[CurrentSelectPlayer] % ChannelNumEveryGroup != 0) {
					GroupNum[CurrentSelectPlayer]++;
				}

				Player_Chanel[CurrentSelectPlayer] = StreamData.CurrentChannel;
				mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer]/ ChannelNumEveryGroup;
				for (int j = 0; j < ChannelNumEveryGroup; j++) {
					mCHChanel[j].setText(String.valueOf(mGroupNbr[CurrentSelectPlayer]* ChannelNumEveryGroup + j + 1));
					mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
					if (mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]/ ChannelNumEveryGroup) {
						if (j == (Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup)) {
							mCHChanel[j].setBackgroundResource(R.drawable.ch_new1);
							mCHChanel[j].setTextColor(getResources().getColor(R.color.green));
							mTitle.setText(Player_Title[CurrentSelectPlayer]);
						} else {
							mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
						}
					} else {
						mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
					}
				}

				if (StreamData.isDeviceListClick == 1) {
					mPlayerCore[CurrentSelectPlayer].InitParam(StreamData.ADDRESS,
									Integer.parseInt(StreamData.PORT),
									StreamData.USERID,
									StreamData.PASSWORD,StreamData.MediaStreamType);
					CurrentRecord[CurrentSelectPlayer].Address = StreamData.ADDRESS;
					CurrentRecord[CurrentSelectPlayer].Port = StreamData.PORT;
					CurrentRecord[CurrentSelectPlayer].UserName = StreamData.USERID;
					CurrentRecord[CurrentSelectPlayer].Password = StreamData.PASSWORD;
					CurrentRecord[CurrentSelectPlayer].ShowName = StreamData.SHOWNAME;
					CurrentRecord[CurrentSelectPlayer].CurrentC = String.valueOf(Player_Chanel[CurrentSelectPlayer]);
					CurrentRecord[CurrentSelectPlayer].MaxChannel = String.valueOf(ChannelNum[CurrentSelectPlayer]);
					mPlayerCore[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer],mImageView[CurrentSelectPlayer]);
				}

				// Reset so the next return from DeviceList does not reload the records unless the
				// list sets the flag again.
				StreamData.isDeviceListClick = -1;

			} catch (Exception e) {
			}

		} else if (RESULT_SNAP == requestCode) {
			Log.i(LOG_TAG, "RESULT_SNAP");
		}
	}// onActivityResult

	/**
	 * Handles two kinds of touch. A DOWN on a pane selects it, moves audio to it, refreshes its
	 * borders and buttons, and counts double taps. An UP on a channel button switches the selected
	 * pane's channel.
	 */
	public boolean onTouch(View arg0, MotionEvent event) {
		boolean handled = false;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			for (int i = 0; i < 4; i++) {
				if (arg0 == mImageView[i]) {

					for (int j = 0; j < 4; j++) {
						if (mPlayerCore[j] != null) {
							if (j == i) {

								if (optionInfo.IsAudio) {
									mPlayerCore[i].OpenAudio();
								} else {
									mPlayerCore[j].CloseAudio();
								}

							} else {
								mPlayerCore[j].CloseAudio();
							}
						}
					}

					// A tap on the pane that is already selected, when it is in neither state 1
					// nor state 4, opens DeviceList instead of selecting.
					if (CurrentSelectPlayer == i
							&& GetPlayerState(CurrentSelectPlayer) != 1
							&& GetPlayerState(CurrentSelectPlayer) != 4) {
						int hiddenPanes = 0;
						for (int j = 0; j < 4; j++) {
							if (mImageView[j].getVisibility() == View.GONE) {
								hiddenPanes++;
							}
						}
						// 四画面都显示时才进入设备列表
						if (hiddenPanes <= 0) {
							Intent DeviceListview = new Intent(Live4Preview.this,
									DeviceList.class);
							IsinPlayerView = false;

							StreamData.getChannel = -2;
							startActivityForResult(DeviceListview,
									RESULT_MangerDeviceList);

							return true;
						}
					}

					// The new selection gets fourview_1 and the other frames fourview_0, except
					// frames whose animation is running.
					CurrentSelectPlayer = i;

					if (paneAnimation[i] != null) {
						if (paneAnimation[i].isRunning() == false) {
							ImageLinearLayout[i]
									.setBackgroundResource(R.drawable.fourview_1);
						}
					} else {
						ImageLinearLayout[i]
								.setBackgroundResource(R.drawable.fourview_1);
					}

					for (int j = 0; j < 4; j++) {
						if (i != j) {
							if (paneAnimation[j] != null) {
								if (paneAnimation[j].isRunning() == false) {
									ImageLinearLayout[j]
											.setBackgroundResource(R.drawable.fourview_0);
								}
							} else {
								ImageLinearLayout[j]
										.setBackgroundResource(R.drawable.fourview_0);
							}
						}
					}

					if (mTitle != null) {
						mTitle.setText(Player_Title[CurrentSelectPlayer]);
					}

					if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {
						mRecord.setBackgroundResource(R.drawable.devicelist_bt_1);
					} else {
						mRecord.setBackgroundResource(R.drawable.devicelist_bt_0);
					}

					// The channel buttons switch to the group that holds the newly selected pane's
					// channel, with its button green.
					mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer]/ ChannelNumEveryGroup;
					for (int j = 0; j < ChannelNumEveryGroup; j++) {

						mCHChanel[j].setText(String.valueOf(mGroupNbr[CurrentSelectPlayer]
										* ChannelNumEveryGroup + j + 1));
						mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
							
						if (mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]/ ChannelNumEveryGroup) {
							if (j == (Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup)) {
								mCHChanel[j].setBackgroundResource(R.drawable.ch_new1);
								mCHChanel[j].setTextColor(getResources().getColor(R.color.green));
								mTitle.setText(Player_Title[CurrentSelectPlayer]);
							} else {
								mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
							}
						} else {
							mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
						}

					}

					// 双击切换单画面/四画面
					if (whichView == CurrentSelectPlayer) {
						count++;
					} else {
						count = 1;
						firClick = 0;
						secClick = 0;
					}

					whichView = CurrentSelectPlayer;

					if (count == 1) {
						firClick = System.currentTimeMillis();
					} else if (count >= 2) {
						secClick = System.currentTimeMillis();
						if (secClick - firClick < 800) {
							// Starts true and turns false when another pane is already hidden,
							// which means one-pane mode is showing and this double tap must
							// restore all four.
							boolean toOnePane = true;
							for (int j = 0; j < 4; j++) {
								if (mImageView[j] != arg0
										&& mImageView[j].getVisibility() == View.GONE) {
									toOnePane = false;
									break;
								}
							}
							// For a playing pane, every other pane flips visibility and the row
							// without the tapped pane is hidden. Going to one pane dims the other
							// frames with fourview_2; going back shows both rows.
							if (GetPlayerState(CurrentSelectPlayer) == 1) {
								for (int j = 0; j < 4; j++) {
									if (mImageView[j] != arg0) {
										if (mImageView[j].getVisibility() == View.GONE) {
											toOnePane = false;
											mImageView[j].setVisibility(View.VISIBLE);
											ImageLinearLayout[j].setVisibility(View.VISIBLE);
										} else {
											mImageView[j].setVisibility(View.GONE);
											ImageLinearLayout[j].setVisibility(View.GONE);
										}
									} else {
										if (j < 2) {
											LinearLayout_Group[1].setVisibility(View.GONE);
										} else {
											LinearLayout_Group[0].setVisibility(View.GONE);
										}
									}
								}
								if (toOnePane) {
									for (int j = 0; j < 4; j++) {
										if (j != CurrentSelectPlayer) {
											ImageLinearLayout[j].setBackgroundResource(R.drawable.fourview_2);
										} else {
											ImageLinearLayout[j].setBackgroundResource(R.drawable.fourview_1);
										}
									}
								} else {
									LinearLayout_Group[0].setVisibility(View.VISIBLE);
									LinearLayout_Group[1].setVisibility(View.VISIBLE);
								}
							} else {
								// For a pane that is not playing, a double tap only leaves
								// one-pane mode. In four-pane mode it opens DeviceList instead.
								if (toOnePane == false) {
									for (int j = 0; j < 4; j++) {
										if (mImageView[j] != arg0) {
											if (mImageView[j].getVisibility() == View.GONE) {
												toOnePane = false;
												mImageView[j].setVisibility(View.VISIBLE);
												ImageLinearLayout[j].setVisibility(View.VISIBLE);
											} else {
												mImageView[j].setVisibility(View.GONE);
												ImageLinearLayout[j].setVisibility(View.GONE);
											}
										} else {
											if (j < 2) {
												LinearLayout_Group[1].setVisibility(View.GONE);
											} else {
												LinearLayout_Group[0].setVisibility(View.GONE);
											}
										}
									}
									if (toOnePane) {
										ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_2);
									} else {
										LinearLayout_Group[0].setVisibility(View.VISIBLE);
										LinearLayout_Group[1].setVisibility(View.VISIBLE);
									}
								} else {
									Intent DeviceListview = new Intent(Live4Preview.this,
											DeviceList.class);
									IsinPlayerView = false;

									StreamData.getChannel = -2;
									startActivityForResult(DeviceListview,
											RESULT_MangerDeviceList);
								}
							}

							count = 0;
							firClick = 0;
							secClick = 0;
						} else {
							count = 1;
							firClick = secClick;
							secClick = 0;
						}
					}

					break;
				}
			}
		}

		// Read after the pane block above, which may have changed CurrentSelectPlayer.
		int ret = GetPlayerState(CurrentSelectPlayer);
		for (int i = 0; i < ChannelNumEveryGroup; i++) {
			if (arg0 == mCHChanel[i]) {
				// The group offset gives the absolute channel. Button 2 in group 1 is channel 10,
				// labelled 11.
				int SelectChanel = i
						+ mGroupNbr[CurrentSelectPlayer]
						* ChannelNumEveryGroup;
				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {// 录像中无法切换通道请关闭录像再切换通道

						Toast.makeText(this, R.string.warnChange, 500)
								.show();
					} else {

						System.out.println("切换通道");

						// A pane with no address opens DeviceList instead of switching channel.
						if (CurrentRecord[CurrentSelectPlayer].Address.length() < 1) {
							Intent DeviceListview = new Intent(Live4Preview.this,
									DeviceList.class);
							IsinPlayerView = false;

							StreamData.getChannel = -2;
							startActivityForResult(DeviceListview,RESULT_MangerDeviceList);
							return true;
						}

						// A new channel always replays the pane. The same channel replays only
						// when the pane is not already in state 1.
						if (Player_Chanel[CurrentSelectPlayer] != SelectChanel) {// 切换到不同通道

							Player_Chanel[CurrentSelectPlayer] = SelectChanel;
							CurrentRecord[CurrentSelectPlayer].CurrentC = String.valueOf(Player_Chanel[CurrentSelectPlayer]);
							mPlayerCore[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer],mImageView[CurrentSelectPlayer]);

						} else {

							
							Player_Chanel[CurrentSelectPlayer] = SelectChanel;
							CurrentRecord[CurrentSelectPlayer].CurrentC = String.valueOf(Player_Chanel[CurrentSelectPlayer]);

							if (ret != 1) {
								mPlayerCore[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer],mImageView[CurrentSelectPlayer]);
							}

						}

						mCHChanel[i].setBackgroundResource(R.drawable.ch_new1);
						mCHChanel[i].setTextColor(getResources().getColor(R.color.green));
						handled = channelSwitched = true;

						for (int j = 0; j < ChannelNumEveryGroup; j++) {
							if (j != i) {
								mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
								mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
							}
						}
					}
					break;
				}
				break;
			}
		}

		if (ret == 1) {
			for (int i = 0; i < 10; i++) {
				if (arg0 == mCHPtz[i]) {
					// Press sends the command for that button with StreamData.ptzStep. Release
					// sends MD_STOP, so the camera moves only while the button is held.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mPlayerCore[CurrentSelectPlayer].SetPtzEx(PTZ_List[i], StreamData.ptzStep);
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {

							e.printStackTrace();
						}
						Log.w("test", "ptzcode is " + PTZ_List[i]);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_STOP, StreamData.ptzStep);
						Log.w("test", "STOP");
					}
					break;
				}
			}
		}

		// handled is true only after a channel button switch; otherwise it is false, so the touched
		// view still gets its own handling.
		return handled;
	}// onTouch

	private boolean isPolling;

	/**
	 * A pane without a player reports 0.
	 */
	public int GetPlayerState(int i) {

		return (mPlayerCore[i] != null ? mPlayerCore[i].GetPlayerState() : 0);
	}

	/**
	 * Runs on its own thread for the life of the screen. Every 500 ms it posts one message per
	 * pane, with what holding the player state and arg1 the pane index 0–3, so all view changes
	 * happen in myhandler on the UI thread. Polling pauses while IsinPlayerView is false and ends
	 * when Close(true) clears isPolling. Any exception also ends the loop for good.
	 */
	public void GetPlayerStateThread() {
		try {
			Log.i("GetPlayerStateThread first", "player statu is:");

			while (isPolling) {

				if (IsinPlayerView) {
					for (int i = 0; i < 4; i++) {
						int ret = GetPlayerState(i);

						Log.i("GetPlayerStateThread", "player statu is:" + ret);
						// A new Message is built per send, since a Message handed to a Handler
						// belongs to its queue and cannot be sent again.
						Message message = new Message();
						message.what = ret;
						message.arg1 = i;
						myhandler.sendMessage(message);
					}
				}
				Thread.sleep(500);
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * In landscape, every control strip is hidden, leaving only the video panes. Any other
	 * orientation shows them again.
	 */
	public void onConfigurationChanged(Configuration newConfig) {

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			StatuLinear.setVisibility(View.GONE);

			if (rlTitle != null) {
				rlTitle.setVisibility(View.GONE);
			}

			if (llChannelPanel != null) {
				llChannelPanel.setVisibility(View.GONE);
			}
		
			if (mPlayLinear != null) {
				mPlayLinear.setVisibility(View.GONE);
			}


			if (rlPannel != null) {
				rlPannel.setVisibility(View.GONE);
			}
			
			if (playerone != null) {
				playerone.setVisibility(View.GONE);
			}
		} else {

			StatuLinear.setVisibility(View.VISIBLE);
			if (rlTitle != null) {
				rlTitle.setVisibility(View.VISIBLE);
			}

			if (llChannelPanel != null) {
				llChannelPanel.setVisibility(View.VISIBLE);
			}
	

			if (mPlayLinear != null) {
				mPlayLinear.setVisibility(View.VISIBLE);
			}


			if (rlPannel != null) {
				rlPannel.setVisibility(View.VISIBLE);
			}

			if (playerone != null) {
				playerone.setVisibility(View.VISIBLE);
			}

		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Back opens the exit dialog and consumes the key. Every other key falls through to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			ExitDialog();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Message dialog with the standard title. OK only dismisses it.
	 */
	private void openOptionsDialog(String MessageTip) {

		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.message))
				.setMessage(MessageTip)
				.setPositiveButton(getResources().getString(R.string.Okao),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
	}

	/**
	 * Same dialog with a caller-supplied title; the alarm button uses it.
	 */
	private void openOptionsDialog(String title, String MessageTip) {

		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(MessageTip)
				.setPositiveButton(getResources().getString(R.string.Okao),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
	}

	/**
	 * Confirming this dialog kills the app's process.
	 */
	private void openOptionsDialogExit(String MessageTip) {

		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.message))
				.setMessage(MessageTip)
				.setPositiveButton(getResources().getString(R.string.Okao),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								android.os.Process.killProcess(
										android.os.Process.myPid());

							}
						}).show();
	}

	/**
	 * Saves the four CurrentRecord entries as the playback list, which onCreate restores when it
	 * holds exactly four. With realquit, polling stops, recordings and players are stopped, and
	 * the activity finishes and kills its process.
	 */
	public void Close(boolean realquit) {

		StreamData.myPlaybacksRecList.clear();
		for (int i = 0; i < 4; i++) {
			StreamData.myPlaybacksRecList.add(i, CurrentRecord[i]);
		}
		SaveRecord.saveRecordXml(StreamData.PlaybacksXmlname,
				StreamData.myPlaybacksRecList);

		if (realquit) {
			isPolling = false;
		}
		for (int i = 0; i < 4; i++) {
			if (mPlayerCore[i].GetPlayerState() == 1) {

				if (mPlayerCore[i].GetIsSnapVideo()) {

					// Stops recording on every pane that has an isrecord flag set, not only pane
					// i.
					stopRecord(true);
				}
				mPlayerCore[i].Stop();
			}
		}
		saveFavoriteRecord();

		// Stops all four players again on a separate thread, including panes that were not in
		// state 1.
		Thread ThreadStop = new Thread(new Runnable() {
			public synchronized void run() {

				for (int i = 0; i < 4; i++) {
					mPlayerCore[i].Stop();
				}

			}
		});

		ThreadStop.start();

		if (realquit) {
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());

		}
	}

	/**
	 * OK closes the app through Close(true). Cancel has no listener and only dismisses the dialog.
	 */
	protected void ExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.ExitMessage));
		builder.setTitle(getResources().getString(R.string.message));
		builder.setPositiveButton(
				getResources().getString(R.string.Okao),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Close(true);
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.Cancel),
				null);
		builder.create().show();
	}

	private void saveFavoriteRecord() {

	}

	/**
	 * Android wake locks are reference-counted by default, so each acquire here must be matched by
	 * the release in onPause.
	 */
	protected void onResume() {
		super.onResume();

		if (wakeLock != null) {
			wakeLock.acquire();
		}
	}

	protected void onPause() {
		super.onPause();

		if (wakeLock != null) {
			wakeLock.release();

		}
	}

	/**
	 * Schedules ptzcmd as the message what, at once and then every 150 ms. It acts only while the
	 * selected pane reports state 1 and no timer exists, so repeated calls do not stack timers.
	 * stopPtzTimer cancels it.
	 */
	private void startPtzTimer(final int ptzcmd) {
		if (GetPlayerState(this.CurrentSelectPlayer) == 1) {
			TimerTask tt = new TimerTask() {
				public void run() {
					Message message = new Message();
					message.what = ptzcmd;
					Log.w("Test", "!!!!!!!" + message.what);
					ptzhandler.sendMessage(message);
				}
			};

			if (ptzTimer == null) {
				ptzTimer = new Timer(true);
				ptzTimer.schedule(tt, 0, 150);
			}
		}
	}

	private void stopPtzTimer() {
		if (ptzTimer != null) {
			ptzTimer.cancel();
			ptzTimer = null;
		}
	}

	/**
	 * Fades llCloudPanel in while scaling it from 0 to full size about its centre over 400 ms. The
	 * overshoot interpolator with tension 6 makes it bounce past full size.
	 */
	public void animationshow() {
		alphaAnimation = new AlphaAnimation(0, 1);
		scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		OvershootInterpolator inter = new OvershootInterpolator(6);
		scaleAnimation.setInterpolator(inter);
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setDuration(400);
		llCloudPanel.startAnimation(animationSet);
	}

	/**
	 * The reverse of animationshow: fades llCloudPanel out and shrinks it to its centre over 400
	 * ms.
	 */
	public void animationmiss() {
		alphaAnimation = new AlphaAnimation(1, 0);
		scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		animationSet2.addAnimation(alphaAnimation);
		animationSet2.addAnimation(scaleAnimation);
		animationSet2.setDuration(400);
		llCloudPanel.startAnimation(animationSet2);
	}

	/**
	 * Moves the selected pane's buttons to the next group and wraps around: with GroupNum 3, group
	 * 2 goes to 0. A single group stays at 0. If the stored group is not below GroupNum, no index
	 * matches and nothing changes.
	 */
	public void change() {
		for (int i = 0; i < GroupNum[CurrentSelectPlayer]; i++) {
			if (GroupNum[CurrentSelectPlayer] == 1) {
				mGroupNbr[CurrentSelectPlayer] = 0;
			}
			if (i == mGroupNbr[CurrentSelectPlayer]) {
				mGroupNbr[CurrentSelectPlayer] = (mGroupNbr[CurrentSelectPlayer] + 1)
						% GroupNum[CurrentSelectPlayer];
				if (mGroupNbr[CurrentSelectPlayer] > GroupNum[CurrentSelectPlayer] - 1) {
					mGroupNbr[CurrentSelectPlayer] = 0;
				}
				for (int j = 0; j < ChannelNumEveryGroup; j++) {
					mCHChanel[j].setText(String
							.valueOf(mGroupNbr[CurrentSelectPlayer]
									* ChannelNumEveryGroup + j + 1));
					mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
					mCHChanel[j].setTextColor(getResources().getColor(
							R.color.white));
					if (mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]
							/ ChannelNumEveryGroup) {
						if (j == (Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup)) {
							mCHChanel[j]
									.setBackgroundResource(R.drawable.ch_new1);
							mCHChanel[j].setTextColor(getResources().getColor(
									R.color.green));
							mTitle.setText(Player_Title[CurrentSelectPlayer]);
						} else {
							mCHChanel[j].setTextColor(getResources().getColor(
									R.color.white));
						}
					} else {
						mCHChanel[j].setTextColor(getResources().getColor(
								R.color.white));
					}
				}
				break;
			} else {
				continue;
			}
		}

	}

	/**
	 * Applies the connection in StreamData to the selected pane: title, channel count, groups,
	 * buttons, player parameters and CurrentRecord. It then plays and sets the marker to -1. An
	 * empty StreamData field returns without changes, and exceptions are swallowed.
	 */
	public void getChannel(int channel) {
		System.out.println(CurrentSelectPlayer+"穿過的值"+CurrentSelectPlayer);
		try {
			IsinPlayerView = true;
			if ((StreamData.SHOWNAME.equals("")) || (StreamData.ADDRESS.equals(""))
					|| (StreamData.PORT.equals(""))
					|| (StreamData.MaxChannel.equals(""))) {
				return;
			}
			Player_Title[CurrentSelectPlayer] = StreamData.SHOWNAME;
			if (mTitle != null) {
				mTitle.setText(Player_Title[CurrentSelectPlayer]);
			}
			ChannelNum[CurrentSelectPlayer] = Integer
					.parseInt(StreamData.MaxChannel);
			GroupNum[CurrentSelectPlayer] = ChannelNum[CurrentSelectPlayer] / ChannelNumEveryGroup;
			if (ChannelNum[CurrentSelectPlayer] % ChannelNumEveryGroup != 0) {
				GroupNum[CurrentSelectPlayer]++;
			}
			Player_Chanel[CurrentSelectPlayer] = StreamData.CurrentChannel;
			mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup;
			for (int j = 0; j < ChannelNumEveryGroup; j++) {
				mCHChanel[j]
						.setText(String.valueOf(mGroupNbr[CurrentSelectPlayer]
								* ChannelNumEveryGroup + j + 1));
				mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
				mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
				if (mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]
						/ ChannelNumEveryGroup) {
					if (j == (Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup)) {
						mCHChanel[j].setTextColor(getResources().getColor(R.color.green));
						mCHChanel[j].setBackgroundResource(R.drawable.ch_new1);
						mTitle.setText(Player_Title[CurrentSelectPlayer]);
					}else{
						mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
					}
				}else{
					mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
				}
			}
			mPlayerCore[CurrentSelectPlayer].InitParam(StreamData.ADDRESS,
					Integer.parseInt(StreamData.PORT), StreamData.USERID,
					StreamData.PASSWORD, StreamData.MediaStreamType);
			CurrentRecord[CurrentSelectPlayer].Address = StreamData.ADDRESS;
			CurrentRecord[CurrentSelectPlayer].Port = StreamData.PORT;
			CurrentRecord[CurrentSelectPlayer].UserName = StreamData.USERID;
			CurrentRecord[CurrentSelectPlayer].Password = StreamData.PASSWORD;
			CurrentRecord[CurrentSelectPlayer].ShowName = StreamData.SHOWNAME;
			CurrentRecord[CurrentSelectPlayer].CurrentC = String.valueOf(Player_Chanel[CurrentSelectPlayer]);
			CurrentRecord[CurrentSelectPlayer].MaxChannel = String.valueOf(ChannelNum[CurrentSelectPlayer]);
			System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@"+StreamData.ADDRESS);
			mPlayerCore[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer],mImageView[CurrentSelectPlayer]);
			StreamData.getChannel = -1;
		} catch (Exception e) {
		}

	}

	/**
	 * Affects the selected pane only. The toast names the save location from Config.ReadyVideo.
	 */
	private void stopRecord() {
		mPlayerCore[CurrentSelectPlayer].SetSnapVideo(false);

		isrecord[CurrentSelectPlayer] = false;
		tvREC[CurrentSelectPlayer].setVisibility(View.GONE);
		mRecord.setBackgroundResource(R.drawable.devicelist_bt_0);
		Toast.makeText(Live4Preview.this,getString(R.string.saverecords) + Config.ReadyVideo, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Ends recording on every pane whose isrecord flag is set, each with its own toast.
	 */
	private void stopRecord(boolean isClose) {
		for (int i = 0; i < isrecord.length; i++) {
			if (isrecord[i]) {
				System.out.println("MplayerCore{i}isRecord是真"+isrecord[i]+"得到相对应得I"+i);
				mPlayerCore[i].SetSnapVideo(false);
				isrecord[i] = false;

				tvREC[i].setVisibility(View.GONE);
				mRecord.setBackgroundResource(R.drawable.devicelist_bt_0);
				Toast.makeText(Live4Preview.this,getString(R.string.saverecords) + Config.ReadyVideo,Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * The video directory must exist first. Recording then starts only on the selected pane, only
	 * while it reports state 1, and only if it is not already recording.
	 */
	private void startRecord() {

		if (!LocalFile.CreateDirectory(Config.UserVideoDir)) {
			Toast.makeText(Live4Preview.this, R.string.failrecords,	Toast.LENGTH_SHORT).show();
			return;
		}
		
		if ((mPlayerCore[CurrentSelectPlayer] == null)||(mPlayerCore[CurrentSelectPlayer].GetPlayerState() != 1)|| mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {
			Toast.makeText(Live4Preview.this, R.string.only_play_record,Toast.LENGTH_SHORT).show();
			return;
		}
		
		for (int i=0;i<Player_Chanel.length;i++) {
			if (i == this.CurrentSelectPlayer) {
				mPlayerCore[i].SetSnapVideo(true);
				System.out.println("录像中！！！！！！！！！！！！"+i+"当前的"+CurrentSelectPlayer);
				isrecord[i] = true;
				
				Toast.makeText(Live4Preview.this, R.string.start_record,Toast.LENGTH_SHORT).show();
				mRecord.setBackgroundResource(R.drawable.devicelist_bt_1);
			}
		}
	}

	/**
	 * When IMEILicense is on, IsHavPay becomes true only if the device ID matches an entry in
	 * SupportPhoneImei. The three XML paths are then built under the app's private data directory,
	 * and the version name is read; if the package is not found, the previous value stays.
	 */
	private void initAppData() {
		if (IMEILicense) {
			TelephonyManager mTelephonyMgr = (TelephonyManager) Live4Preview.this.getSystemService(Context.TELEPHONY_SERVICE);
			String IMSI = mTelephonyMgr.getDeviceId();

			boolean Bfound = false;
			for (int i = 0; i < SupportPhoneImei.length; i++) {
				if ((IMSI != null) && (IMSI.equals(SupportPhoneImei[i]))) {

					IsHavPay = true;
					Log.e("11111111111111111", "已经付款用户");
					Bfound = true;
					break;
				}
			}
			if (!Bfound) {
				IsHavPay = false;
			}
		}

		StreamData.ConfigXmlname = "//data//data//" + getPackageName() + "//"+ StreamData.ConfigXmlname_1;
		StreamData.RecordXmlname = "//data//data//" + getPackageName() + "//"+ StreamData.RecordXmlname_1;
		StreamData.PlaybacksXmlname = "//data//data//" + getPackageName()+ "//" + StreamData.PlaybacksXmlname_1;

		PackageInfo pinfo = null;
		try {
			pinfo = Live4Preview.this.getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_CONFIGURATIONS);
			StreamData.versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		initMyRecList();
	}

	/**
	 * Must run after initAppData has built the paths. Both lists are replaced from their files.
	 */
	private void initMyRecList() {
		StreamData.myHistoryRecList = ReadRecord.readHistoryRecord(
				StreamData.RecordXmlname);
		StreamData.myPlaybacksRecList = ReadRecord.readHistoryRecord(
				StreamData.PlaybacksXmlname);
	}

	/**
	 * Shows each pane's REC label from its isrecord flag rather than from the player.
	 */
	public void showREC() {
		for (int i = 0; i < tvREC.length; i++) {
			if (isrecord[i]) {
				tvREC[i].setVisibility(View.VISIBLE);
			} else {
				tvREC[i].setVisibility(View.GONE);
			}
		}

	}
}
