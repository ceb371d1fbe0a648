/*
 * Opens the file, lets ReadXML parse it and closes it again. A failure to open or close the file
 * gives an empty list instead of an exception.
 */
package com.TELRAVAN.Device;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads a record file through ReadXML; a missing file reads as an empty list.
 */
public class ReadRecord {

	public static ArrayList<Record> readHistoryRecord(String path) {
		try (InputStream input = new FileInputStream(path)) {
			return ReadXML.ReadoutXML(input);
		} catch (Exception e) {
			return new ArrayList<Record>();
		}
	}
}
