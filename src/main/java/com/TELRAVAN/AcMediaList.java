/*
 * Shows the file names in one of two folders, the picture album or the video folder as chosen by
 * the "isImage" extra, and hands the tapped file to whatever app handles its MIME type. onCreate
 * lists the folder only once. The File array is kept in a field so the click listener can turn a
 * row position back into its file. The list is not refreshed while the screen stays open.
 */
package com.TELRAVAN;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the saved pictures (extra isImage true) or the recorded videos, the files PlayerCore
 * writes on snapshot and record, and opens the tapped one.
 */
public class AcMediaList extends Activity {
	private boolean isImage;
	private File[] files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_media_list);
		isImage = getIntent().getBooleanExtra("isImage", false);
		((TextView) findViewById(R.id.tvTitle)).setText(isImage ? R.string.savedphotos : R.string.localVideo);

		// listFiles gives null when the folder is missing or unreadable. Both that case and an
		// empty folder become an empty array, so the sort and the adapter below still work, and a
		// toast is shown.
		files = new File(isImage ? StreamData.ALBUM_PATH : Config.UserVideoDir).listFiles();
		if (files == null || files.length == 0) {
			files = new File[0];
			Toast.makeText(this, R.string.none_files, Toast.LENGTH_SHORT).show();
		}
		// Files sort by path name, so rows come out in alphabetical order. names is filled in this
		// same order, so names[i] and files[i] are always the same file.
		Arrays.sort(files);
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			names[i] = files[i].getName();
		}
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.media_list_item, R.id.tvCaption, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The wildcard type lets the system offer any image or video viewer for the file.
				intent.setDataAndType(Uri.fromFile(files[position]), isImage ? "image/*" : "video/*");
				startActivity(intent);
			}
		});
		((Button) findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
