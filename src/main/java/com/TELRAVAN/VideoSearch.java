/*
 * Lets the user pick a saved device, a channel and a day, then asks SearchCore for that day's
 * recordings on a background thread and lists them. names is built from
 * StreamData.myHistoryRecList in order, so device spinner positions match list indexes. The
 * channel spinner is rebuilt whenever the device changes. The search result replaces found on the
 * UI thread, and ResultAdapter reads found directly.
 */
package com.TELRAVAN;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.TELRAVAN.Device.Record;
import com.SearchSource.SearchCore;
import com.SearchSource.TVideoFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Searches the recordings of a history device for one channel and one day. The "getChannel" extra
 * chooses the first channel shown.
 */
public class VideoSearch extends Activity {
	private Spinner spDevice, spChannel;
	private Button btnDate, btnSearch;
	private TextView tvCount;
	private ListView lvResult;
	/**
	 * Starts at the current date. Only its year, month and day are ever used.
	 */
	private final Calendar day = Calendar.getInstance();
	/**
	 * Starts empty, so the result list has zero rows before the first search. The array is only
	 * ever replaced, never changed in place.
	 */
	private TVideoFile[] found = new TVideoFile[0];
	/**
	 * The zero-based channel position to preselect, defaulting to 0.
	 */
	private int firstChannel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		firstChannel = getIntent().getIntExtra("getChannel", 0);

		spDevice = (Spinner) findViewById(R.id.spDevice);
		spChannel = (Spinner) findViewById(R.id.spChannel);
		btnDate = (Button) findViewById(R.id.btnDate);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		tvCount = (TextView) findViewById(R.id.tvCount);
		lvResult = (ListView) findViewById(R.id.lvResult);

		List<String> names = new ArrayList<String>();
		for (Record record : StreamData.myHistoryRecList) {
			names.add(record.getSn());
		}
		spDevice.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
		spDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showChannels(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// This call fills the channel spinner for the first device at once. With no devices, both
		// spinners stay empty and search returns early.
		if (!names.isEmpty()) {
			showChannels(0);
		}

		showDay();
		btnDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DatePickerDialog(VideoSearch.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
						day.set(year, month, dayOfMonth);
						showDay();
					}
				}, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search();
			}
		});
		lvResult.setAdapter(new ResultAdapter());
	}

	/** Channels 1 to the device's MaxChannel. */
	private void showChannels(int device) {
		// MaxChannel must be decimal text, or parseInt throws.
		int max = Integer.parseInt(StreamData.myHistoryRecList.get(device).getMC());
		List<String> channels = new ArrayList<String>();
		for (int i = 1; i <= max; i++) {
			channels.add(String.valueOf(i));
		}
		spChannel.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, channels));
		// Clamps the preselected position to the last channel. For example, MaxChannel 4 with
		// firstChannel 6 selects position 3, which is shown as 4.
		spChannel.setSelection(Math.min(firstChannel, max - 1));
	}

	private void showDay() {
		// Calendar months count from 0, hence the +1. MONTH 0 with day 5 ends in -01-05.
		btnDate.setText(String.format("%04d-%02d-%02d", day.get(Calendar.YEAR),
				day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)));
	}

	private void search() {
		int device = spDevice.getSelectedItemPosition();
		// The position is only INVALID_POSITION when the device spinner is empty.
		if (device == AdapterView.INVALID_POSITION) {
			return;
		}
		Record record = StreamData.myHistoryRecList.get(device);
		final SearchCore core = new SearchCore(this);
		// Port is parsed here, and a new SearchCore is created for every search.
		core.InitParam(record.getAd(), Integer.parseInt(record.getPt()), record.getUn(), record.getPw());
		// The channel sent is the zero-based spinner position, so the row shown as 1 searches
		// channel 0.
		final int channel = spChannel.getSelectedItemPosition();
		// Year, month (1 to 12) and day are copied before the thread starts, so changing the date
		// during a search does not affect it.
		final int year = day.get(Calendar.YEAR), month = day.get(Calendar.MONTH) + 1,
				date = day.get(Calendar.DAY_OF_MONTH);
		tvCount.setText(R.string.searching);
		// The button stays disabled until the result arrives, so only one search at a time runs
		// from this screen.
		btnSearch.setEnabled(false);
		new Thread(new Runnable() {
			public void run() {
				final TVideoFile[] files = core.SearchRecordFiles(channel, year, month, date);
				// All updates to views and to found happen on the main thread. Because found is
				// only written there, the adapter never reads it mid-change.
				runOnUiThread(new Runnable() {
					public void run() {
						btnSearch.setEnabled(true);
						found = files == null ? new TVideoFile[0] : files;
						((BaseAdapter) lvResult.getAdapter()).notifyDataSetChanged();
						// A null result is shown as a failed connection and an empty array as no
						// recordings. Both leave the list empty.
						if (files == null) {
							tvCount.setText(R.string.connectserverfail);
						} else if (files.length == 0) {
							tvCount.setText(R.string.none_files);
						} else {
							// The count is appended straight after the searchresults text, for
							// example that text followed by 3.
							tvCount.setText(getString(R.string.searchresults) + files.length);
						}
					}
				});
			}
		}).start();
	}

	class ResultAdapter extends BaseAdapter {
		public int getCount() {
			return found.length;
		}

		public Object getItem(int position) {
			return found[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.search_item, parent, false);
			}
			TVideoFile file = found[position];
			((TextView) convertView.findViewById(R.id.TextFileName)).setText(file.FileName);
			((TextView) convertView.findViewById(R.id.TextFileSize)).setText(file.FileSize + " B");
			((TextView) convertView.findViewById(R.id.TextLastModify)).setText(file.StartTime + " - " + file.EndTime);
			return convertView;
		}
	}
}
