// Stand-in for the vendor SDK's description of a recording found on the device.
package com.SearchSource;

public class TVideoFile {
	public String FileName;
	public long FileSize;
	/** HH:mm:ss on the searched day. */
	public String StartTime, EndTime;
}
