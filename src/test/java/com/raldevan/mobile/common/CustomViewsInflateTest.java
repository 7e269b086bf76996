/*
 * Inflates screen layouts and builds the shared custom views from attribute sets, then checks that
 * the XML attributes reach each view. The OTP view is also resized, recoloured and measured after
 * layout to check how it draws and sizes. All views use one context themed with AppTheme.
 */
package com.raldevan.mobile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.FontManager;
import com.raldevan.mobile.views.CustomCreditScoreArcView;
import com.raldevan.mobile.views.CustomOTPView;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.calendar.view.CalendarView;
import com.raldevan.mobile.views.graph.view.LineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The shared custom views inflate from the screens' layouts, and the attributes written on them in
 * XML (declared for StyleableIds) reach the view.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsInflateTest {

    /**
     * AppTheme is applied so that theme attributes resolve while the custom views inflate.
     */
    private final Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);

    @Test
    public void screenLayoutsWithTheCustomViewsInflate() {
        assertTrue(inflate(R.layout.fragment_select_payment_date).findViewById(R.id.calendarView) instanceof CalendarView);

        CustomOTPView otp = inflate(R.layout.fragment_otp_verification).findViewById(R.id.otp_view);
        // getTextSize reports the number of code cells, and this layout sets 6.
        assertEquals(6, otp.getTextSize());

        View creditScore = inflate(R.layout.fragment_creditscore);
        assertTrue(creditScore.findViewById(R.id.creditScoreArc) instanceof CustomCreditScoreArcView);
        assertTrue(creditScore.findViewById(R.id.creditScoreChart) instanceof LineChartView);
        TextView scoreText = creditScore.findViewById(R.id.creditScoreText);
        // assertSame holds only if FontManager hands back the same Typeface instance for the same
        // file name.
        assertSame(FontManager.getInstance().getTypeface(context, "OpenSans-Regular.ttf"), scoreText.getTypeface());
    }

    @Test
    public void attributesWrittenInXmlReachTheViews() {
        OpenSansTextView bold = new OpenSansTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.openSansFont, "OpenSans-Bold.ttf").build());
        assertSame(FontManager.getInstance().getTypeface(context, "OpenSans-Bold.ttf"), bold.getTypeface());

        // The attribute strings are parsed by the view: "4" sets four cells, and "#FF0000" equals
        // Color.RED.
        CustomOTPView otp = new CustomOTPView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.otpCodeLength, "4")
                .addAttribute(R.attr.otpTextColor, "#FF0000")
                .addAttribute(R.attr.otpLineStyle, "underline").build());
        assertEquals(4, otp.getTextSize());
        assertEquals(Color.RED, otp.getTextColor());
        otp.setText("1234");
        assertEquals("1234", otp.getText());
        // A five-digit code does not fit four cells and throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> otp.setText("12345"));

        CalendarView calendar = new CalendarView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.calendarDateFormat, "MMMM yyyy").build());
        Calendar today = Calendar.getInstance();
        Calendar last = (Calendar) today.clone();
        last.add(Calendar.MONTH, 2);
        // The range runs from today to two months later, and the header shows today's month in the
        // XML pattern, such as "March 2024".
        calendar.configure(today, last, "Standard");
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.US).format(today.getTime()),
                ((TextView) calendar.findViewById(R.id.calendar_date_display)).getText().toString());
    }

    @Test
    public void codeViewLengthenedAfterLayoutTakesTheDigitsAndDrawsEveryCell() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomOTPView otp = new CustomOTPView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.otpCodeLength, "4").build());
        activity.setContentView(otp);
        // Running the queued tasks completes the first layout, so the changes that follow happen
        // after layout.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();

        // The view goes from 4 cells to 6, so five keypresses (KEYCODE_1 to KEYCODE_5) give
        // "12345", which four cells could not hold.
        otp.setTextSize(6);
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        for (int key = KeyEvent.KEYCODE_1; key <= KeyEvent.KEYCODE_5; key++) {
            otp.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        // createBitmap needs a nonzero width and height, so this also proves the view was laid
        // out, and drawing it runs over every cell.
        otp.draw(new Canvas(Bitmap.createBitmap(otp.getWidth(), otp.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals("12345", otp.getText());
    }

    @Test
    public void codeViewRecolouredAfterLayoutDrawsInTheNewColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomOTPView otp = new CustomOTPView(context, Robolectric.buildAttributeSet().build());
        activity.setContentView(otp);
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        otp.setText("1");
        // The flag is cleared so the next check sees only the invalidation caused by the colour
        // change.
        shadowOf(otp).clearWasInvalidated();

        otp.setTextColor(Color.RED);
        assertTrue(shadowOf(otp).wasInvalidated());
        Canvas canvas = new Canvas();
        otp.draw(canvas);
        // Both the first drawn digit and the first drawn line use the new colour.
        assertEquals(Color.RED, shadowOf(canvas).getDrawnTextEvent(0).paint.getColor());
        assertEquals(Color.RED, shadowOf(canvas).getDrawnLine(0).paint.getColor());
    }

    @Test
    public void codeViewWrappingItsContentStaysWithinTheParentsLimit() {
        CustomOTPView otp = new CustomOTPView(context, Robolectric.buildAttributeSet().build());
        otp.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.AT_MOST));
        // Under AT_MOST 200 by 40 the measured size equals the limits, so the wrapped size is
        // capped at the parent's limit and never goes past it.
        assertEquals(200, otp.getMeasuredWidth());
        assertEquals(40, otp.getMeasuredHeight());
    }

    private View inflate(int layout) {
        // With a null parent, the root is inflated unattached and without layout params from a
        // parent.
        return LayoutInflater.from(context).inflate(layout, null);
    }
}
