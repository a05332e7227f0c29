/*
 * Screen that only inflates the ac_past_announcedl layout; this class reads no Intent extras and
 * sends no request.
 */
package com.garteno.jxqz.activity.yyg;

import android.os.Bundle;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseFragmentActivity;

/**
 *
 * @className AcPastAnnouncedl
 */
public class AcPastAnnouncedl extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_past_announcedl);
    }
}
