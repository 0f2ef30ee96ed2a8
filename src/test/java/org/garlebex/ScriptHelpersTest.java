/*
 * Robolectric tests for the script helpers: the Kuaishou log line for a purchase, ResFix lookups
 * by resource name, and ChannelUtils' mapping from channel name to group. The channel tests
 * overwrite ChannelUtils' static CHANNEL_NAME by reflection, and resetChannel sets it to "mi"
 * after every test so the next test starts from that value.
 */
package org.garlebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ContextWrapper;

import java.lang.reflect.Field;

import org.garlebex.kuaishou.log.KuaishouLogManager;
import org.garlebex.resfix.ResFix;
import org.garlebex.util.ChannelUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScriptHelpersTest {
    @After
    public void resetChannel() throws Exception {
        setChannel("mi");
    }

    private static void setChannel(String name) throws Exception {
        // getDeclaredField with setAccessible reaches the field even when it is not public. If
        // CHANNEL_NAME is renamed, this throws NoSuchFieldException.
        Field channel = ChannelUtils.class.getDeclaredField("CHANNEL_NAME");
        channel.setAccessible(true);
        // The target is null because the field is static.
        channel.set(null, name);
    }

    @Test
    public void purchaseLogsItsFields() {
        KuaishouLogManager.onGamePurchase("pack_1", "Bubble pack", true, "0.99");
        // Only the first entry under the tag is checked, so nothing else may log under
        // KuaishouLogManager.TAG earlier in this test.
        assertEquals("Log onGamePurchase, productId=pack_1, productName=Bubble pack, isSuccess=true, price=0.99",
                ShadowLog.getLogsForTag(KuaishouLogManager.TAG).get(0).msg);
    }

    @Test
    public void resourcesAreFoundByName() {
        // ResFix needs a context; with the application's context, names are looked up in the app's
        // own resources.
        ResFix.setContext(RuntimeEnvironment.getApplication());
        assertNotEquals(0, ResFix.getResourceDrawable("ad_close"));
        assertEquals(0, ResFix.getResourceLayout("no_such_layout"));
        // A wrapper reporting package "android" makes the test expect ResFix to look names up
        // under getPackageName(), so status_bar_height is found among the framework's dimens.
        ResFix.setContext(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "android";
            }
        });
        assertNotEquals(0, ResFix.getDimensionPixelSize("status_bar_height", "dimen"));
    }

    @Test
    public void channelNamesMapToGroups() throws Exception {
        // Each row lists the channel name, the expected getChannelName group and the expected
        // oldGetChannelName result. For example, "头条" expects "买量" from the new mapping but "买量2"
        // from the old one, and an unknown name gives "UNKNOWN" from both.
        String[][] cases = {
                // name, getChannelName, oldGetChannelName
                {"抖音_STUB", "UNKNOWN", "UNKNOWN"},
                {"巨量引擎", "买量", "买量1"},
                {"头条", "买量", "买量2"},
                {"vivo", "硬核", "硬核"},
                {"taptap", "自有渠道", "taptap"},
        };
        for (String[] c : cases) {
            setChannel(c[0]);
            // The channel name is used as the assertion message, so a failure names its row.
            assertEquals(c[0], c[1], ChannelUtils.getChannelName());
            assertEquals(c[0], c[2], ChannelUtils.oldGetChannelName());
        }
    }
}
