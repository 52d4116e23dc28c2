/*
 * Checks that the app's start runs the initializers named in the manifest meta-data
 * "mysdk_initializers". Each one must run once, after the initializers it depends on. Three
 * initializers share one create that records its class name; only their dependencies differ.
 */
package com.talrator.mysdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.talrator.mysdk.core.data.sharedpreferences.PrefProvider;
import com.talrator.mysdk.core.plugin.Initializer;
import com.talrator.mysdk.core.settings.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * Static, because the initializers are named by class and the test holds no instance of them
     * to ask.
     */
    static final List<String> runs = new ArrayList<>();

    public static class First implements Initializer<Object> {
        @Override
        public Object create(Context context) {
            // Second and Third inherit this method, so getClass gives the subclass's name.
            runs.add(getClass().getSimpleName());
            return this;
        }

        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.emptyList();
        }
    }

    public static class Second extends First {
        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.singletonList(First.class);
        }
    }

    public static class Third extends First {
        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            // Third needs both others, and Second also needs First. First must therefore run once
            // even though two initializers require it.
            return Arrays.asList(First.class, Second.class);
        }
    }

    @Test
    public void startRunsListedInitializersOnceDependenciesFirst() {
        // The manifest's listing ran SettingsInitializer at the app's start.
        assertFalse(PrefProvider.INSTANCE.getString(Config.INSTALLATION_ID).isEmpty());

        Application app = RuntimeEnvironment.getApplication();
        // Third is listed before Second, separated by a comma, a newline and spaces. The expected
        // First, Second, Third shows that dependencies, not the listing, set the order, and that
        // the spacing is ignored. Second runs once though it is both listed and required.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("mysdk_initializers",
                        Third.class.getName() + ",\n  " + Second.class.getName());
        // Runs the app's start again so that it reads the new meta-data.
        app.onCreate();
        assertEquals(Arrays.asList("First", "Second", "Third"), runs);
    }
}
