// Stand-in for libzxing's CaptureActivity (com.xys.libzxing, library not served here): with no
// camera on this host it scans nothing, and finishes at once with RESULT_CANCELED and no
// "result" extra.
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
