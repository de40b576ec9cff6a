package com.torderix.yunshankeji.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilsTest {

    private StubServer server;
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start("[{\"path\": \"/list/\", \"query\": {\"page\": \"1\"}, \"body\": [{\"name\": \"机油\"}]},"
                + " {\"path\": \"/shop/\", \"body\": {\"code\": 1, \"message\": \"提交成功\"}}]");
        System.setProperty(RequestUtils.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty(RequestUtils.SERVER_PROPERTY);
        server.stop();
    }

    private Object await() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    private NetCallBack arrayCallBack() {
        return new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray array) {
                result.set(array);
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                result.set(throwable);
            }
        };
    }

    @Test
    public void arrayReplyReachesNetCallBackWithTheParametersSent() throws Exception {
        RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("keyword", "机油");
        RequestUtils.ClientGet("https://api.shop.example/list/?", params, arrayCallBack());

        JSONArray array = (JSONArray) await();
        assertEquals("机油", array.getJSONObject(0).getString("name"));
        StubServer.Request request = server.requests("/list/").get(0);
        assertEquals("GET", request.method);
        assertEquals("机油", request.params.get("keyword"));
    }

    @Test
    public void objectReplyReachesNetCallSingleBack() throws Exception {
        RequestUtils.ClientGet("https://api.carapp.example/shop/?repair=1", new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject object) {
                result.set(object);
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                result.set(throwable);
            }
        });

        assertEquals("提交成功", ((JSONObject) await()).getString("message"));
        assertEquals("1", server.requests("/shop/").get(0).params.get("repair"));
    }

    @Test
    public void missingRouteOrWrongShapeReachesOnMyFailure() throws Exception {
        RequestUtils.ClientGet("https://api.shop.example/nothing/", arrayCallBack());
        assertNotNull((Throwable) await());

        result.set(null);
        RequestParams params = new RequestParams();
        params.put("page", "2");
        RequestUtils.ClientGet("https://api.shop.example/list/?", params, arrayCallBack());
        assertNotNull((Throwable) await());

        result.set(null);
        RequestUtils.ClientGet("https://api.carapp.example/shop/", arrayCallBack());
        assertNotNull((Throwable) await());
    }
}
