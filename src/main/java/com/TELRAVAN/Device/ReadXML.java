/*
 * Parses the whole stream into a DOM first, and only then turns each record element into a Record,
 * in document order. Any exception ends in an empty list, so callers get either every record or
 * none.
 */
package com.TELRAVAN.Device;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the record format that SaveRecord writes: one record element per entry, each field an
 * attribute. An empty or unreadable stream reads as an empty list.
 */
public class ReadXML {

	public static ArrayList<Record> ReadoutXML(InputStream input) {
		ArrayList<Record> list = new ArrayList<Record>();
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// DefaultHandler rethrows fatal errors. Malformed input, truncated input and an empty
			// stream therefore all end in the catch below.
			builder.setErrorHandler(new DefaultHandler());
			NodeList nodes = builder.parse(input).getElementsByTagName("record");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				Record record = new Record();
				record.Address = field(e, "Address", record.Address);
				record.Port = field(e, "Port", record.Port);
				record.ShowName = field(e, "ShowName", record.ShowName);
				record.UserName = field(e, "UserName", record.UserName);
				record.Password = field(e, "Password", record.Password);
				record.MaxChannel = field(e, "MaxChannel", record.MaxChannel);
				record.CurrentC = field(e, "CurrentC", record.CurrentC);
				list.add(record);
			}
		} catch (Exception e) {
			// Records are only added after the parse has succeeded, and clearing here keeps the
			// all-or-nothing result.
			list.clear();
		}
		return list;
	}

	/** A missing attribute keeps the empty pane's value. */
	private static String field(Element e, String name, String empty) {
		// getAttribute alone cannot tell a missing attribute from an empty one. For example, a
		// record with no Port attribute reads back as "0".
		return e.hasAttribute(name) ? e.getAttribute(name) : empty;
	}
}
