/*
 * Checks that the application under test is MyApp and that AppActivity.getInstance returns the
 * activity the test just created and resumed.
 */
package com.talrira.hcr2;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndActivityResumes() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(activity, AppActivity.getInstance());
    }
}
