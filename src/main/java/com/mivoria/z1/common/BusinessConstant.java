/*
 * Holds one public, non-final static int, DEVICE_DIALOG_REVERSE, initialised to 9.
 */
package com.mivoria.z1.common;

public class BusinessConstant {

    public static int DEVICE_DIALOG_REVERSE = 9;

}
