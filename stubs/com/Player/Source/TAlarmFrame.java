// Stand-in for the vendor SDK's alarm frame: an alarm that the device raised.
package com.Player.Source;

public class TAlarmFrame {
	/** The device's address; null once the app has shown the alarm. */
	public String Address;
	public int Port;
	public short Channel;
	public byte nAlarmType;
	public byte minute, second;
}
