/*
 * Calls tracing.ClickTracer's static enter and exit hooks directly, then reads its private static
 * currentAction field and DTXAction's private finished flag by reflection. An outer click opens an
 * action named after the view's id, and a nested item-selected pair reuses that action. The outer
 * exit finishes the action and clears it. An extra exit with nothing open leaves the next
 * begin/end pair working normally.
 */
package com.raldevan.mobile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.dynatrace.android.agent.DTXAction;
import com.raldevan.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import tracing.ClickTracer;

/**
 * Every handled click is bracketed by enter and exit calls; one user action is reported per
 * outermost click, however the handlers nest, and a stray exit leaves the next click intact.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickTracerTest {

    @Test
    public void nestedEnterAndExitReportOneActionPerClick() throws Exception {
        View submit = new View(ApplicationProvider.getApplicationContext());
        submit.setId(R.id.btn_submit);

        ClickTracer.onClickEnter(submit);
        DTXAction click = openAction();
        // The name is "Touch on " followed by the view id's resource entry name.
        assertEquals("Touch on btn_submit", click.getName());

        ClickTracer.onItemSelectedEnter(submit, 2);
        // A nested enter keeps the outer action rather than opening a second one.
        assertSame(click, openAction());
        ClickTracer.onItemSelectedExit();
        assertSame(click, openAction());
        // The inner exit neither clears nor finishes the outer action.
        assertFalse(finished(click));

        ClickTracer.onClickExit();
        assertNull(openAction());
        assertTrue(finished(click));

        // This exit comes with no action open and must leave the tracer usable.
        ClickTracer.onClickExit();
        ClickTracer.begin(submit);
        DTXAction next = openAction();
        assertNotNull(next);
        assertNotSame(click, next);
        ClickTracer.end();
        assertNull(openAction());
    }

    private static DTXAction openAction() throws Exception {
        // The field is static, so it is read with a null receiver, and its name must match the
        // tracer's field.
        Field field = ClickTracer.class.getDeclaredField("currentAction");
        field.setAccessible(true);
        return (DTXAction) field.get(null);
    }

    private static boolean finished(DTXAction action) throws Exception {
        Field field = DTXAction.class.getDeclaredField("finished");
        field.setAccessible(true);
        return field.getBoolean(action);
    }
}
