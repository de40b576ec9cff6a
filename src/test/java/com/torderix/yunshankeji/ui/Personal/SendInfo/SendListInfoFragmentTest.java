/*
 * Tests the list of the user's own posts, reached from the personal tab. One stubbed post is shown
 * with its title and date, and its row buttons open the edit form and a share screen, while the
 * action bar opens a blank form. A second test checks that an empty answer hides the list and that
 * an unreachable server leads to a timeout toast.
 */
package com.torderix.yunshankeji.ui.Personal.SendInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.entity.PersonageEntity;
import com.torderix.yunshankeji.util.alert.AlertSheareView;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SendListInfoFragmentTest extends ServerTest {

    /**
     * One post with id 77 and column_id "2"; its brands, color and addtime feed the row text
     * checked below.
     */
    private static final String POST = "{\"id\": 77, \"brands\": \"大众\", \"color\": \"白色\", \"start_time\": \"2023-05-01 00:00:00\","
            + " \"mileage\": \"3万公里\", \"remark\": \"车况好\", \"address\": \"杭州\", \"price\": 200, \"contacts\": \"张三\","
            + " \"phone\": \"13800000000\", \"type\": 1, \"addtime\": \"2024-01-01 10:00:00\", \"user_id\": 1, \"is_ok\": 1,"
            + " \"column_id\": \"2\", \"shop_column\": \"\", \"car_column\": \"\", \"pic_name\": \"a.jpg|b.jpg\"}";

    /**
     * Saves a key, opens the personal tab and taps the posts entry. It then builds the started
     * screen from its intent, which must name SendListInfoFragment.
     */
    private SendListInfoFragment openMyPosts() {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.iv_main_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_title_tab6).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SendListInfoFragment.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SendListInfoFragment.class, intent).setup().visible().get();
    }

    @Test
    public void myPostsAreListedAndARowOpensEditAndShare() throws Exception {
        startServer("[{\"path\": \"/user/\", \"query\": {\"release\": \"1\"}, \"body\": [" + POST + "]}]");
        SendListInfoFragment posts = openMyPosts();
        final RecyclerView list = (RecyclerView) posts.findViewById(R.id.recyclerSendListInfo);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
            }
        }));
        // The list request sends the key as lowercase userkey.
        assertEquals("key", server.requests("/user/").get(0).params.get("userkey"));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        // The title joins brands and color with a hyphen, and the date is the day part of addtime
        // followed by 发布.
        assertEquals("大众-白色", ((TextView) row.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("2024-01-01发布", ((TextView) row.findViewById(R.id.textSendTime)).getText().toString());

        row.findViewById(R.id.btnEdit).performClick();
        Intent edit = shadowOf(posts).getNextStartedActivity();
        assertEquals(SendInfoFragment.class.getName(), edit.getComponent().getClassName());
        // Editing passes the post id 77, send_type 2 and the whole post as a serializable
        // PersonageEntity inside the entity_bundle extra.
        assertEquals(77, edit.getIntExtra("send_id", 0));
        assertEquals(2, edit.getIntExtra("send_type", 0));
        PersonageEntity entity = (PersonageEntity) edit.getBundleExtra("entity_bundle").getSerializable("entity");
        assertEquals("大众", entity.getBrands());

        row.findViewById(R.id.btnShare).performClick();
        assertEquals(AlertSheareView.class.getName(), shadowOf(posts).getNextStartedActivity().getComponent().getClassName());

        // The action bar button opens the same form without a send_id, which reads here as the
        // default 0.
        posts.findViewById(R.id.actionBarMainEdit).performClick();
        Intent create = shadowOf(posts).getNextStartedActivity();
        assertEquals(SendInfoFragment.class.getName(), create.getComponent().getClassName());
        assertEquals(0, create.getIntExtra("send_id", 0));
    }

    @Test
    public void noPostsHideTheListAndAFailureIsToasted() throws Exception {
        startServer("[{\"path\": \"/user/\", \"query\": {\"release\": \"1\"}, \"body\": []}]");
        SendListInfoFragment posts = openMyPosts();
        final RecyclerView list = (RecyclerView) posts.findViewById(R.id.recyclerSendListInfo);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With an empty body, the RecyclerView is GONE once the single request has been
                // answered.
                return server.requests("/user/").size() == 1 && list.getVisibility() == View.GONE;
            }
        }));

        // Pointing the server property at port 1 on localhost makes the next screen's request fail
        // to connect, and the test waits for the timeout toast that follows.
        System.setProperty(RequestUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        Robolectric.buildActivity(SendListInfoFragment.class).setup();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("网络连接超时");
            }
        }));
    }
}
