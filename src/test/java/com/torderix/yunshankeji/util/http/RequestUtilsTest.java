/*
 * Robolectric tests for RequestUtils.ClientGet, checking that a reply reaches the callback type
 * matching its JSON shape. The stub serves an array at /list/ for page 1 and an object at /shop/.
 * Every callback stores what it got in one AtomicReference, which await reads back. A wrong route,
 * an unmatched query and an object sent to an array callback must each end in onMyFailure.
 */
package com.torderix.yunshankeji.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.RequestParams;
import com.torderix.yunshankeji.ServerTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilsTest extends ServerTest {

    /**
     * Shared between the callbacks and await, with null meaning no answer yet; it is reset to null
     * between calls in one test.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        startServer("[{\"path\": \"/list/\", \"query\": {\"page\": \"1\"}, \"body\": [{\"name\": \"机油\"}]},"
                + " {\"path\": \"/shop/\", \"body\": {\"code\": 1, \"message\": \"提交成功\"}}]");
    }

    /**
     * waitFor's result is not checked, so on a timeout this returns null and the caller's cast or
     * instanceof assertion fails instead.
     */
    private Object await() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.get() != null;
            }
        });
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
        // Parameters passed in a RequestParams show up in the stub log as query parameters of a
        // GET request.
        RequestUtils.ClientGet("https://api.shop.example/list/?", params, arrayCallBack());

        JSONArray array = (JSONArray) await();
        assertEquals("机油", array.getJSONObject(0).getString("name"));
        StubServer.Request request = server.requests("/list/").get(0);
        assertEquals("GET", request.method);
        assertEquals("机油", request.params.get("keyword"));
    }

    @Test
    public void objectReplyReachesNetCallSingleBack() throws Exception {
        // Here the parameter sits in the URL itself, and the object body goes to
        // NetCallSingleBack's onMySuccess.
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
        assertTrue(await() instanceof Throwable);

        // Resetting makes await wait for the new answer instead of returning the previous failure
        // at once.
        result.set(null);
        RequestParams params = new RequestParams();
        params.put("page", "2");
        // Page 2 matches no stub route, because the /list/ route requires page 1.
        RequestUtils.ClientGet("https://api.shop.example/list/?", params, arrayCallBack());
        assertTrue(await() instanceof Throwable);

        result.set(null);
        // /shop/ answers with an object, which an array callback cannot take, so this fails too.
        RequestUtils.ClientGet("https://api.carapp.example/shop/", arrayCallBack());
        assertTrue(await() instanceof Throwable);
    }
}
