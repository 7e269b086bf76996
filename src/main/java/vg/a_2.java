package vg;

import android.view.MenuItem;
import android.view.View;

import tracing.ClickTracer;

/**
 * Click tracer calls: g/h around a view click, p/q around a menu item selection.
 */
public final class a_2 {

    private a_2() {
    }

    public static void g(View view) {
        ClickTracer.onClickEnter(view);
    }

    public static void h() {
        ClickTracer.onClickExit();
    }

    public static void p(MenuItem item) {
        ClickTracer.onMenuItemClickEnter(item);
    }

    public static void q() {
        ClickTracer.onClickExit();
    }
}
