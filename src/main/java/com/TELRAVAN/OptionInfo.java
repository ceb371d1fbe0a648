/*
 * Only a data holder. The initial values here are Option.Read's fallbacks, so changing one changes
 * what any user without a saved value gets.
 */
package com.TELRAVAN;

/**
 * The user's options, as Option reads and saves them. A new install starts with these values.
 */
public class OptionInfo {
	public String Password = "";
	public boolean IsPassword = false;
	public boolean IsAuto = true;
	public boolean IsAlarm = false;
	/** 1 plays the alarm sound once, 2 loops it. */
	public int AlarmType = 1;
	public boolean IsAudio = false;
	/** 0 main, 1 sub, 2 sub-sub stream; a new install takes StreamData's first value, 1. */
	public int Media_Stream_Type = 1;
	/** 1 smooth, 0 realtime. */
	public int Play_Style = 0;
}
