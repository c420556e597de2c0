/*
 * Runs one test case for each ViewBinding class found in the compiled output; each case inflates
 * that binding's layout through a themed inflater and checks that a root comes back. bindings
 * lists the cases, the constructor takes one class name, and inflates tries the plain inflate
 * before falling back to the one that takes a parent.
 */
package com.torrilor.icommunity;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;

/** Every layout whose binding class is in the build inflates through that binding under the app theme. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LayoutInflationTest {

    @Parameters(name = "{0}")
    public static List<Object[]> bindings() {
        // A path relative to the working directory, where the build puts the binding classes.
        File dir = new File("target/classes/com/torrilor/icommunity/databinding");
        String[] names = dir.list();
        List<Object[]> out = new ArrayList<>();
        if (names != null) {
            // Sorted so the cases run, and are named, in a fixed order.
            Arrays.sort(names);
            for (String n : names) {
                if (n.endsWith("Binding.class")) {
                    // Drops ".class", so FooBinding.class gives the case FooBinding.
                    out.add(new Object[] {n.substring(0, n.length() - ".class".length())});
                }
            }
        }
        // a missing folder fails here instead of passing with no case
        if (out.isEmpty()) throw new IllegalStateException("no binding classes in " + dir.getAbsolutePath());
        return out;
    }

    private final String binding;

    public LayoutInflationTest(String binding) {
        this.binding = binding;
    }

    @Test
    public void inflates() throws Exception {
        // The app theme lets the layouts' theme attributes resolve.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        Class<?> type = Class.forName("com.torrilor.icommunity.databinding." + binding);
        ViewBinding result;
        try {
            // Only bindings without the one-argument inflate reach the catch.
            Method inflate = type.getMethod("inflate", LayoutInflater.class);
            result = (ViewBinding) inflate.invoke(null, inflater);
        } catch (NoSuchMethodException mergeLayout) {
            // a <merge> layout inflates only into a parent
            Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
            // A new FrameLayout is the parent the merge's children go into.
            result = (ViewBinding) inflate.invoke(null, inflater, new FrameLayout(inflater.getContext()));
        }
        assertNotNull(result.getRoot());
    }
}
