// Stand-in helper for Acp (com.mylhyl.acp), not the real library: the headless fragment that asks the system for permissions.
package com.mylhyl.acp;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Added to the caller's FragmentActivity by {@link Acp}: asks the system for the request's
 * permissions, hands the answer to the listener and removes itself.
 */
public class AcpFragment extends Fragment {
    private static final int REQUEST_CODE = 0x0AC9;

    String[] mPermissions;
    AcpListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mListener == null) {
            // re-created after the activity went away: nobody waits for an answer
            removeSelf();
        } else {
            requestPermissions(mPermissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        removeSelf();
        List<String> refused = new ArrayList<>();
        for (String permission : mPermissions) {
            boolean granted = false;
            for (int i = 0; i < permissions.length; i++) {
                granted |= permission.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) {
                refused.add(permission);
            }
        }
        if (refused.isEmpty()) {
            mListener.onGranted();
        } else {
            mListener.onDenied(refused);
        }
    }

    private void removeSelf() {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
