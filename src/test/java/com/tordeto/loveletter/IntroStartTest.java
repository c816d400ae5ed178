/*
 * Checks that Intro, built and set up directly, shows its root and introduction layout after half
 * a second.
 */
package com.tordeto.loveletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.tordeto.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Extends AppTest rather than IntroTestBase, so only the plain activity build is used.
 */
public class IntroStartTest extends AppTest {

    @Test
    public void launcherOpensIntroWithItsLayout() {
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        idle(500);
        assertNotNull(intro.findViewById(R.id.layout_introduce));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.activity_root).getVisibility());
    }
}
