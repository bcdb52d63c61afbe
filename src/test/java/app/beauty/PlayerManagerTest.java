package app.beauty;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import f4.b_2;

/** Live beauty and filters: what the panels choose goes to the renderer and is kept. */
@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    private PlayerManager manager;

    @Before
    public void setUp() {
        manager = PlayerManager.getInstance();
        manager.prepare();
        manager.initialize(0);
    }

    @Test
    public void beautyLevelIsAppliedAndKeptForNextStart() {
        manager.setBeautyLevel(0, "blur_level", 0.5f);

        // blur_level runs from 0 to 6, so the slider's middle is level 3 in the renderer.
        assertEquals(3f, (Float) renderer().getParam("blur_level"), 0.001f);
        // The next start of the camera reads the stored value back.
        assertEquals(0.5f, new BeautyState(0).getItems().get("blur_level").getValue(), 0f);
    }

    @Test
    public void chosenFilterIsRenderedAtItsPresetLevel() {
        manager.setFilter(0, "fennen3");

        assertEquals("fennen3", manager.getFilterItem(0).getFuKey());
        assertEquals("fennen3", renderer().getFilterName());
        assertEquals(0.9f, (Float) renderer().getParam("filter_level"), 0.001f);
    }

    private static b_2 renderer() {
        return u3.c_2.g().f();
    }
}
