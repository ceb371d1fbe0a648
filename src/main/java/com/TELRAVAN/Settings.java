/*
 * Lets the user add a device record or view and edit an existing one, then checks the entries and
 * stores them in StreamData's lists, which SaveRecord writes to XML. The intent extra "Param"
 * picks the mode: -1 means a new entry, and any other value is the index in
 * StreamData.myHistoryRecList of the record being edited. save() holds all validation and storage.
 * The button listeners are swapped as the screen moves between its read-only and editing states.
 */
package com.TELRAVAN;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.TELRAVAN.Device.Record;
import com.TELRAVAN.Device.SaveRecord;

public class Settings extends Activity {

	/**
	 * Set in setViews. -1 means a new record; otherwise it is the history-list index that save()
	 * updates in place and skips in its duplicate checks.
	 */
	public int Param;
	private Button BtnOk, BtnCancel, BtnEdit;
	private EditText mAddressET, mPortET, mUserIDET, mPasswordET,
			mShowNameET, mMaxChannelET;

	/**
	 * Working copies of the entries. readSettings fills them from StreamData, and save()
	 * overwrites them with the field text whether or not its checks then pass.
	 */
	public String mAddress, mPort, mUserID, mPassword, mShowName,
			mMaxChannel;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		initViews();
	}

	private void initViews() {
		mAddressET = (EditText) findViewById(R.id.address);
		mPortET = (EditText) findViewById(R.id.port);
		mUserIDET = (EditText) findViewById(R.id.userid);
		mPasswordET = (EditText) findViewById(R.id.password);
		mShowNameET = (EditText) findViewById(R.id.descriptions);
		mMaxChannelET = (EditText) findViewById(R.id.maxchannel);

		// Runs before setViews so that in edit mode setSettings has the current device's values to
		// show. In new mode the values are read but never put into the fields.
		readSettings();

		BtnEdit = (Button) findViewById(R.id.edit);
		BtnCancel = (Button) findViewById(R.id.Cancel);
		BtnOk = (Button) findViewById(R.id.back);
		setViews();
	}

	private void readSettings() {
		mAddress = StreamData.ADDRESS;
		mPort = StreamData.PORT;
		mUserID = StreamData.USERID;
		mPassword = StreamData.PASSWORD;
		mShowName = StreamData.SHOWNAME;
		mMaxChannel = StreamData.MaxChannel;
	}

	private void setSettings() {
		mAddressET.setText(mAddress);
		mPortET.setText(mPort);
		mUserIDET.setText(mUserID);
		mPasswordET.setText(mPassword);
		mShowNameET.setText(mShowName);
		mMaxChannelET.setText(mMaxChannel);
	}

	private void setViews() {
		Param = getIntent().getIntExtra("Param", -1);

		// With no extra, the screen opens for a new device: the fields stay editable and Ok saves
		// and closes. Otherwise the current device is shown read-only, with only Edit and Cancel
		// offered.
		if(Param == -1){
			BtnEdit.setVisibility(View.GONE);
			BtnOk.setVisibility(View.VISIBLE);
		}else{
			BtnEdit.setVisibility(View.VISIBLE);
			BtnOk.setVisibility(View.GONE);
			setSettings();
			setEditReadOnly();
		}
		// Edit switches to editing. Ok gets ReadWriteListener in place of the save-and-close
		// listener set below, so a successful save keeps the screen open and makes it read-only
		// again.
		BtnEdit.setOnClickListener( new Button.OnClickListener() {

			public void onClick(View v) {
				setEditReadWrite();
				BtnEdit.setVisibility(View.GONE);
				// In edit mode, Cancel puts the fields back from the saved device in StreamData, as a
				// refused save has already overwritten the m* values, and goes read-only. It then
				// rearms Cancel to close the screen.
				BtnCancel.setOnClickListener(new Button.OnClickListener()
				{
					public void onClick(View v) {
						readSettings();
						setSettings();
						setEditReadOnly();
						BtnEdit.setVisibility(View.VISIBLE);
						BtnCancel.setOnClickListener(new CancelListener());
						BtnOk.setVisibility(View.GONE);
	    			}
				});
				BtnOk.setVisibility(View.VISIBLE);
				BtnOk.setOnClickListener(new ReadWriteListener());
			}
		});

		BtnOk.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {

				if (save()) { // 判断保存数据是否合法
					finish();
				}
			}
		});

		BtnCancel.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Back closes the screen and reports the key as handled, dropping any unsaved edits. Other
	 * keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			default:
				flag = super.onKeyDown(keyCode, event);
				break;
        }
		return flag;
	}

	/**
	 * Turns off the cursor and both kinds of focus on all six fields, so their text stays visible
	 * but can't be typed into.
	 */
	private void setEditReadOnly() {
		mAddressET.setCursorVisible(false);
		mAddressET.setFocusable(false);
		mAddressET.setFocusableInTouchMode(false);

		mPortET.setCursorVisible(false);
		mPortET.setFocusable(false);
		mPortET.setFocusableInTouchMode(false);

		mUserIDET.setCursorVisible(false);
		mUserIDET.setFocusable(false);
		mUserIDET.setFocusableInTouchMode(false);

		mPasswordET.setCursorVisible(false);
		mPasswordET.setFocusable(false);
		mPasswordET.setFocusableInTouchMode(false);

		mShowNameET.setCursorVisible(false);
		mShowNameET.setFocusable(false);
		mShowNameET.setFocusableInTouchMode(false);
		
		mMaxChannelET.setCursorVisible(false);
		mMaxChannelET.setFocusable(false);
		mMaxChannelET.setFocusableInTouchMode(false);
		
	}

	/**
	 * Undoes setEditReadOnly for the same six fields, then puts focus on the name field.
	 */
	private void setEditReadWrite() {

		mAddressET.setCursorVisible(true);
		mAddressET.setFocusable(true);
		mAddressET.setFocusableInTouchMode(true);

		mPortET.setCursorVisible(true);
		mPortET.setFocusable(true);
		mPortET.setFocusableInTouchMode(true);

		mUserIDET.setCursorVisible(true);
		mUserIDET.setFocusable(true);
		mUserIDET.setFocusableInTouchMode(true);
		
		mPasswordET.setCursorVisible(true);
		mPasswordET.setFocusable(true);
		mPasswordET.setFocusableInTouchMode(true);

		mShowNameET.setCursorVisible(true);
		mShowNameET.setFocusable(true);
		mShowNameET.setFocusableInTouchMode(true);
		
		mMaxChannelET.setCursorVisible(true);
		mMaxChannelET.setFocusable(true);
		mMaxChannelET.setFocusableInTouchMode(true);

		mShowNameET.requestFocus();	
	}

	class CancelListener implements View.OnClickListener {

		public void onClick(View v) {
			try {
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Ok's handler while an existing record is being edited. A failed save() leaves the fields
	 * editable with its dialog shown. A successful one shows Edit, hides Ok, rearms Cancel to
	 * close the screen and locks the fields.
	 */
	class ReadWriteListener implements View.OnClickListener {
		public void onClick(View v) {
			System.out.println("here");
			if (save()) { // 判断保存数据是否合法
				BtnEdit.setVisibility(View.VISIBLE);
				BtnCancel.setOnClickListener(new CancelListener());
				BtnOk.setVisibility(View.GONE);
				setEditReadOnly();
			} 

		}

	}

	/**
	 * Copies the edited fields into every playback record whose address and port, or whose name,
	 * equal the new values. A record whose name and address or port both changed is not matched.
	 */
	public void SynPlaybacksList() {		//同步列表
		Record tmprecord;
		for(int i = 0; i < StreamData.myPlaybacksRecList.size();i++){
			tmprecord = StreamData.myPlaybacksRecList.get(i);
			// Reads the field text directly rather than the m* values, so the name, user and
			// password are stored trimmed here, while save() keeps them untrimmed in the history
			// record.
			if((tmprecord.Address.equals(mAddressET.getText().toString().trim())
					&& tmprecord.Port.equals(mPortET.getText().toString().trim()))||
					tmprecord.ShowName.equals(mShowNameET.getText().toString().trim())){
				tmprecord.ShowName = mShowNameET.getText().toString().trim();
				tmprecord.Address = mAddressET.getText().toString().trim();
				tmprecord.Port	= mPortET.getText().toString().trim();
				tmprecord.UserName = mUserIDET.getText().toString().trim();
				tmprecord.Password = mPasswordET.getText().toString().trim();
				tmprecord.MaxChannel = mMaxChannelET.getText().toString().trim();
				System.out.println("同步历史记录:"+ tmprecord.Address);
			}			
		}
	}

	/**
	 * Checks the port, then the name, then the channel count, then uniqueness in the history list.
	 * It stops at the first failure with a dialog and returns false; on success it stores the
	 * record, writes the XML and returns true.
	 */
	private boolean save() {
		Record tmprecord;
		mAddress = mAddressET.getText().toString().trim();
		mPort = mPortET.getText().toString().trim();
		mUserID = mUserIDET.getText().toString();
		mPassword = mPasswordET.getText().toString();
		mShowName = mShowNameET.getText().toString();
		mMaxChannel = mMaxChannelET.getText().toString().trim();

		// The port must be non-empty and parse as an int. " 8000 " passes after trimming; "80a"
		// throws and reaches the catch, which shows the same message.
		try {
			if (mPort.length() == 0) {
				openOptionsDialog(this
						.getString(R.string.SettingPortErro));// 端口不能为空
				mPortET.requestFocus();
				return false;
			}
			Integer.parseInt(mPort);
		} catch (Exception e) {
			e.printStackTrace();
			openOptionsDialog(this.getString(R.string.SettingPortErro));
			mPortET.requestFocus();
			return false;
		}
		System.out.println(mAddress);
		// The name is checked after trimming, so input of only spaces fails, but the untrimmed
		// text is what gets stored.
		if (mShowName.trim().length() == 0) { // 输入名字
			openOptionsDialog(this
					.getString(R.string.SettingTitleErro));
			mShowNameET.requestFocus();
			return false;

		}else if (mPort.length() == 0) {
			openOptionsDialog(this
					.getString(R.string.SettingPortErro));// 端口不能为空
			mPortET.requestFocus();
			return false;
		}else if (mMaxChannel.length() == 0) {
			openOptionsDialog(this
					.getString(R.string.SettingMaxChannelErro));// 最大通道数不能为空
			mMaxChannelET.requestFocus();
			return false;
		}else{
			// The channel count must be an integer from 1 to 32. "40" gets the too-large message
			// and "0" the too-small one. "abc" throws and gets the general message without moving
			// focus.
			try {
				if(Integer.parseInt(mMaxChannel)>32){
					openOptionsDialog(this
							.getString(R.string.SettingMaxChannelErro1));// 最大通道数不能超过32
					mMaxChannelET.requestFocus();
					return false;
				}else if(Integer.parseInt(mMaxChannel)<1){
					openOptionsDialog(this
							.getString(R.string.SettingMaxChannelErro2));// 最大通道数不能小于1
					mMaxChannelET.requestFocus();
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				openOptionsDialog(this
						.getString(R.string.SettingMaxChannelErro));
				return false;				
			} 
			
			// For a new record, an entry with the same address and port, or with the same name,
			// blocks the save. Entries are checked in list order, so the first clash decides the
			// message; a clash on both shows the address dialog plus a toast.
			if (Param == -1) {
				for (int i = 0; i < StreamData.myHistoryRecList.size(); i++) {
					tmprecord = StreamData.myHistoryRecList.get(i);
					if (tmprecord.Address.equals(mAddress)
							&& tmprecord.Port.equals(mPort)) {
						openOptionsDialog(this
								.getString(R.string.SettingAdddressHad));// 地址已经被使用
						if(tmprecord.ShowName.equals(mShowName)){
							Toast.makeText(this, R.string.Settingwarn, 500).show();
							mShowNameET.requestFocus();
							return false;
						}
						return false;
					}
					if (tmprecord.ShowName.equals(mShowName)) {
						openOptionsDialog(this
								.getString(R.string.SettingExistErro));// 名字已经被使用
						mShowNameET.requestFocus();
						return false;
					}
				}
				// The first argument is the list size before insertion. The record goes to the
				// front of the list, and the whole list is written to RecordXmlname.
				Record record = new Record(StreamData.myHistoryRecList.size(),
						mAddress, mPort, mShowName, mUserID, mPassword,
						mMaxChannel,"0");
				StreamData.myHistoryRecList.add(0, record);
				SaveRecord.saveRecordXml(StreamData.RecordXmlname,
						StreamData.myHistoryRecList);
			} else {
				// Editing uses the same duplicate rules but skips index Param, so the record
				// doesn't clash with its own old values. With Param 2, for example, changing only
				// the user name passes.
				for (int i = 0; i < StreamData.myHistoryRecList.size(); i++) {
					tmprecord = StreamData.myHistoryRecList.get(i);
					if (tmprecord.Address.equals(mAddress)
							&& tmprecord.Port.equals(mPort) && i != Param ) {
						openOptionsDialog(this
								.getString(R.string.SettingAdddressHad));// 地址已经被使用
						if(tmprecord.ShowName.equals(mShowName)){
							Toast.makeText(this, R.string.Settingwarn, 500).show();
							mShowNameET.requestFocus();
							return false;
						}
						return false;
					} else if (tmprecord.ShowName.equals(mShowName) && i != Param) {
						openOptionsDialog(this
								.getString(R.string.SettingExistErro));// 名字已经被使用
						mShowNameET.requestFocus();
						return false;
					}
				}

				// The record is removed, updated and re-added at the same index, so its place in
				// the list is kept.
				tmprecord = StreamData.myHistoryRecList.get(Param);
				StreamData.myHistoryRecList.remove(Param);

				tmprecord.ShowName = mShowName;
				tmprecord.Address = mAddress;
				tmprecord.Port = mPort;
				tmprecord.UserName = mUserID;
				tmprecord.Password = mPassword;
				tmprecord.MaxChannel = mMaxChannel;

				// The edited record becomes the current device, so a later readSettings, such as
				// Cancel after another edit, shows the saved values.
				StreamData.ADDRESS = mAddress;
				StreamData.PORT = mPort;
				StreamData.USERID = mUserID;
				StreamData.PASSWORD = mPassword;
				StreamData.SHOWNAME = mShowName;
				StreamData.MaxChannel = mMaxChannel;
				
				StreamData.myHistoryRecList.add(Param, tmprecord);
				SaveRecord.saveRecordXml(StreamData.RecordXmlname,
						StreamData.myHistoryRecList);
				// Playbacks are synced and written only when an existing record is edited; a new
				// record only writes the history file.
				SynPlaybacksList();//同步列表
				SaveRecord.saveRecordXml(StreamData.PlaybacksXmlname,
						StreamData.myPlaybacksRecList);		
			}

		}
		return true;
	}

	/**
	 * Shows a message dialog whose one button just closes it. show() returns at once, so the
	 * caller goes on before the user answers.
	 */
	private void openOptionsDialog(String MessageTip) { // 对话框
		new AlertDialog.Builder(this).setTitle(R.string.message)
				.setMessage(MessageTip)
				.setPositiveButton(R.string.Okao,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

}
