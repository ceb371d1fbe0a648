/*
 * Checks that SaveRecord and ReadRecord agree on every field, and that missing, empty or broken
 * input reads as an empty list.
 */
package com.TELRAVAN.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class RecordFileTest {

	@Test
	public void everyFieldSurvivesARoundTripIntoANewFolder() throws Exception {
		File dir = Files.createTempDirectory("records").toFile();
		// The sub folder does not exist yet, so saving must create it.
		String path = new File(dir, "sub/History.xml").getPath();
		// Markup characters in the name test escaping, and the spaces around the password test
		// that whitespace is kept.
		Record r = new Record(0, "dvr.local", "8000", "yard <&> \"1\"", "admin", " pw ", "12", "9");
		// The second, empty Record checks that default values are written and read back.
		SaveRecord.saveRecordXml(path, Arrays.asList(r, new Record()));

		List<Record> back = ReadRecord.readHistoryRecord(path);
		assertEquals(2, back.size());
		Record b = back.get(0);
		assertEquals(Arrays.asList("dvr.local", "8000", "yard <&> \"1\"", "admin", " pw ", "12", "9"),
				Arrays.asList(b.getAd(), b.getPt(), b.getSn(), b.getUn(), b.getPw(), b.getMC(), b.getCurrentC()));
		assertEquals("0", back.get(1).Port);
	}

	@Test
	public void missingEmptyAndBrokenFilesReadAsEmptyLists() {
		assertTrue(ReadRecord.readHistoryRecord("/nonexistent/History.xml").isEmpty());
		assertTrue(ReadXML.ReadoutXML(new ByteArrayInputStream(new byte[0])).isEmpty());
		// A truncated document gives an empty list, not the one complete record before the break.
		assertTrue(ReadXML.ReadoutXML(new ByteArrayInputStream(
				"<records><record Address=\"a\"/><rec".getBytes())).isEmpty());
		// A record with no Port attribute still reads back, taking the default "0".
		assertEquals("0", ReadXML.ReadoutXML(new ByteArrayInputStream(
				"<records><record Address=\"a\"/></records>".getBytes())).get(0).Port);
	}
}
