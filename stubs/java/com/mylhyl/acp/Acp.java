// Stand-in for Acp (com.mylhyl.acp), not the real library: only the members the app calls.
package com.mylhyl.acp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. {@link #request(AcpOptions, AcpListener)} asks the system for each
 * requested permission that is not yet granted and tells the listener onGranted() when all are
 * granted (at once, if they already were) or onDenied(refused ones).
 * <p>
 * The system is asked through a headless fragment ({@link AcpFragment}) added to the caller, a
 * FragmentActivity (all the app's callers), so the answer comes back through the activity's
 * onRequestPermissionsResult (an activity overriding it must call super).
 */
public class Acp {
    private static int sNextId = 1;

    private final Context mContext;

    private Acp(Context context) {
        mContext = context;
    }

    public static Acp getInstance(Context context) {
        // A new instance is made on each call, whereas Acp keeps one shared instance.
        return new Acp(context);
    }

    public void request(AcpOptions options, AcpListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : options.getPermissions()) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        AcpFragment fragment = new AcpFragment();
        fragment.mPermissions = missing.toArray(new String[0]);
        fragment.mListener = listener;
        ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                .add(fragment, "acp_request_" + sNextId++).commitNowAllowingStateLoss();
    }
}
