package com.linecorp.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.linecorp.conference.activity.intro.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Test
    public void freshInstallReachesIntroAndLoginView() {
        Activity screen = new AppHost().launch();
        assertTrue(screen instanceof IntroActivity);

        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);

        TextView guest = (TextView) screen.findViewById(R.id.login_guest_button);
        assertEquals(screen.getString(R.string.start_with_guest), guest.getText().toString());
        assertTrue(screen.findViewById(R.id.login_line_button).isClickable());
        TextView terms = (TextView) screen.findViewById(R.id.login_terms_of_service_text);
        assertEquals(2, ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class).length);
    }
}
