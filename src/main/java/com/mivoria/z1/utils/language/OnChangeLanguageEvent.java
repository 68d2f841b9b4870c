/*
 * Holds a language type int, set by the constructor, in a public field.
 */
package com.mivoria.z1.utils.language;

public class OnChangeLanguageEvent {
    public int languageType;

    public OnChangeLanguageEvent(int languageType) {
        this.languageType = languageType;
    }
}
