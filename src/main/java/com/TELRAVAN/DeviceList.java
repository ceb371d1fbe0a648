package com.TELRAVAN;

import android.app.Activity;

public class DeviceList extends Activity {
}
