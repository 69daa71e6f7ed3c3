/*
 * Robolectric test of the survey entry screen. It checks that the router path opens this screen
 * and that the garment radio buttons show exactly one of three field groups without losing typed
 * values. It also checks that the body switch toggles the top image and that the next button steps
 * from coat to pants to underwear and then finishes.
 */
package com.dordaria.app.ui.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnterSurveyActivityTest {

    /** ButterKnife's debouncing listener takes the next click only after the main looper ran. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passes only when the given group is visible and the other two are gone.
     */
    private static void assertShown(EnterSurveyActivity a, View shown) {
        for (View group : new View[]{a.llCoat, a.llPants, a.llUnderwear}) {
            assertEquals(group == shown ? View.VISIBLE : View.GONE, group.getVisibility());
        }
    }

    @Test
    public void eachGarmentShowsItsFieldsAndNextStepsThroughThemKeepingTheValues() {
        // Navigating by path only records the start, so the activity is then built by hand.
        ARouter.getInstance().build("/activity/EnterMeasureA").navigation();
        assertEquals(EnterSurveyActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        EnterSurveyActivity a = Robolectric.buildActivity(EnterSurveyActivity.class).setup().get();
        assertShown(a, a.llCoat);
        // A value typed in the coat group must survive switching away and back.
        a.etData11.setText("85");
        click(a.rbPants);
        assertShown(a, a.llPants);
        click(a.rbCoat);
        assertShown(a, a.llCoat);
        assertEquals("85", a.etData11.getText().toString());

        View bodySwitch = a.findViewById(R.id.iv_body_switch);
        // Two clicks on the body switch hide the top image and then show it again.
        click(bodySwitch);
        assertEquals(View.GONE, a.ivSurveyTop.getVisibility());
        click(bodySwitch);
        assertEquals(View.VISIBLE, a.ivSurveyTop.getVisibility());

        click(a.btnNext);
        assertTrue(a.rbPants.isChecked());
        assertShown(a, a.llPants);
        a.etData21.setText("100");
        click(a.btnNext);
        assertShown(a, a.llUnderwear);
        assertEquals("100", a.etData21.getText().toString());
        // On the last group, next finishes the screen instead of moving on.
        assertFalse(a.isFinishing());
        click(a.btnNext);
        assertTrue(a.isFinishing());
    }
}
