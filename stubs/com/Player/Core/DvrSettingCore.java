// Stand-in for the vendor SDK's DVR settings client.
package com.Player.Core;

import android.content.Context;

import com.Player.Source.TDvrInfoSetting;

public class DvrSettingCore {
	public DvrSettingCore(Context context, int parserType) {
	}

	public void InitParam(String address, int port, String user, String password, int mediaStreamType) {
	}

	public void SetDvrSetting(TDvrInfoSetting setting) {
	}

	public TDvrInfoSetting[] GetDvrSetting() {
		return null;
	}
}
