/*
 * A plain mutable holder with public fields and matching getters. The field initializers are the
 * values an empty pane takes, and also the values for any attribute missing from a saved file.
 */
package com.TELRAVAN.Device;

/**
 * One device entry: the history list, and the four panes saved as playbacks. Every value is kept
 * as text; Port, MaxChannel and CurrentC hold decimal integers.
 */
public class Record {
	public String Address = "";
	public String Port = "0";
	public String ShowName = "";
	public String UserName = "";
	public String Password = "";
	/**
	 * VideoSearch reads this as the number of channels to list, so a default record offers
	 * channels 1 to 16.
	 */
	public String MaxChannel = "16";
	public String CurrentC = "0";

	/**
	 * An empty pane.
	 */
	public Record() {
	}

	/**
	 * Stores the strings as given, with no checks. VideoSearch later parses Port and MaxChannel
	 * with Integer.parseInt, so non-decimal text fails there.
	 */
	public Record(int id, String address, String port, String showName,
			String userName, String password, String maxChannel, String currentC) {
		Address = address;
		Port = port;
		ShowName = showName;
		UserName = userName;
		Password = password;
		MaxChannel = maxChannel;
		CurrentC = currentC;
	}

	public String getAd() {
		return Address;
	}

	public String getPt() {
		return Port;
	}

	public String getSn() {
		return ShowName;
	}

	public String getUn() {
		return UserName;
	}

	public String getPw() {
		return Password;
	}

	public String getMC() {
		return MaxChannel;
	}

	public String getCurrentC() {
		return CurrentC;
	}
}
