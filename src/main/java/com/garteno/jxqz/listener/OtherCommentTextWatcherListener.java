/*
 * Ties a send button, and the submit flag on a shared FriendsCommentBean, to whether a comment
 * input holds non-blank text. The constructor puts both into the empty state first, and
 * afterTextChanged re-evaluates both after each edit.
 */
package com.garteno.jxqz.listener;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.FriendsCommentBean;

/**
 * The comment send button is red and usable while the input holds text, grey and unusable while
 * it is empty.
 */
public class OtherCommentTextWatcherListener implements TextWatcher {

    private final Button submitButton;
    private final FriendsCommentBean friendsCommentBean;

    public OtherCommentTextWatcherListener(Button submitButton, FriendsCommentBean friendsCommentBean) {
        this.submitButton = submitButton;
        this.friendsCommentBean = friendsCommentBean;
        // This runs before any text event, so the button starts disabled and the bean's flag
        // starts false.
        updateButton(0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Because of trim, input made only of spaces counts as 0 and keeps sending off. For
        // example, "  a " counts as 1.
        updateButton(s.toString().trim().length());
    }

    private void updateButton(int length) {
        // The flag is set in both branches, before the styling, so the bean's flag always matches
        // the button's enabled state.
        friendsCommentBean.setIsSubmit(length > 0);
        if (length > 0) {
            submitButton.setBackgroundResource(R.drawable.red_button_pressed);
            submitButton.setTextColor(Color.WHITE);
            submitButton.setEnabled(true);
        } else {
            submitButton.setBackgroundResource(R.drawable.stroke_gray);
            submitButton.setTextColor(Color.GRAY);
            submitButton.setEnabled(false);
        }
    }
}
