// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk), not the real library: only the members the app calls.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Push registration. {@link #initialize(Context, Class)} starts the app's push service and gives
 * this installation a client id (made once, then kept in the app's preferences), which
 * {@link #getClientid(Context)} returns; no push server is contacted.
 */
public class PushManager {
    private static final String PREFS = "igexin_push";
    private static final String KEY_CLIENT_ID = "client_id";

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers this installation for push and starts userServiceClass, the app's push service.
     */
    public <T extends Service> void initialize(Context context, Class<T> userServiceClass) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_CLIENT_ID, null) == null) {
            // The real Getui SDK gets the client id from its servers later, so getClientid can
            // still answer null just after initialize; this stub makes the id at once.
            String clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        app.startService(new Intent(app, userServiceClass));
    }

    /**
     * This installation's client id, or null before {@link #initialize(Context, Class)}.
     */
    public String getClientid(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CLIENT_ID, null);
    }
}
