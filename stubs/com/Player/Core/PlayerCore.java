// Stand-in for the vendor's DVR player SDK: talks to the DVR stand-in (stubs/dvr/DvrServer) over
// its line protocol, shows the frames it sends, snaps, records, sends PTZ and takes its alarms.
// States as Live4Preview reads them: 0 before any Play, 4 connecting, 5 connected, 1 playing,
// 2 stopped, 3 connect failed, -1 wrong password, -2 wrong user, -13 channel beyond the count,
// -9 connection broken while playing, -10 no answer to the login.
package com.Player.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.Player.Source.TAlarmFrame;
import com.TELRAVAN.Config;
import com.TELRAVAN.StreamData;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayerCore {
	public static TAlarmFrame LastAlarmFrame = new TAlarmFrame();
	public int MediaStreamType;

	private String address = "";
	private int port;
	private String user = "", password = "";
	private volatile int state = 0;
	private volatile int maxChannel = 0;
	private int channel;
	private int session;
	private Socket socket;
	private volatile boolean snapPicture;
	private OutputStream video;
	private boolean audio;
	private int playModel;
	private String companyIdentity;
	private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "PlayerCore sender");
		t.setDaemon(true);
		return t;
	});

	public PlayerCore(Context context, int parserType) {
	}

	public void InitParam(String address, int port, String user, String password, int mediaStreamType) {
		this.address = address;
		this.port = port;
		this.user = user;
		this.password = password;
		this.MediaStreamType = mediaStreamType;
	}

	public void SetCompanyIdentity(String id) {
		companyIdentity = id;
	}

	public void SetPlayModel(int model) {
		playModel = model;
	}

	public void OpenAudio() {
		audio = true;
	}

	public void CloseAudio() {
		audio = false;
	}

	public int GetPlayerState() {
		return state;
	}

	public int GetMaxChannel() {
		return maxChannel;
	}

	/** Connects in the background and plays the channel on the view; a running play ends first. */
	public synchronized void Play(final int channel, final ImageView view) {
		closeSocket();
		final int id = ++session;
		this.channel = channel;
		state = 4;
		Thread t = new Thread(() -> run(id, channel, view), "PlayerCore play");
		t.setDaemon(true);
		t.start();
	}

	public synchronized void Stop() {
		session++;
		closeSocket();
		SetSnapVideo(false);
		state = 2;
	}

	public void SetSnapPicture(boolean snap) {
		snapPicture = snap;
	}

	/** true opens a new file under Config.UserVideoDir that the next frames go to; false closes it. */
	public synchronized void SetSnapVideo(boolean record) {
		try {
			if (record && video == null) {
				new File(Config.UserVideoDir).mkdirs();
				video = new FileOutputStream(new File(Config.UserVideoDir, fileName() + ".mjpeg"));
			} else if (!record && video != null) {
				video.close();
				video = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			video = null;
		}
	}

	public synchronized boolean GetIsSnapVideo() {
		return video != null;
	}

	/** Sends a PTZ command for the playing channel; 0 stops the camera. */
	public void SetPtzEx(int command, int speed) {
		send("PTZ " + command + " " + speed);
	}

	private void send(final String line) {
		final Socket s;
		synchronized (this) {
			s = socket;
		}
		if (s == null) {
			return;
		}
		sender.execute(() -> {
			try {
				OutputStream out = s.getOutputStream();
				out.write((line + "\n").getBytes("UTF-8"));
				out.flush();
			} catch (IOException e) {
				// the reading thread reports the broken connection
			}
		});
	}

	private void run(int id, int channel, ImageView view) {
		boolean playing = false;
		try {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(address, port), 5000);
			synchronized (this) {
				if (id != session) {
					s.close();
					return;
				}
				socket = s;
			}
			setState(id, 5);
			OutputStream out = s.getOutputStream();
			out.write(("LOGIN " + URLEncoder.encode(user, "UTF-8") + " "
					+ URLEncoder.encode(password, "UTF-8") + " " + channel + " "
					+ MediaStreamType + "\n").getBytes("UTF-8"));
			out.flush();
			DataInputStream in = new DataInputStream(s.getInputStream());
			String[] reply = split(readLine(in));
			if (reply == null) {
				setState(id, -10);
				return;
			}
			if (reply[0].equals("ERR")) {
				if (reply[1].equals("CHANNEL")) {
					maxChannel = Integer.parseInt(reply[2]);
					setState(id, -13);
				} else {
					setState(id, reply[1].equals("PASSWORD") ? -1 : -2);
				}
				s.close();
				return;
			}
			maxChannel = Integer.parseInt(reply[1]);
			setState(id, 1);
			playing = true;
			String[] line;
			while ((line = split(readLine(in))) != null) {
				if (line[0].equals("FRAME")) {
					byte[] frame = new byte[Integer.parseInt(line[1])];
					in.readFully(frame);
					if (id == session) {
						onFrame(frame, view);
					}
				} else if (line[0].equals("ALARM")) {
					onAlarm(Integer.parseInt(line[1]), Integer.parseInt(line[2]));
				}
			}
			setState(id, -9);
		} catch (IOException e) {
			setState(id, playing ? -9 : 3);
		}
	}

	private synchronized void setState(int id, int value) {
		if (id == session) {
			state = value;
		}
	}

	private void onFrame(byte[] frame, final ImageView view) throws IOException {
		if (snapPicture) {
			snapPicture = false;
			new File(StreamData.ALBUM_PATH).mkdirs();
			try (FileOutputStream out = new FileOutputStream(new File(StreamData.ALBUM_PATH, fileName() + ".jpg"))) {
				out.write(frame);
			}
		}
		synchronized (this) {
			if (video != null) {
				video.write(frame);
			}
		}
		final Bitmap bitmap = BitmapFactory.decodeByteArray(frame, 0, frame.length);
		if (view != null && bitmap != null) {
			view.post(() -> view.setImageBitmap(bitmap));
		}
	}

	private void onAlarm(int type, int alarmChannel) {
		TAlarmFrame frame = new TAlarmFrame();
		Calendar now = Calendar.getInstance();
		frame.Port = port;
		frame.Channel = (short) alarmChannel;
		frame.nAlarmType = (byte) type;
		frame.minute = (byte) now.get(Calendar.MINUTE);
		frame.second = (byte) now.get(Calendar.SECOND);
		frame.Address = address;
		LastAlarmFrame = frame;
	}

	private String fileName() {
		return address + "_CH" + (channel + 1) + "_"
				+ new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}

	private void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
			socket = null;
		}
	}

	private static String[] split(String line) {
		return line == null ? null : line.split(" ");
	}

	/** One text line of the protocol, without its newline; null at the end of the stream. */
	static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != '\n') {
			if (c < 0) {
				return line.size() == 0 ? null : line.toString("UTF-8");
			}
			line.write(c);
		}
		return line.toString("UTF-8");
	}
}
