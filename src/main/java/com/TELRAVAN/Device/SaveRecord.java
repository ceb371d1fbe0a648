/*
 * Builds a DOM with a records root and one record element per list entry, with all seven fields as
 * attributes, then writes it over the whole file. Entries are written in list order, which is the
 * order ReadXML returns them.
 */
package com.TELRAVAN.Device;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.File;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Writes a record list in the format ReadXML reads, creating the file's folder when missing.
 */
public class SaveRecord {

	public static void saveRecordXml(String path, List<Record> list) {
		try {
			File file = new File(path);
			// Taking the absolute form first keeps getParentFile from returning null for a bare
			// file name. mkdirs does nothing when the folder already exists.
			file.getAbsoluteFile().getParentFile().mkdirs();
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("records");
			doc.appendChild(root);
			for (Record record : list) {
				Element e = doc.createElement("record");
				e.setAttribute("Address", record.Address);
				e.setAttribute("Port", record.Port);
				e.setAttribute("ShowName", record.ShowName);
				e.setAttribute("UserName", record.UserName);
				e.setAttribute("Password", record.Password);
				e.setAttribute("MaxChannel", record.MaxChannel);
				e.setAttribute("CurrentC", record.CurrentC);
				root.appendChild(e);
			}
			// The transformer escapes markup characters in attribute values, so a name such as
			// yard <&> reads back unchanged. A failure only prints a stack trace, and the caller
			// gets no sign of it.
			TransformerFactory.newInstance().newTransformer()
					.transform(new DOMSource(doc), new StreamResult(file));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
