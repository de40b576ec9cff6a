package com.torderix.yunshankeji.ui.Personal.DataStatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataStatisticsFragmentTest extends ServerTest {

    @Test
    public void noBoundDeviceAsksToBindOne() throws Exception {
        startServer("[{\"path\": \"/AppJson.asp\", \"query\": {\"Cmd\": \"Proc_GetCar\"}, \"body\": {\"m_arrRecord\": []}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        Robolectric.buildActivity(DataStatisticsFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), DataStatisticsFragment.class)).setup();

        assertTrue(waitFor(() -> "请绑定OBD".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Proc_GetCar", server.requests("/AppJson.asp").get(0).params.get("Cmd"));
    }
}
