// Stand-in for Acp's AcpOptions (com.mylhyl.acp), not the real library: only the members the app calls.
package com.mylhyl.acp;

/**
 * What {@link Acp} asks for: the runtime permissions to request.
 */
public class AcpOptions {
    private final String[] mPermissions;

    private AcpOptions(String[] permissions) {
        mPermissions = permissions;
    }

    String[] getPermissions() {
        return mPermissions;
    }

    public static class Builder {
        private String[] mPermissions;

        /** The permissions (Manifest.permission.*) to request. */
        public Builder setPermissions(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        public AcpOptions build() {
            return new AcpOptions(mPermissions);
        }
    }
}
