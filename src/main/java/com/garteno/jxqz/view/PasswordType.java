/*
 * Four input modes selectable through PasswordView.setPasswordType.
 */
package com.garteno.jxqz.view;

public enum PasswordType {
    NUMBER,
    TEXT,
    TEXTVISIBLE,
    TEXTWEB
}
