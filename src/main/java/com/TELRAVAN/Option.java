/*
 * Stores every OptionInfo field under a key of the same name, in one private preferences file.
 * Read starts from a new OptionInfo and uses each field's initial value as the fallback, so a
 * missing key keeps its default. The key strings in Read and Save must match, or a saved value is
 * never read back.
 */
package com.TELRAVAN;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps OptionInfo in the app's SharedPreferences.
 */
public class Option {
	private static final String NAME = "option";

	public static OptionInfo Read(Context context) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		OptionInfo info = new OptionInfo();
		info.Password = sp.getString("Password", info.Password);
		info.IsPassword = sp.getBoolean("IsPassword", info.IsPassword);
		info.IsAuto = sp.getBoolean("IsAuto", info.IsAuto);
		info.IsAlarm = sp.getBoolean("IsAlarm", info.IsAlarm);
		info.AlarmType = sp.getInt("AlarmType", info.AlarmType);
		info.IsAudio = sp.getBoolean("IsAudio", info.IsAudio);
		info.Media_Stream_Type = sp.getInt("Media_Stream_Type", info.Media_Stream_Type);
		info.Play_Style = sp.getInt("Play_Style", info.Play_Style);
		return info;
	}

	public static void Save(OptionInfo info, Context context) {
		// commit writes synchronously before returning, so a Read right after sees the new values.
		// Its boolean result is not checked.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
				.putString("Password", info.Password)
				.putBoolean("IsPassword", info.IsPassword)
				.putBoolean("IsAuto", info.IsAuto)
				.putBoolean("IsAlarm", info.IsAlarm)
				.putInt("AlarmType", info.AlarmType)
				.putBoolean("IsAudio", info.IsAudio)
				.putInt("Media_Stream_Type", info.Media_Stream_Type)
				.putInt("Play_Style", info.Play_Style)
				.commit();
	}
}
