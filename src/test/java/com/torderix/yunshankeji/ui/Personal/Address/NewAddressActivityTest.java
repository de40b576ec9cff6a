/*
 * Tests the address editor. Opened with an AddressEntity under "Address", it looks up the area
 * name through /order with areaInfo. When saved without picking the area again, it posts the
 * original area_id, the id and the edited text to /user/ with postAddress, then finishes. Opened
 * empty, saving without a name toasts an error and sends no request.
 */
package com.torderix.yunshankeji.ui.Personal.Address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.entity.AddressEntity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewAddressActivityTest extends ServerTest {

    /**
     * Package-private so AddressActivityTest can share it; id 7 and area_id 440305 are the values
     * expected in the posted params.
     */
    static final String ADDRESS = "{\"id\": 7, \"user_id\": 1, \"area_id\": 440305, \"address\": \"科技园1号\", \"name\": \"李四\","
            + " \"phone\": \"13800001234\", \"city\": \"深圳\"}";

    @Test
    public void editingAnAddressKeepsItsAreaWhenNotRepicked() throws Exception {
        startServer("[{\"path\": \"/order\", \"query\": {\"areaInfo\": \"1\"}, \"body\": {\"title\": \"南山区\"}},"
                + "{\"path\": \"/user/\", \"query\": {\"postAddress\": \"1\"}, \"body\": {\"message\": \"ok\"}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Address", new AddressEntity(new JSONObject(ADDRESS)));
        intent.putExtras(bundle);
        final NewAddressActivity activity = Robolectric.buildActivity(NewAddressActivity.class, intent).setup().get();
        // Waits until the area lookup has been requested before the fields are edited.
        assertTrue(waitFor(() -> server.requests("/order").size() == 1));

        ((EditText) activity.findViewById(R.id.etid_add_address)).setText("科技园2号 A&B #3");
        // This wait's result is not asserted; it only gives the looked-up area name time to show
        // before save is pressed.
        waitFor(() -> "南山区".equals(((android.widget.TextView) activity.findViewById(R.id.etid_add_address_area)).getText().toString()));
        activity.findViewById(R.id.etid_add_address_save).performClick();

        assertTrue(waitFor(() -> activity.isFinishing()));
        Map<String, String> sent = server.requests("/user/").get(0).params;
        // The area stays as the entity's own id and is not replaced by the looked-up title.
        assertEquals("440305", sent.get("area_id"));
        assertEquals("7", sent.get("id"));
        assertEquals("科技园2号 A&B #3", sent.get("address"));
        assertEquals("修改收货地址完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewAddressNeedsAName() throws Exception {
        startServer("[]");
        NewAddressActivity activity = Robolectric.buildActivity(NewAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewAddressActivity.class)).setup().get();

        activity.findViewById(R.id.etid_add_address_save).performClick();

        assertEquals(activity.getString(R.string.title_address_manager_error_name), ShadowToast.getTextOfLatestToast());
        // An empty log shows that the name check stops the save before any request is made.
        assertTrue(server.log().isEmpty());
    }
}
