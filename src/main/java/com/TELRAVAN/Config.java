/*
 * Holds the video folder path. ReadyVideo copies that string once, when the class loads.
 */
package com.TELRAVAN;

/**
 * Where recordings go.
 */
public class Config {
	public static String UserVideoDir = "/sdcard/video/";
	/** Shown after the saverecords text when a recording stops. */
	public static String ReadyVideo = UserVideoDir;
}
