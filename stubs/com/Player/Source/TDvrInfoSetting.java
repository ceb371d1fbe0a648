// Stand-in for the vendor SDK's per-channel DVR settings.
package com.Player.Source;

public class TDvrInfoSetting {
	public int ChanelId;
	public String ChannelName = "";
	public int LVideoQuality, LVideoSize, LVideoFrameRate;
	public int RVideoQuality, RVideoSize, RVideoFrameRate;
	/** One switch per alarm kind. */
	public int[] AlarmONorOFF = new int[6];
}
