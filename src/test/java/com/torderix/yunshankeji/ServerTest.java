package com.torderix.yunshankeji;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.torderix.yunshankeji.util.http.RequestUtils;

import org.junit.After;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Base of the tests that run the app against the stand-in server on a free port of this machine. */
public abstract class ServerTest {

    protected StubServer server;

    protected void startServer(String routes) throws IOException {
        server = StubServer.start(routes);
        System.setProperty(RequestUtils.SERVER_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        // A request still open would answer into the next test
        ReflectionHelpers.<AsyncHttpClient>getStaticField(RequestUtils.class, "client").cancelAllRequests(true);
        System.clearProperty(RequestUtils.SERVER_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds (the HTTP callbacks arrive there), 10 s at most. */
    protected static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Waits until the request is sent, then runs its answer on the main looper of a screen already
     * left (the HTTP client may retry once after 1.5 s, hence the wait).
     */
    protected static void answerAfterLeaving(Callable<Boolean> sent) throws Exception {
        if (!waitFor(sent)) {
            throw new AssertionError("the request was not sent");
        }
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
