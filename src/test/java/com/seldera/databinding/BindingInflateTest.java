/*
 * Inflates every generated view binding class under the app theme, one parameterized run per
 * source file in the databinding package, and checks that each yields a root view.
 */
package com.seldera.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class BindingInflateTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> bindings() {
        // Resolved against the working directory, so the run must start in the module root;
        // sorting keeps the order of runs stable.
        String[] files = new File("src/main/java/com/seldera/databinding").list();
        Arrays.sort(files);
        List<Object[]> names = new ArrayList<>();
        // Removing the .java or .kt extension leaves the class name.
        for (String file : files) names.add(new Object[]{file.replaceAll("\\.(java|kt)$", "")});
        // The count is fixed at 130, so adding or removing a binding file fails here until the
        // number is changed.
        assertEquals(130, names.size());
        return names;
    }

    private final String name;

    public BindingInflateTest(String name) {
        this.name = name;
    }

    @Test
    public void inflatesAndBindsItsLayout() throws Exception {
        Class<?> type = Class.forName("com.seldera.databinding." + name);
        // Wrapping the application in AppTheme lets the theme attributes used by the layouts
        // resolve.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout parent = new FrameLayout(context);
        ViewBinding binding;
        try {
            // Ordinary layouts get the three-argument inflate. A binding whose layout root is a
            // merge only has inflate(LayoutInflater, ViewGroup), which attaches the views to the
            // parent.
            Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            binding = (ViewBinding) inflate.invoke(null, inflater, parent, false);
        } catch (NoSuchMethodException mergeRoot) {
            binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class, ViewGroup.class)
                    .invoke(null, inflater, parent);
        }
        assertNotNull(binding.getRoot());
    }
}
