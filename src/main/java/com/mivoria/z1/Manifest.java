package com.mivoria.z1;

/**
 * Permission name string, namespaced under the app package com.mivoria.z1.
 */
public final class Manifest {
    public static final class permission {
        public static final String XGPUSH_RECEIVE = "com.mivoria.z1.permission.XGPUSH_RECEIVE";
    }
}
