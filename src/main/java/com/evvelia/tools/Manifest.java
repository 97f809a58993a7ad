/*
 * Holds this package's C2D_MESSAGE permission name as a constant.
 */
package com.evvelia.tools;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.evvelia.tools.permission.C2D_MESSAGE";
    }
}
