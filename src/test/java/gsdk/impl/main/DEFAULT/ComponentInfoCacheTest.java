/*
 * Builds a ComponentInfoCache on the Robolectric application without gsdk.json and checks that
 * versions are looked up by the full group-and-name key.
 */
package gsdk.impl.main.DEFAULT;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Without gsdk.json the versions come from the SDK's suite of components. */
@RunWith(RobolectricTestRunner.class)
public class ComponentInfoCacheTest {

    @Test
    public void versionsOfTheSuite() {
        ComponentInfoCache cache = new ComponentInfoCache(RuntimeEnvironment.getApplication());
        assertEquals("1.0.4-eb68ceba", cache.getComponentVersion("com.bytedance.gsdk.transplanted:shadowhook"));
        // A bare name without its group prefix matches nothing and yields an empty string, not
        // null.
        assertEquals("", cache.getComponentVersion("shadowhook"));
    }
}
