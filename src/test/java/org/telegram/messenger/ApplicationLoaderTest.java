package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationLoaderTest {
    @Test
    public void theManifestsApplicationStartsAndHoldsItsContext() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationLoader);
        // Robolectric builds the manifest's Application before the test runs, so the static
        // context is already set here.
        assertEquals(RuntimeEnvironment.getApplication(), ApplicationLoader.applicationContext);
        assertTrue(ApplicationLoader.getFilesDirFixed().isDirectory());
    }
}
