// Stand-in for Acp's AcpOptions (com.mylhyl.acp), not the real library: only the members the app calls.
package com.mylhyl.acp;

/**
 * What {@link Acp} asks for: the runtime permissions to request.
 */
public class AcpOptions {
    private final String[] mPermissions;

    private AcpOptions(Builder builder) {
        mPermissions = builder.mPermissions;
    }

    public String[] getPermissions() {
        return mPermissions.clone();
    }

    public static class Builder {
        private String[] mPermissions = new String[0];

        /** The permissions (Manifest.permission.*) to request. */
        public Builder setPermissions(String... permissions) {
            mPermissions = permissions == null ? new String[0] : permissions.clone();
            return this;
        }

        public AcpOptions build() {
            if (mPermissions.length == 0) {
                throw new IllegalArgumentException("no permissions to request");
            }
            return new AcpOptions(this);
        }
    }
}
