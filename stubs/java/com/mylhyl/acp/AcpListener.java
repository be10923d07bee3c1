// Stand-in for Acp's AcpListener (com.mylhyl.acp), not the real library: only the members the app calls.
package com.mylhyl.acp;

import java.util.List;

/**
 * The answer to {@link Acp#request(AcpOptions, AcpListener)}.
 */
public interface AcpListener {
    /** Every requested permission is granted. */
    void onGranted();

    /** These requested permissions were refused. */
    void onDenied(List<String> permissions);
}
