// Stand-in helper for Acp (com.mylhyl.acp), not the real library: the transparent activity that asks for permissions from a non-FragmentActivity Context.
package com.mylhyl.acp;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

/**
 * Started by {@link Acp} when the requesting Context is not a FragmentActivity: asks the system for
 * the request's permissions, hands the answer to Acp and finishes (unanswered = refused).
 */
public class AcpActivity extends Activity {
    static final String EXTRA_REQUEST_ID = "acp_request_id";
    private static final int REQUEST_CODE = 0x0AC9;

    private int mRequestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestId = getIntent().getIntExtra(EXTRA_REQUEST_ID, 0);
        String[] permissions = Acp.pendingPermissions(mRequestId);
        if (permissions == null) {
            finish();
        } else if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            finish();
            Acp.deliver(mRequestId, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            Acp.deliver(mRequestId, new String[0], new int[0]);
        }
    }
}
