// Stand-in for the vendor SDK's file helper.
package com.SearchSource;

import java.io.File;

public class LocalFile {
	/** Makes the folder when missing; true when it is there. */
	public static boolean CreateDirectory(String dir) {
		File file = new File(dir);
		file.mkdirs();
		return file.isDirectory();
	}
}
