/*
 * Holds the maps receive permission name as a string constant.
 */
package com.elleria.qrcode;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MAPS_RECEIVE="com.elleria.crimea.permission.MAPS_RECEIVE";
    }
}
