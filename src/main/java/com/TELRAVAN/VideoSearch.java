package com.TELRAVAN;

import android.app.Activity;

public class VideoSearch extends Activity {
}
