package com.garteno.jxqz.view;

/**
 * Package-private contract for a password input. Its listener type is nested in GridPasswordView,
 * so implementers depend on that class.
 */
interface PasswordView {
    /**
     * Set the text to be displayed in the password view.
     *
     * @param password The text to be displayed in the password view.
     */
    void setPassword(String password);

    /**
     * Set listener to be notified when the password is complete or changed.
     *
     * @param listener The listener to be called.
     */
    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);

    /**
     * Set whether the password should be visibly displayed with plain text.
     *
     * @param passwordVisible Whether the password is displayed visibly or hidden.
     */
    void setPasswordVisibility(boolean passwordVisible);

    /**
     * Toggles the password visibility. If the password is visible, it will now be hidden and
     * vice-versa.
     */
    void togglePasswordVisibility();

    /**
     * Clears all the text in the password view and returns it to the empty state ready for
     * the next code input.
     */
    void clearPassword();

    /**
     * get the password from <code>PasswordView</code>
     */
    String getPassWord();

    /**
     * set the <code>PasswordType</code> for <code>PasswordView</code>
     */
    void setPasswordType(PasswordType passwordType);
}
