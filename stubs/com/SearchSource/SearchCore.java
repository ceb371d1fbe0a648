// Stand-in for the vendor SDK's remote search: asks the DVR stand-in (stubs/dvr/DvrServer) for the
// recordings of one channel on one day.
package com.SearchSource;

import android.content.Context;

import com.Player.Core.DvrSettingCore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchCore {
	private final DvrSettingCore device;

	public SearchCore(Context context) {
		device = new DvrSettingCore(context, 0);
	}

	public void InitParam(String address, int port, String user, String password) {
		device.InitParam(address, port, user, password, 0);
	}

	/**
	 * The recordings of the zero-based channel on the day; empty when there are none, null when
	 * the device cannot be reached or refuses the login.
	 */
	public TVideoFile[] SearchRecordFiles(int channel, int year, int month, int day) {
		try {
			List<String[]> lines = device.ask(String.format("SEARCH %d %04d-%02d-%02d", channel, year, month, day));
			List<TVideoFile> files = new ArrayList<TVideoFile>();
			for (String[] w : lines) {
				TVideoFile f = new TVideoFile();
				f.FileName = w[1];
				f.FileSize = Long.parseLong(w[2]);
				f.StartTime = w[3];
				f.EndTime = w[4];
				files.add(f);
			}
			return files.toArray(new TVideoFile[0]);
		} catch (IOException e) {
			return null;
		}
	}
}
