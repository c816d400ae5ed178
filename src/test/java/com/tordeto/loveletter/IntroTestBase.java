package com.tordeto.loveletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.tordeto.AppTest;
import com.tordeto.common.ServerAPI;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Intro as the user sees it: start it, type, tap, read dialogs and toasts. */
abstract class IntroTestBase extends AppTest {

    protected ActivityController<Intro> controller;

    /**
     * FileProvider keeps its roots in a static cache for the life of the process; each test here
     * gets a new files folder, so the cache is emptied as a new process would start with it.
     */
    @Before
    public void emptyFileProviderCache() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
    protected Intro intro;
    private boolean dateTab;

    protected Intro startIntro() {
        dateTab = false;
        controller = Robolectric.buildActivity(Intro.class).setup();
        return intro = controller.get();
    }

    protected Intro startGuest() {
        startIntro();
        waitUntil("guest screen", () -> intro.findViewById(R.id.layout_bottom_menu).getVisibility() == View.VISIBLE);
        return intro;
    }

    protected void type(int id, String text) {
        ((EditText) intro.findViewById(id)).setText(text);
    }

    protected void tap(int id) {
        intro.findViewById(id).performClick();
        idle(50);
    }

    /** The showing dialog that has the view with this id (the latest one if several). */
    protected static Dialog dialogWith(int id) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) found = d;
        return found;
    }

    protected static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle(50);
    }

    /** Waits for a showing dialog whose view `id` reads `text` (or begins with it). */
    protected static Dialog waitDialog(int id, String text) {
        Dialog[] found = {null};
        waitUntil("dialog " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(id) instanceof TextView t && t.getText().toString().startsWith(text)) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    protected static void waitToast(String text) {
        waitUntil("toast " + text, () -> text.equals(toast()));
    }

    /** Whether Intro has started DateTab (the started-activity queue is shared: other screens' intents are passed over). */
    protected boolean dateTabStarted() {
        for (Intent i; !dateTab && (i = shadowOf(intro).getNextStartedActivity()) != null; )
            dateTab = i.getComponent() != null && DateTab.class.getName().equals(i.getComponent().getClassName());
        return dateTab;
    }

    protected void waitDateTab() {
        waitUntil("DateTab", this::dateTabStarted);
    }

    protected static View button(View root, String label) {
        if (root instanceof Button b && label.equals(b.getText().toString()) && b.isShown()) return b;
        if (root instanceof ViewGroup g)
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = button(g.getChildAt(i), label);
                if (f != null) return f;
            }
        return null;
    }

    /** Taps the visible button with this label inside the given step layout. */
    protected void tapLabel(int layout, String label) {
        View b = button(intro.findViewById(layout), label);
        assertNotNull(label, b);
        b.performClick();
        idle(50);
    }

    /** From here on a drop-out request takes effect at once: the backend reads a data file whose rules.dropOutHours is 0. */
    protected void dropOutAtOnce() throws Exception {
        data("\"dropOutHours\": 72", "\"dropOutHours\": 0");
    }

    /** The member asks to leave, as the settings screen sends it. */
    protected static void askToLeave(String id) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("memberid", id);
        p.put("key", "isready_out");
        p.put("value", "Y");
        assertEquals("", call(ServerAPI.MODIFY_USER_INFO, p).getString("error"));
    }
}
