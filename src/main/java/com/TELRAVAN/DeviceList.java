/*
 * Shows the shared device history, StreamData.myHistoryRecList, and rewrites the History file
 * whenever a row is deleted. Every path goes through choose, which copies a row into StreamData's
 * current-device fields. Settings is started for a result and reads those fields together with its
 * "Param" extra. onActivityResult then redraws the list from the shared list. The single-choice
 * check mark is the row that Edit and Delete act on.
 */
package com.TELRAVAN;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.TELRAVAN.Device.Record;
import com.TELRAVAN.Device.SaveRecord;

/**
 * Lists StreamData.myHistoryRecList. Opened by Live4Preview, a tapped row is the selected pane's
 * device; opened from AcMain (extra "AcMain"), a tapped row opens Settings for it. A long press
 * only chooses the row that Edit and Delete act on.
 */
public class DeviceList extends Activity {
	private ListView mList;
	private DeviceAdapter adapter;
	/**
	 * Only the presence of the "AcMain" extra counts, not its value.
	 */
	private boolean fromMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devicelist);
		fromMain = getIntent().hasExtra("AcMain");

		adapter = new DeviceAdapter();
		mList = (ListView) findViewById(R.id.historylist);
		mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mList.setAdapter(adapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (fromMain) {
					openSettings(position);
				} else {
					// StreamData is left with channel 0 and isDeviceListClick set to 1 for the
					// caller. This activity sets no result data.
					choose(position);
					StreamData.CurrentChannel = 0;
					StreamData.isDeviceListClick = 1;
					finish();
				}
			}
		});
		mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				choose(position);
				// Returning true consumes the long press, so no ordinary item click follows it.
				return true;
			}
		});

		((Button) findViewById(R.id.back_devicelist)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.mAdd)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// -1 means a new device. choose is skipped, so StreamData keeps whatever device
				// was current before.
				openSettings(-1);
			}
		});
		((Button) findViewById(R.id.mEdit)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Edit does nothing until a row has been checked by a click or a long press.
				if (mList.getCheckedItemPosition() != ListView.INVALID_POSITION) {
					openSettings(mList.getCheckedItemPosition());
				}
			}
		});
		((Button) findViewById(R.id.mDel)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int position = mList.getCheckedItemPosition();
				if (position != ListView.INVALID_POSITION) {
					// Removes the row from the shared list first, then rewrites the whole History
					// file from that list. clearChoices is needed because the checked position
					// would otherwise point at the row that moved up into the removed slot.
					StreamData.myHistoryRecList.remove(position);
					SaveRecord.saveRecordXml(StreamData.RecordXmlname, StreamData.myHistoryRecList);
					mList.clearChoices();
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Makes the row StreamData's current device, which Settings shows in edit mode.
	 */
	private void choose(int position) {
		// The check mark is set first, so Edit and Delete see this row even when the call came
		// from a long press.
		mList.setItemChecked(position, true);
		Record record = StreamData.myHistoryRecList.get(position);
		StreamData.ADDRESS = record.getAd();
		StreamData.PORT = record.getPt();
		StreamData.USERID = record.getUn();
		StreamData.PASSWORD = record.getPw();
		StreamData.SHOWNAME = record.getSn();
		StreamData.MaxChannel = record.getMC();
	}

	/**
	 * param is a row index or -1. It goes to Settings as "Param", and every launch uses request
	 * code 0.
	 */
	private void openSettings(int param) {
		if (param != -1) {
			choose(param);
		}
		Intent intent = new Intent(this, Settings.class);
		intent.putExtra("Param", param);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs after every return from Settings, whatever the result code. Settings may have
		// changed the shared list, so the rows are redrawn.
		StreamData.isDeviceListClick = 0;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reads the shared list on every call, so notifyDataSetChanged is enough to show changes made
	 * elsewhere. Row ids are just positions.
	 */
	class DeviceAdapter extends BaseAdapter {
		public int getCount() {
			return StreamData.myHistoryRecList.size();
		}

		public Object getItem(int position) {
			return StreamData.myHistoryRecList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.devicelist_item, parent, false);
			}
			Record record = StreamData.myHistoryRecList.get(position);
			((TextView) convertView.findViewById(R.id.itemtitle)).setText(record.getSn());
			((TextView) convertView.findViewById(R.id.itemAddress)).setText(record.getAd() + ":" + record.getPt());
			return convertView;
		}
	}
}
