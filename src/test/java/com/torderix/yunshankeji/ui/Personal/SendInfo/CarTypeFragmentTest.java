/*
 * Covers the car-type picker, which runs as an activity, in two uses. One picks a type for the
 * publish screen and hands it back. The other loads the detection list when started with leixing
 * "2". The picker's result is relayed to the publish screen by hand with receiveResult.
 */
package com.torderix.yunshankeji.ui.Personal.SendInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CarTypeFragmentTest extends ServerTest {

    /**
     * Taps a row with a down then an up touch event at the centre of its child view. The list is
     * laid out at 1080x1920 first so the children have positions.
     */
    private static void tapRow(RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, and the up comes 10 ms later, so together they form a
        // short tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void pickedTypeReturnsToThePublishScreen() throws Exception {
        startServer("[{\"path\": \"/Rent/\", \"query\": {\"type\": \"0\"}, \"body\": [{\"id\": 3, \"title\": \"轿车\"}, {\"id\": 4, \"title\": \"越野车\"}]}]");
        Activity send = Robolectric.buildActivity(SendInfoFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), SendInfoFragment.class).putExtra("send_type", 2)).setup().get();
        // Tapping the type field starts the picker for a result. The captured intent is used both
        // to build the picker and to deliver its result back.
        send.findViewById(R.id.actionType).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(CarTypeFragment.class.getName(), asked.intent.getComponent().getClassName());

        final CarTypeFragment picker = Robolectric.buildActivity(CarTypeFragment.class, asked.intent).setup().visible().get();
        final RecyclerView list = (RecyclerView) picker.findViewById(R.id.recyclerCarType);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
            }
        }));
        // Row 1 is the second stubbed type, id 4, titled 越野车, which the result must carry.
        tapRow(list, 1);
        assertTrue(picker.isFinishing());
        // The picker finishes with result code 1 and the chosen id in the "id" extra.
        assertEquals(1, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(4, result.getIntExtra("id", 0));

        shadowOf(send).receiveResult(asked.intent, shadowOf(picker).getResultCode(), result);
        // After the result is relayed, the publish screen shows 越野车, the title stubbed for id 4.
        assertEquals("越野车", ((TextView) send.findViewById(R.id.sendInfoType)).getText().toString());
    }

    @Test
    public void detectionListIsAskedForLeixingTwoAndAFailureIsToasted() throws Exception {
        startServer("[]");
        // No routes are stubbed, so the picker's request gets no usable answer and it shows its
        // network-failure toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarTypeFragment.class).putExtra("leixing", "2");
        Robolectric.buildActivity(CarTypeFragment.class, intent).setup().get();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("网络加载失败");
            }
        }));
        // With leixing "2", the picker sends detectionColumn 1 to /shop and makes no /Rent/ type
        // request.
        assertEquals("1", server.requests("/shop").get(0).params.get("detectionColumn"));
        assertEquals(0, server.requests("/Rent/").size());
    }
}
