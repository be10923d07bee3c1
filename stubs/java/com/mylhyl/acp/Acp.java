// Stand-in for Acp (com.mylhyl.acp), not the real library: only the members the app calls.
package com.mylhyl.acp;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. {@link #request(AcpOptions, AcpListener)} asks the system for each
 * requested permission that is not yet granted and tells the listener onGranted() when all are
 * granted (at once, if they already were) or onDenied(refused ones).
 * <p>
 * In a FragmentActivity the system is asked through a headless fragment ({@link AcpFragment}), so
 * the answer comes back through the activity's onRequestPermissionsResult (an activity overriding
 * it must call super). From any other Context a transparent {@link AcpActivity} asks instead.
 */
public class Acp {
    private static final SparseArray<PendingRequest> PENDING = new SparseArray<>();
    private static int sNextId = 1;

    private final Context mContext;

    private Acp(Context context) {
        mContext = context;
    }

    /**
     * Requests go through this context (a FragmentActivity where possible).
     */
    public static Acp getInstance(Context context) {
        return new Acp(context);
    }

    public void request(AcpOptions options, AcpListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : options.getPermissions()) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED
                    && !missing.contains(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        String[] permissions = missing.toArray(new String[0]);
        int id = register(permissions, listener);
        FragmentActivity activity = findFragmentActivity(mContext);
        if (activity == null) {
            Intent intent = new Intent(mContext, AcpActivity.class).putExtra(AcpActivity.EXTRA_REQUEST_ID, id);
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        AcpFragment fragment = AcpFragment.newInstance(id);
        try {
            fm.beginTransaction().add(fragment, "acp_request_" + id).commitNowAllowingStateLoss();
        } catch (IllegalStateException busy) {
            // the fragment manager is in the middle of a transaction: add it right after
            fm.beginTransaction().add(fragment, "acp_request_" + id).commitAllowingStateLoss();
        }
    }

    private static FragmentActivity findFragmentActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static synchronized int register(String[] permissions, AcpListener listener) {
        int id = sNextId++;
        PENDING.put(id, new PendingRequest(permissions, listener));
        return id;
    }

    /** The permissions of a request still waiting for the system's answer, or null. */
    static synchronized String[] pendingPermissions(int id) {
        PendingRequest request = PENDING.get(id);
        return request == null ? null : request.permissions;
    }

    /**
     * Hands the system's answer to the request's listener (once).
     */
    static void deliver(int id, String[] permissions, int[] grantResults) {
        PendingRequest request;
        synchronized (Acp.class) {
            request = PENDING.get(id);
            PENDING.remove(id);
        }
        if (request == null) {
            return;
        }
        List<String> refused = new ArrayList<>();
        for (String permission : request.permissions) {
            boolean granted = false;
            for (int i = 0; permissions != null && grantResults != null && i < permissions.length && i < grantResults.length; i++) {
                if (permission.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                }
            }
            if (!granted) {
                refused.add(permission);
            }
        }
        if (refused.isEmpty()) {
            request.listener.onGranted();
        } else {
            request.listener.onDenied(refused);
        }
    }

    private static class PendingRequest {
        final String[] permissions;
        final AcpListener listener;

        PendingRequest(String[] permissions, AcpListener listener) {
            this.permissions = permissions;
            this.listener = listener;
        }
    }
}
