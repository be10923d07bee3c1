// Stand-in helper for Acp (com.mylhyl.acp), not the real library: the headless fragment that asks the system for permissions.
package com.mylhyl.acp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Added to the caller's FragmentActivity by {@link Acp}: asks the system for the request's
 * permissions, hands the answer to Acp and removes itself.
 */
public class AcpFragment extends Fragment {
    private static final String ARG_REQUEST_ID = "acp_request_id";
    private static final int REQUEST_CODE = 0x0AC9;

    static AcpFragment newInstance(int requestId) {
        AcpFragment fragment = new AcpFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_REQUEST_ID, requestId);
        fragment.setArguments(args);
        return fragment;
    }

    private int requestId() {
        return getArguments() == null ? 0 : getArguments().getInt(ARG_REQUEST_ID);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = Acp.pendingPermissions(requestId());
        if (permissions == null) {
            // re-created after the process or activity went away: nobody waits for an answer
            removeSelf();
        } else if (savedInstanceState == null) {
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        removeSelf();
        Acp.deliver(requestId(), permissions, grantResults);
    }

    private void removeSelf() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
