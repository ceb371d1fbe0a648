// DVR stand-in: a small program that plays the device PlayerCore talks to. It listens on a
// loopback port with one user name, one password and a channel count, and speaks a line protocol:
//   LOGIN user password channel stream -> OK count | ERR USER | ERR PASSWORD | ERR CHANNEL count
// then sends "FRAME n" lines each followed by n bytes of a JPEG picture it makes, and "ALARM type
// channel" lines for alarms; the client may send "PTZ command speed" lines, which it prints.
// One-shot requests end with the user and password and are answered by lines up to END:
//   SEARCH channel yyyy-MM-dd -> FILE name size start end, for the recordings in its folder named
//                                chNN_yyyyMMdd_HHmmss_HHmmss.ext (NN one-based)
//   GETSET -> SET channel name lq ls lf rq rs rf alarms, one per channel
//   SETSET channel name lq ls lf rq rs rf alarms -> keeps them for the channel
// Run: java dvr.DvrServer PORT USER PASSWORD CHANNELS [RECORDINGS_FOLDER], then type
// "alarm TYPE CHANNEL" to raise an alarm.
package dvr;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class DvrServer {
	private final ServerSocket server;
	private final String user, password;
	private final int channels;
	/** Every line a client sent, as printed (the password left out). */
	public final List<String> received = new CopyOnWriteArrayList<String>();
	private final List<Stream> streams = new CopyOnWriteArrayList<Stream>();
	private static final Pattern RECORDING = Pattern.compile(
			"ch(\\d+)_(\\d{4})(\\d{2})(\\d{2})_(\\d{2})(\\d{2})(\\d{2})_(\\d{2})(\\d{2})(\\d{2})\\.\\w+");
	private File recordings;
	/** Each channel's settings, as the words of its SET line. */
	private final String[] settings;

	public DvrServer(int port, String user, String password, int channels) throws IOException {
		System.setProperty("java.awt.headless", "true");
		this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.user = user;
		this.password = password;
		this.channels = channels;
		this.settings = new String[channels];
		for (int i = 0; i < channels; i++) {
			settings[i] = i + " " + String.format("CH%02d", i + 1) + " 3 1 25 3 1 25 0,0,0,0,0,0";
		}
	}

	/** The folder that holds the device's recordings. */
	public DvrServer recordings(File folder) {
		this.recordings = folder;
		return this;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public DvrServer start() {
		daemon(() -> {
			while (!server.isClosed()) {
				try {
					final Socket socket = server.accept();
					daemon(() -> serve(socket));
				} catch (IOException e) {
					// closed
				}
			}
		});
		return this;
	}

	public void close() throws IOException {
		server.close();
		for (Stream s : streams) {
			s.socket.close();
		}
	}

	/** Sends the alarm to every client that plays a channel of this device. */
	public void raiseAlarm(int type, int channel) {
		System.out.println("dvr: alarm type " + type + " on channel " + channel);
		for (Stream s : streams) {
			s.send(("ALARM " + type + " " + channel + "\n").getBytes());
		}
	}

	private void log(String line) {
		received.add(line);
		System.out.println("dvr: " + line);
	}

	private void serve(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			OutputStream out = socket.getOutputStream();
			String line;
			Stream stream = null;
			while ((line = in.readLine()) != null) {
				String[] w = line.split(" ");
				if (w[0].equals("LOGIN") && w.length == 5) {
					int channel = Integer.parseInt(w[3]);
					log("LOGIN " + URLDecoder.decode(w[1], "UTF-8") + " channel " + channel);
					String reply = login(w[1], w[2]);
					if (reply == null && (channel < 0 || channel >= channels)) {
						reply = "ERR CHANNEL " + channels;
					}
					if (reply != null) {
						out.write((reply + "\n").getBytes());
						break;
					}
					out.write(("OK " + channels + "\n").getBytes());
					stream = new Stream(socket, channel);
					streams.add(stream);
					daemon(stream);
				} else if (w[0].equals("PTZ") && stream != null) {
					log("PTZ channel " + stream.channel + " command " + w[1] + " speed " + w[2]);
				} else if (w.length >= 3 && stream == null) {
					log(String.join(" ", Arrays.asList(w).subList(0, w.length - 2)));
					String refusal = login(w[w.length - 2], w[w.length - 1]);
					StringBuilder reply = new StringBuilder();
					if (refusal != null) {
						reply.append(refusal).append("\n");
					} else {
						for (String answer : answer(Arrays.copyOf(w, w.length - 2))) {
							reply.append(answer).append("\n");
						}
					}
					out.write((reply + "END\n").getBytes("UTF-8"));
					break;
				}
			}
			streams.remove(stream);
			socket.close();
		} catch (IOException e) {
			// the client went away
		}
	}

	private synchronized List<String> answer(String[] w) {
		List<String> lines = new ArrayList<String>();
		if (w[0].equals("GETSET")) {
			for (String channel : settings) {
				lines.add("SET " + channel);
			}
		} else if (w[0].equals("SETSET") && w.length == 10) {
			settings[Integer.parseInt(w[1])] = String.join(" ", Arrays.asList(w).subList(1, 10));
		} else if (w[0].equals("SEARCH") && w.length == 3 && recordings != null) {
			int channel = Integer.parseInt(w[1]) + 1;
			File[] files = recordings.listFiles();
			Arrays.sort(files);
			for (File f : files) {
				Matcher m = RECORDING.matcher(f.getName());
				if (m.matches() && Integer.parseInt(m.group(1)) == channel
						&& (m.group(2) + "-" + m.group(3) + "-" + m.group(4)).equals(w[2])) {
					lines.add("FILE " + f.getName() + " " + f.length() + " " + m.group(5) + ":" + m.group(6)
							+ ":" + m.group(7) + " " + m.group(8) + ":" + m.group(9) + ":" + m.group(10));
				}
			}
		}
		return lines;
	}

	/** null when the user and password are right, else the refusal. */
	private String login(String encodedUser, String encodedPassword) throws IOException {
		if (!URLDecoder.decode(encodedUser, "UTF-8").equals(user)) {
			return "ERR USER";
		}
		return URLDecoder.decode(encodedPassword, "UTF-8").equals(password) ? null : "ERR PASSWORD";
	}

	/** Sends a picture of the channel five times a second. */
	private static class Stream implements Runnable {
		final Socket socket;
		final int channel;

		Stream(Socket socket, int channel) {
			this.socket = socket;
			this.channel = channel;
		}

		synchronized void send(byte[] data) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write(data);
				out.flush();
			} catch (IOException e) {
				// the reader ends the stream
			}
		}

		public void run() {
			for (int n = 0; !socket.isClosed(); n++) {
				try {
					byte[] jpeg = picture(channel, n);
					synchronized (this) {
						send(("FRAME " + jpeg.length + "\n").getBytes());
						send(jpeg);
					}
					Thread.sleep(200);
				} catch (Exception e) {
					return;
				}
			}
		}
	}

	/** A small picture: the channel's colour with a bar that moves from frame to frame. */
	static byte[] picture(int channel, int n) throws IOException {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor(channel / 16f, 0.8f, 0.8f));
		g.fillRect(0, 0, 64, 48);
		g.setColor(Color.WHITE);
		g.fillRect(n % 64, 0, 4, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "dvr");
		t.setDaemon(true);
		t.start();
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 4) {
			System.err.println("usage: DvrServer PORT USER PASSWORD CHANNELS [RECORDINGS_FOLDER]");
			System.exit(2);
		}
		DvrServer dvr = new DvrServer(Integer.parseInt(args[0]), args[1], args[2],
				Integer.parseInt(args[3])).recordings(args.length > 4 ? new File(args[4]) : null).start();
		System.out.println("dvr: listening on 127.0.0.1:" + dvr.getPort() + ", " + args[3] + " channels");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] w = line.trim().split("\\s+");
			if (w[0].equals("alarm") && w.length == 3) {
				dvr.raiseAlarm(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
			} else if (!w[0].isEmpty()) {
				System.out.println("dvr: type \"alarm TYPE CHANNEL\"");
			}
		}
		// stdin closed (started in the background): keep serving
		try {
			Thread.currentThread().join();
		} catch (InterruptedException e) {
		}
	}
}
