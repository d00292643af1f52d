/*
 * Robolectric tests of the network client against a content server started through TestUtil. One
 * test fetches the photo-frame list through the app's custom service and checks the parsed fields.
 * The other points NetworkConfig at a path the server lacks and expects the 404 to reach onFailed.
 * Callbacks hand their value out through an AtomicReference, and the assertions wait until that
 * value is set.
 */
package com.privoza.networklibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.privoza.networklibs.core.model.MoreAppSuggest;
import com.privoza.networklibs.core.network.NetResponse;
import com.privoza.networklibs.core.network.NetworkCallback;
import com.privoza.networklibs.core.network.NetworkError;
import com.privoza.networklibs.core.network.RestClient;
import com.privoza.networklibs.core.network.RestClientTimeout;
import com.selravik.photo.frame.collage.frame.AppService;
import com.selravik.photo.frame.collage.frame.BuildConfig;
import com.selravik.photo.frame.collage.frame.TestUtil;
import com.selravik.photo.frame.collage.frame.ui.model.Data;
import com.selravik.photo.frame.collage.frame.ui.model.PhotoFrames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    @Test
    public void framesListComesFromTheContentFolder() throws Exception {
        TestUtil.startContentServer();
        // An AtomicReference gives the callback's write visibility to the test thread, whatever
        // thread the callback runs on.
        final AtomicReference<Data> result = new AtomicReference<Data>();
        ((AppService) RestClient.getInstance(AppService.class).getCustomService()).getListPhotoFrames("en")
                .enqueue(new NetworkCallback<NetResponse<Data>>() {
                    @Override
                    public void onSuccess(NetResponse<Data> response) {
                        result.set(response.getData());
                    }

                    @Override
                    public void onFailed(NetworkError error) {
                        // An error becomes an AssertionError carrying its message, and result then
                        // stays unset.
                        throw new AssertionError(error.getMessage());
                    }
                });
        // Assertions run only once the callback has stored data.
        TestUtil.idleUntil(() -> result.get() != null);

        List<PhotoFrames> frames = result.get().getListPhotoFrames();
        // The served content has two folders: the first has folder name Flower and 2 frames; the
        // second has English name Love, 3 frames, and result 2 in its define-frame entry at index
        // 1.
        assertEquals(2, frames.size());
        assertEquals("Flower", frames.get(0).getNameFolder());
        assertEquals(2, frames.get(0).getTotalFrame());
        assertEquals("Love", frames.get(1).getNameEn());
        assertEquals(3, frames.get(1).getTotalFrame());
        assertEquals(2, frames.get(1).getDefineFrame().get(1).result);
    }

    @Test
    public void notFoundReachesOnFailed() throws Exception {
        TestUtil.startContentServer();
        // Rebases the endpoint onto a folder the server does not serve, so the suggest request
        // gets a 404.
        NetworkConfig.init(BuildConfig.SERVER_ENDPOINT + "missing/", false);
        final AtomicReference<NetworkError> error = new AtomicReference<NetworkError>();
        RestClientTimeout.newInstance(3).getService().getMoreAppSuggest("en")
                .enqueue(new NetworkCallback<NetResponse<MoreAppSuggest>>() {
                    @Override
                    public void onSuccess(NetResponse<MoreAppSuggest> response) {
                        // A 404 must never be handled as a success.
                        throw new AssertionError("404 taken as success");
                    }

                    @Override
                    public void onFailed(NetworkError e) {
                        error.set(e);
                    }
                });
        TestUtil.idleUntil(() -> error.get() != null);

        assertNotNull(error.get().getMessage());
        // The HTTP status code must appear in the error message.
        assertTrue(error.get().getMessage().contains("404"));
    }
}
