// Stand-in for the vendor SDK's DVR settings client: reads and writes the per-channel settings
// that the DVR stand-in (stubs/dvr/DvrServer) keeps, one connection a request.
package com.Player.Core;

import android.content.Context;

import com.Player.Source.TDvrInfoSetting;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DvrSettingCore {
	private String address = "";
	private int port;
	private String user = "", password = "";

	public DvrSettingCore(Context context, int parserType) {
	}

	public void InitParam(String address, int port, String user, String password, int mediaStreamType) {
		this.address = address;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	public void SetDvrSetting(TDvrInfoSetting s) throws IOException {
		StringBuilder alarms = new StringBuilder();
		for (int i = 0; i < s.AlarmONorOFF.length; i++) {
			alarms.append(i == 0 ? "" : ",").append(s.AlarmONorOFF[i]);
		}
		ask("SETSET " + s.ChanelId + " " + URLEncoder.encode(s.ChannelName, "UTF-8") + " "
				+ s.LVideoQuality + " " + s.LVideoSize + " " + s.LVideoFrameRate + " " + s.RVideoQuality
				+ " " + s.RVideoSize + " " + s.RVideoFrameRate + " " + alarms);
	}

	/** One entry per channel of the device, then null; null when the device cannot be asked. */
	public TDvrInfoSetting[] GetDvrSetting() {
		try {
			List<String[]> lines = ask("GETSET");
			TDvrInfoSetting[] all = new TDvrInfoSetting[lines.size() + 1];
			for (int i = 0; i < lines.size(); i++) {
				String[] w = lines.get(i);
				TDvrInfoSetting s = all[i] = new TDvrInfoSetting();
				s.ChanelId = Integer.parseInt(w[1]);
				s.ChannelName = URLDecoder.decode(w[2], "UTF-8");
				s.LVideoQuality = Integer.parseInt(w[3]);
				s.LVideoSize = Integer.parseInt(w[4]);
				s.LVideoFrameRate = Integer.parseInt(w[5]);
				s.RVideoQuality = Integer.parseInt(w[6]);
				s.RVideoSize = Integer.parseInt(w[7]);
				s.RVideoFrameRate = Integer.parseInt(w[8]);
				String[] alarms = w[9].split(",");
				s.AlarmONorOFF = new int[alarms.length];
				for (int k = 0; k < alarms.length; k++) {
					s.AlarmONorOFF[k] = Integer.parseInt(alarms[k]);
				}
			}
			return all;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Sends one request with the login and gives the answer's lines up to END, split into words.
	 * A refused login is an IOException.
	 */
	public List<String[]> ask(String request) throws IOException {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(address, port), 5000);
			s.setSoTimeout(10000);
			OutputStream out = s.getOutputStream();
			out.write((request + " " + URLEncoder.encode(user, "UTF-8") + " "
					+ URLEncoder.encode(password, "UTF-8") + "\n").getBytes("UTF-8"));
			out.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			List<String[]> lines = new ArrayList<String[]>();
			String line;
			while ((line = in.readLine()) != null && !line.equals("END")) {
				if (line.startsWith("ERR")) {
					throw new IOException(line);
				}
				lines.add(line.split(" "));
			}
			return lines;
		}
	}
}
