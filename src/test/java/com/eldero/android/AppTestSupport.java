package com.eldero.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.eldero.android.base.frist.fragment.FristFragment;
import com.eldero.android.base.indexFrame.activity.IndexFrameActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * Base of the app's tests: one stand-in server for the test class's sandbox, reached through the JVM's proxy
 * setting, and the permissions that the app asks for at its start (BaseConfig reads the device id).
 */
public abstract class AppTestSupport {

    /**
     * Static, so it outlives one test class and is started only once; later classes reuse it.
     */
    protected static StandInServer server;

    /** The paths of the requests that {@link #answering} has answered so far. */
    private static final List<String> answered = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StandInServer.startAsProxy();
        }
        // Set for every class, since the proxy properties are JVM-wide and a class may start with
        // other values.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @Before
    public void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Replies still on their way belong to this test: they arrive now, not in the next test's start. */
    @After
    public void drainReplies() {
        waitForReplies();
    }

    /** Runs the main looper until no HTTP request of the app (xUtils or Retrofit) is still on its way. */
    protected static void waitForReplies() {
        // A request is in flight while some thread is running an xUtils or OkHttp call; the check
        // is over stack traces, so it works with no hook into either library.
        waitFor("replies in flight", () -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("org.xutils.HttpManager$HttpTask")
                        || frame.getClassName().startsWith("okhttp3.RealCall$AsyncCall")) {
                    return true;
                }
            }
            return false;
        }));
    }

    /**
     * Inside {@link #answering}: runs the trigger, then the main looper until a request for this path has been
     * answered and its reply has arrived. A request still queued has no thread for waitForReplies to see.
     */
    protected static void awaitAnswer(String path, Runnable trigger) {
        // Counts answers only for this exact path; the count is taken before the trigger so
        // earlier answers do not satisfy the wait.
        LongSupplier count = () -> answered.stream().filter(path::equals).count();
        long before = count.getAsLong();
        trigger.run();
        waitFor("the answer to " + path, () -> count.getAsLong() > before);
        waitForReplies();
    }

    /** Hands the scan result to the home page as the scanner's reply does; returns the screen it starts. */
    protected static Intent scan(String result) {
        IndexFrameActivity home = Robolectric.buildActivity(IndexFrameActivity.class).setup().get();
        FristFragment frist = (FristFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame);
        // Drops screens the home page started while it was set up, so only the scan's result is
        // returned.
        shadowOf(home).clearNextStartedActivities();
        frist.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", result));
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it found.
        waitFor("the next screen", () -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (replies come from other threads); fails after 15 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // All of these waits fail at 15 s from the start of the wait.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // One last run of the looper delivers anything posted while the condition was being
        // checked.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper for half a second, for a reply that changes nothing one could wait for. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        // The condition is just elapsed time, so the looper keeps running in 10 ms steps for the
        // whole half second.
        waitFor("half a second", () -> System.currentTimeMillis() >= end);
    }

    /** Runs the steps with the proxy pointed at a closed port: the server can't be reached. */
    protected static void offline(Steps steps) throws Exception {
        int port;
        // Port 0 gets a free port; the socket closes when the try ends, so nothing listens on it
        // while the steps run.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        throughProxyPort(port, steps);
    }

    /** Steps that may throw, as a test's own do. */
    protected interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with the proxy at this port, then puts the proxy back. */
    private static void throughProxyPort(int port, Steps steps) throws Exception {
        // Relies on startServer having set the port first: System.setProperty throws on a null
        // value.
        String previous = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            steps.run();
        } finally {
            System.setProperty("http.proxyPort", previous);
        }
    }

    /** Runs the steps with every request answered by this body (status 200), as a server with nothing else to say. */
    protected static void answering(String body, Steps steps) throws Exception {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", exchange -> {
            // With HttpServer, -1 means no body, while 0 would mean a chunked body of any length.
            exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
            exchange.getResponseBody().write(data);
            exchange.close();
            // Recorded only after the reply is written and closed, so awaitAnswer sees a count
            // rise only once the reply has gone out.
            answered.add(exchange.getRequestURI().getPath());
        });
        plain.start();
        try {
            throughProxyPort(plain.getAddress().getPort(), steps);
        } finally {
            // Stops at once, with no grace period for exchanges still open.
            plain.stop(0);
        }
    }
}
