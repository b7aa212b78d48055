/*
 * Robolectric tests of the community API stack: the two JSON converters and their envelopes,
 * Gson's enum fallback and decoding of content by type, and how ApiCall sends a success, a refused
 * signature, an unexpected status and a missing network to its callbacks. The call tests run an
 * NNGServer and wait through execute, which drives the main looper. Results and errors both land
 * in heard, so each check clears it first and then reads heard.get(0).
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.navercorp.nng.android.sdk.NNGConfig;
import com.navercorp.nng.android.sdk.R;
import com.navercorp.nng.android.sdk.api.Host;
import com.navercorp.nng.android.sdk.api.entity.banner.BannerResponse;
import com.navercorp.nng.android.sdk.api.entity.community.FeedContent;
import com.navercorp.nng.android.sdk.api.entity.community.FeedId;
import com.navercorp.nng.android.sdk.api.entity.community.PhotoContent;
import com.navercorp.nng.android.sdk.api.entity.community.TextContent;
import com.navercorp.nng.android.sdk.api.entity.paging.Paging;
import com.navercorp.nng.android.sdk.api.entity.statics.JackpotResponse;
import com.navercorp.nng.android.sdk.api.service.nng.NNGCommunityService;
import com.navercorp.nng.android.sdk.api.settings.GsonSingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.call.ApiCall;
import app.api.call.ApiCallback;
import app.api.call.ApiClientHolder;
import app.api.call.ResultCallback;
import app.api.config.ApiConfig;
import app.config.AppState;
import app.network.converter.JsonResponseBodyConverter;
import app.network.interceptor.HmacKeyManager;
import app.network.json.JsonResponseConverter;
import app.sdk.internal.core.main.api.error.ApiError;
import app.sdk.internal.core.main.api.error.ErrorCallback;
import app.sdk.internal.core.main.api.error.NetworkException;
import app.sdk.internal.core.main.api.error.ServerError;
import nngserver.NNGServer;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import retrofit2.Response;

/** The community SDK's network layer: the reply envelopes and ApiCall's error branches. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test object for each test, so the list starts empty every time; within a
     * test it is cleared before each new call.
     */
    private final List<Object> heard = new ArrayList<>();

    /** A page of feeds: decoded whole, with its paging. */
    public static class FeedPage implements Paging.Pageable {
        /**
         * Gson fills these package-private fields; the paging object comes from the top level of
         * the reply, next to content.
         */
        List<FeedId> content;
        Paging paging;

        public Map<String, String> getNextPage() {
            return paging.next;
        }

        public Map<String, String> getPreviousPage() {
            return paging.prev;
        }
    }

    private static ResponseBody json(String text) {
        return ResponseBody.create(MediaType.get("application/json"), text);
    }

    @Test
    public void convertersUnwrapTheirEnvelopes() throws Exception {
        JsonResponseBodyConverter<?> nng = new JsonResponseBodyConverter<>(GsonSingleton.getGson(), FeedId.class);
        // JsonResponseBodyConverter reads its target from the content member:
        // {"content":{"feedId":7}} becomes FeedId(7), and the same object without that wrapper
        // throws.
        assertEquals(new FeedId(7), nng.convert(json("{\"content\":{\"feedId\":7}}")));
        try {
            nng.convert(json("{\"feedId\":7}"));
            fail("an NNG reply without content");
        } catch (Exception expected) {
        }
        // For the page type the converter keeps both members: two feed IDs in content, and
        // next.after = "2" from paging.
        FeedPage page = (FeedPage) new JsonResponseBodyConverter<>(GsonSingleton.getGson(), FeedPage.class)
                .convert(json("{\"content\":[{\"feedId\":1},{\"feedId\":2}],\"paging\":{\"next\":{\"after\":\"2\"}}}"));
        assertEquals(2, page.content.size());
        assertEquals("2", page.getNextPage().get("after"));
        // a parameter of the previous page is kept there
        assertEquals("1", new Paging().init().putCustomParams(false, "before", "1").getCustomParams(false, "before"));

        // JsonResponseConverter reads the data member instead, and a reply without data (here a
        // code and a message) is decoded whole into the response type.
        assertEquals(new FeedId(8), new JsonResponseConverter<>(GsonSingleton.getGson(), FeedId.class).convert(json("{\"data\":{\"feedId\":8}}")));
        assertEquals(new JackpotResponse(2, "again"),
                new JsonResponseConverter<>(GsonSingleton.getGson(), JackpotResponse.class).convert(json("{\"code\":2,\"message\":\"again\"}")));
    }

    @Test
    public void gsonFallsBackToTheDefaultEnumAndDecodesFeedContentsByType() {
        // "ROUND" is not a layout constant and templateType is null, so Gson falls back to each
        // enum's default constant, LANDSCAPE and SINGLE, instead of giving null.
        BannerResponse banners = GsonSingleton.getGson().fromJson("{\"layoutType\":\"ROUND\",\"templateType\":null}", BannerResponse.class);
        assertEquals(BannerResponse.TypeLayout.LANDSCAPE, banners.getLayoutType());
        assertEquals(BannerResponse.TypeTemplate.SINGLE, banners.getTemplateType());
        // contentType picks the class for content: TEXT gives a TextContent and PHOTO a
        // PhotoContent, which is why the casts below hold.
        FeedContent text = GsonSingleton.getGson().fromJson("{\"content\":{\"text\":\"hi\"},\"contentType\":\"TEXT\"}", FeedContent.class);
        assertEquals("hi", ((TextContent) text.getContent()).getText());
        FeedContent photo = GsonSingleton.getGson().fromJson("{\"content\":{\"url\":\"http://p/1.png\"},\"contentType\":\"PHOTO\"}", FeedContent.class);
        assertEquals("http://p/1.png", ((PhotoContent) photo.getContent()).getUrl());
    }

    private ApiCall<FeedId> feedIdCall() {
        // Each call builds a new ApiCall through the shared client with the default config; the
        // server's reply depends on both the ID and the number passed.
        return ApiClientHolder.get().create(NNGCommunityService.class, ApiConfig.defaultConfig).getFeedId("4321", 3);
    }

    /** The call's result or error, each kept in heard. */
    private final ResultCallback<FeedId> results = new ResultCallback<FeedId>() {
        @Override
        public void onResult(FeedId result) {
            heard.add(result);
        }
    };
    private final ErrorCallback errors = new ErrorCallback() {
        @Override
        public void onError(ApiError error) {
            heard.add(error);
        }
    };

    private void execute(ApiCall<FeedId> call) throws Exception {
        call.execute(results, errors);
        // Polls at most 100 times with 20 ms sleeps, about two seconds, and idles the main looper
        // each round so that callbacks posted there run. The loop stops as soon as anything is
        // heard; if nothing is, the heard.get(0) that follows throws and fails the test.
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void apiCallReportsOfflineServerErrorsAndOtherCodes() throws Exception {
        NNGServer server = new NNGServer(0, "YOUR_HMAC_KEY");
        server.start();
        try {
            AppState.INSTANCE.setContext(app);
            // Points the API base URL at the test's server, so each call below reaches it.
            Host.getSettings().setProperty("NNG_API_URL", server.getBaseUrl() + "/nng/");
            // signed with the key of the API mode: the real key is answered, the dev key refused (4xx ErrorResponse)
            HmacKeyManager.INSTANCE.initKey(NNGConfig.ApiMode.REAL);
            execute(feedIdCall());
            // The expected ID is NNGServer.firstFeed("4321") plus the 3 that was passed; using
            // heard.toString() as the message shows what came back if the check fails.
            assertEquals(heard.toString(), new FeedId(NNGServer.firstFeed("4321") + 3), heard.get(0));
            heard.clear();
            HmacKeyManager.INSTANCE.initKey(NNGConfig.ApiMode.DEV);
            execute(feedIdCall());
            // A refusal comes back as a ServerError that holds both the HTTP status and the error
            // code from the reply body.
            ServerError refused = (ServerError) heard.get(0);
            assertEquals(401, refused.getCode());
            assertEquals(1001, refused.getErrorCode());

            // another code: the default message
            heard.clear();
            ApiCall<FeedId> call = feedIdCall();
            // handleResponse gets a ready-made 503 reply with a non-JSON body, skipping the
            // network, and it reports before returning, since heard is read right away.
            call.handleResponse(Response.error(503, json("busy")), new ApiCallback.CallTask<>(results, errors));
            ApiError other = (ApiError) heard.get(0);
            assertFalse(other instanceof ServerError);
            assertEquals(503, other.getCode());
            // A status without a ServerError body gives a plain ApiError whose message is the
            // default string resource.
            assertEquals(app.getString(R.string.api_error_default_message), other.getMessage());

            // offline: no request at all
            heard.clear();
            // The Robolectric shadow clears the active network, and the resulting failure still
            // arrives through the error callback.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            execute(feedIdCall());
            assertTrue(heard.toString(), heard.get(0) instanceof NetworkException);
        } finally {
            // Runs even when an assertion fails: it restores the real key mode and stops the
            // server, so later tests start from that state.
            HmacKeyManager.INSTANCE.initKey(NNGConfig.ApiMode.REAL);
            server.stop();
        }
    }
}
