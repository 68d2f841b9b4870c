/*
 * Declares an empty public class with no fields, methods or superclass.
 */
package com.mivoria.z1.version5;

public class ChooseRgbTypeActivity {
}
