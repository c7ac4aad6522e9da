/*
 * Sends real API objects through the app's HTTP stack to a local HttpApiServer and checks what
 * comes back. Outcome.send waits on the main looper for the callback, then returns either the
 * parsed HttpData or the exception passed to onFail. Setup points the IMEasyConfig instance at the
 * server's base URL and adds a token header from a fresh sign-in. Teardown stops the server. Tests
 * that change headers on that instance undo the change themselves.
 */
package com.dalletor.imsdk.http;

import static com.dalletor.imsdk.http.Outcome.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalletor.base.http.HttpData;
import com.dalletor.base.http.HttpExceptionHandler;
import com.dalletor.base.http.exception.ResultException;
import com.dalletor.im.chat.api.HasPayPasswordApi;
import com.dalletor.im.chat.api.RedPacketStatusApi;
import com.dalletor.im.chat.api.RobotCountApi;
import com.dalletor.imsdk.http.easyhttp.IMEasyConfig;
import com.hjq.http.exception.HttpException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.HttpApiServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own server.
     */
    private final HttpApiServer server = new HttpApiServer();

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        // start() must run before signIn(), because signIn asks the running server for a token;
        // Java evaluates the setServer argument before the addHeader argument.
        IMEasyConfig.getInstance().setServer(new RequestServer(server.start()))
                .addHeader("token", server.signIn("alice", "alice123"));
    }

    @After
    public void stop() {
        server.stop();
    }


    @Test
    public void jsonAndFormRequestsReachTheServerAndReturnTheirData() throws Exception {
        // send returns Object, so the cast is needed. The empty anonymous subclass fixes the type
        // argument that the callback uses to parse the response.
        HttpData<Boolean> hasPayPassword = (HttpData<Boolean>) send(new HasPayPasswordApi("10001"), new Outcome<HttpData<Boolean>>() { });
        assertEquals(Boolean.TRUE, hasPayPassword.getData());
        HttpData<Integer> robots = (HttpData<Integer>) send(new RobotCountApi().setGroupId("g1"), new Outcome<HttpData<Integer>>() { });
        assertEquals(Integer.valueOf(1), robots.getData());
    }

    @Test
    public void aBusinessFailureReachesTheFailPathWithItsData() throws Exception {
        // An id the server does not know gives a business failure, not a transport failure. It
        // arrives in onFail as a ResultException whose HttpData keeps code 40400. resolveException
        // turns it into the server's message.
        Object failure = send(new RedPacketStatusApi().setRedPacketId("nope"),
                new Outcome<HttpData<RedPacketStatusApi.Result>>() { });
        assertTrue(failure instanceof ResultException);
        assertEquals(40400, ((ResultException) failure).getHttpData().getCode());
        assertEquals("red packet not found", HttpExceptionHandler.resolveException((Exception) failure, false));
    }

    @Test
    public void aWrongTokenOrSignatureIsRefused() throws Exception {
        // Overwrites the signed-in token with one the server never issued, so the request is
        // refused with 401 before any business logic runs.
        IMEasyConfig.getInstance().addHeader("token", "stolen");
        Object failure = send(new HasPayPasswordApi("10001"), new Outcome<HttpData<Boolean>>() { });
        assertTrue(failure instanceof HttpException);
        assertEquals("The server refused the request (401)", HttpExceptionHandler.resolveException((Exception) failure, false));
        // the App's RequestFailInterceptor logs the refused request
        assertEquals(1, ShadowLog.getLogsForTag("『IM-BUSINESS』").size());

        // a stale timestamp sent before the one the signature covers
        IMEasyConfig.getInstance().addHeader("token", server.signIn("alice", "alice123")).addHeader("timestamp", "1");
        // The token is valid again, but the timestamp header "1" does not match the one the
        // signature covers, so the server answers 403.
        failure = send(new HasPayPasswordApi("10001"), new Outcome<HttpData<Boolean>>() { });
        // The header is removed before the assertion, so a failing assertion cannot leave it on
        // the shared config for later requests.
        IMEasyConfig.getInstance().getHeaders().remove("timestamp");
        assertEquals("The server refused the request (403)", HttpExceptionHandler.resolveException((Exception) failure, false));
    }

    @Test
    public void anUnreachableServerGivesTheNetworkMessageAfterTheRetries() throws Exception {
        // Stopping the server first makes every connection attempt fail. Any retries end in a
        // network exception, and resolveException maps that to the network message.
        server.stop();
        Object failure = send(new HasPayPasswordApi("10001"), new Outcome<HttpData<Boolean>>() { });
        assertEquals("The network is unavailable, please try again", HttpExceptionHandler.resolveException((Exception) failure, false));
    }
}
