package com.selravik.photo.frame.collage.frame;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import base.libs.andengine.BaseGame;
import base.libs.andengine.ConfigScreen;

import com.privoza.networklibs.NetworkConfig;
import com.privoza.networklibs.core.network.RestClient;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/** Test helpers: the content server stand-in and waiting on the main looper. */
public class TestUtil {

    public static void startContentServer() throws Exception {
        ContentServer.startFor(BuildConfig.SERVER_ENDPOINT);
    }

    /**
     * Only one answering server is kept; restoreClients needs a prior answerAllWith, and a second
     * answerAllWith drops the reference to the first server without stopping it.
     */
    private static HttpServer answering;

    /**
     * Points the REST clients at a server on this machine that answers every request with the
     * given JSON; gives the count of answers sent.
     */
    public static AtomicInteger answerAllWith(String json) throws Exception {
        final AtomicInteger answered = new AtomicInteger();
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answering.createContext("/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the string length, so non-ASCII JSON is sent
            // whole; an empty string gives 0, which makes the server send a chunked body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // Counted only after the body is written and the exchange closed, so the count holds
            // finished answers only.
            answered.incrementAndGet();
        });
        answering.start();
        pointClientsAt("http://127.0.0.1:" + answering.getAddress().getPort() + "/");
        return answered;
    }

    /** Stops that server and points the REST clients back at the content server stand-in. */
    public static void restoreClients() throws Exception {
        // A delay of 0 stops at once, without waiting for exchanges still open.
        answering.stop(0);
        pointClientsAt(BuildConfig.SERVER_ENDPOINT);
    }

    /** Sets the endpoint and drops the clients built for the one before. */
    private static void pointClientsAt(String endpoint) throws Exception {
        // The endpoint is set before the cached clients are dropped, so the next client built
        // reads the new endpoint.
        NetworkConfig.init(endpoint, false);
        // RestClient keeps its clients in static fields; clearing instance and customInstances
        // forces the next request to build them again.
        Field instance = RestClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field custom = RestClient.class.getDeclaredField("customInstances");
        custom.setAccessible(true);
        ((Map<?, ?>) custom.get(null)).clear();
    }

    /** Runs the main looper, its clock going with real time, until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline; each pass advances the looper clock 10 ms and sleeps 10 ms, so the
        // looper clock keeps pace with wall time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // A last full idle runs anything already due, so work posted during the final pass counts
        // before the check.
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** A finger down and up at the centre of the view. */
    public static void tap(View view) {
        // Coordinates are in the view's own frame, which is what dispatchTouchEvent on that view
        // expects.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Down at time 0 and up at 10 ms is far shorter than a long press, so it reads as a plain
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Writes a photo of one colour, as JPEG or PNG after the file's ending. */
    public static File writePhoto(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The parent must be non-null, so the file needs a folder in its path; an existing folder
        // is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The check is case-sensitive: any other ending, ".PNG" included, is written as JPEG.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** A touch of the game screen with fingers 0, 1, ... at points x0, y0, x1, y1, ... of its scene. */
    public static void touchScene(BaseGame game, int action, float... sceneXY) {
        // The touch goes to the surface that is the first child of mainView, not to mainView
        // itself.
        View surface = game.mainView.getChildAt(0);
        // An odd trailing value is dropped: five values give two fingers.
        int count = sceneXY.length / 2;
        int[] ids = new int[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Scene units are scaled to surface pixels; for example, a scene 720 wide drawn on a
            // 360-pixel surface maps scene x 100 to pixel 50.
            coords[i].x = sceneXY[2 * i] * surface.getWidth() / ConfigScreen.SCREENWIDTH;
            coords[i].y = sceneXY[2 * i + 1] * surface.getHeight() / ConfigScreen.SCREENHEIGHT;
        }
        // Finger i gets pointer id i; precision is 1 and meta state, device, edge flags, source
        // and flags are 0. For ACTION_POINTER_DOWN the caller must put the finger's index into the
        // action.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, ids, coords, 0, 1, 1, 0, 0, 0, 0));
    }
}
