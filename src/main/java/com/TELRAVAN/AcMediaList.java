package com.TELRAVAN;

import android.app.Activity;

public class AcMediaList extends Activity {
}
