package com.torletec.zhuozan.dadaabcstudent.web;

import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.idle;
import static com.torletec.zhuozan.dadaabcstudent.account.AccountTest.freshStart;
import static com.torletec.zhuozan.dadaabcstudent.account.AccountTest.signedIn;
import static com.torletec.zhuozan.dadaabcstudent.account.AccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import com.torletec.zhuozan.dadaabcstudent.SchemeRouterActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsActivity;
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper;
import com.torletec.zhuozan.dadaabcstudent.pay.PayHelper;
import com.torletec.zhuozan.dadaabcstudent.pay.cmb.CmbPayActivity;
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter;
import com.torletec.zhuozan.dadaabcstudent.ui.activitys.PdfPreviewActivity;
import com.torletec.zhuozan.dadaabcstudent.ui.activitys.SettingActivity;
import com.torletec.zhuozan.dadaabcstudent.web.bearer.WebBearerActivity;
import com.torletec.zhuozan.dadaabcstudent.webpage.FullscreenActivity;
import com.torletec.zhuozan.share.SharePlatformDialog;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/** The in-app web page and what its pages ask of the app through the JS objects Android and DadaApp. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private static StubServer server;
    private WebBearerActivity page;
    private Object bridge;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.startAtAppDomain();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void start() {
        freshStart();
        signedIn();
    }

    /** Opens a page the way the app does (DaDaRouter.navigationToH5, route /common/webBear). */
    private WebBearerActivity open(String path, String title) {
        Activity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        DaDaRouter.INSTANCE.navigationToH5(host, server.baseUrl() + path, title, null);
        idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WebBearerActivity.class.getName(), intent.getComponent().getClassName());
        page = Robolectric.buildActivity(WebBearerActivity.class, intent).setup().get();
        bridge = shadowOf(page.getWebView()).getJavascriptInterface("Android");
        assertTrue(bridge == shadowOf(page.getWebView()).getJavascriptInterface("DadaApp"));
        return page;
    }

    /** A page's call as the WebView makes it: a @JavascriptInterface method, on the bridge's own looper thread. */
    private Object js(String name, Object... args) throws Exception {
        Method method = null;
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length && m.isAnnotationPresent(JavascriptInterface.class)) method = m;
        }
        assertNotNull("the page can call " + name, method);
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        Method call = method;
        Thread thread = new Thread(() -> {
            android.os.Looper.prepare();
            try {
                result[0] = call.invoke(bridge, args);
            } catch (Exception e) {
                failure[0] = e;
            }
        }, "JavaBridge");
        thread.start();
        thread.join();
        if (failure[0] != null) throw failure[0];
        idle();
        return result[0];
    }

    private Intent next(Class<?> screen) {
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("started " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void pageOpensByRouteWithTheSignedInToken() {
        open("static/bridge.html", "Activities");
        assertEquals("Activities", page.getTitle().toString());
        assertEquals(server.baseUrl() + "static/bridge.html", shadowOf(page.getWebView()).getLastLoadedUrl());
        assertEquals("token-10001", shadowOf(page.getWebView()).getLastAdditionalHttpHeaders().get("authorization"));
    }

    @Test
    public void pageControlOpensTheNextPageAndClosesAskingForAReload() throws Exception {
        open("static/bridge.html", "");
        js("nextWebview", server.baseUrl() + "static/next.html", "0", "1");
        assertEquals(server.baseUrl() + "static/next.html", next(WebBearerActivity.class).getStringExtra("url"));
        js("closeWebview", "1");
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("refresh", false));
    }

    @Test
    public void shareToSeveralPlatformsOffersTheChoice() throws Exception {
        open("static/bridge.html", "");
        js("commonShare", "1", "My lesson", server.baseUrl() + "static/share.html", server.baseUrl() + "static/share.png",
                "", "onShared", "", "lesson-1", "[1,2]");
        assertTrue(ShadowDialog.getLatestDialog() instanceof SharePlatformDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payEndsUnpaidAndThePageReloads() throws Exception {
        open("static/order.html", "");
        List<Integer> results = new ArrayList<>();
        DadaEventHelper.INSTANCE.register(new Object(), new String[] {"pay_callback"}, intent -> {
            results.add(intent.getIntExtra("payResult", -1));
            return Unit.INSTANCE;
        });
        int loads = shadowOf(page.getWebView()).getReloadInvocations();
        js("gotoPay", "order_info=1001", "alipay");
        waitFor("the pay result", () -> results.contains(17));
        // Alipay's "user left" (6001) is reported as cancelled, then the flow ends
        assertEquals("[4, 17]", results.toString());
        assertEquals(loads + 1, shadowOf(page.getWebView()).getReloadInvocations());

        // WeChat Pay (its app id read at start, as the splash does): no WeChat app here, result unknown
        results.clear();
        PayHelper.INSTANCE.init(page);
        js("gotoPay", "{\"prepay_id\":\"wx1001\"}", "wechat");
        waitFor("the pay result", () -> results.contains(17));
        assertEquals("[8, 17]", results.toString());

        // any other channel is the bank's (CMB) pay page
        js("gotoPay", server.baseUrl() + "static/cmb_pay.html", "cmb");
        assertEquals(CmbPayActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void voiceTestOpensTheTestPage() throws Exception {
        open("static/bridge.html", "");
        js("voiceTest", server.baseUrl() + "static/voice_test.html");
        assertEquals(server.baseUrl() + "static/voice_test.html", next(WebBearerActivity.class).getStringExtra("url"));
    }

    @Test
    public void deviceAndMediaCalls() throws Exception {
        open("static/bridge.html", "");
        JSONObject info = new JSONObject((String) js("wifiAndBatteryInfo"));
        assertTrue(info.toString(), info.has("netStatus"));

        js("reviewFullScreen", server.baseUrl() + "static/review.html");
        assertEquals(server.baseUrl() + "static/review.html", next(FullscreenActivity.class).getStringExtra("url"));

        js("previewPdf", server.baseUrl() + "static/guide.pdf");
        waitFor("the pdf", () -> shadowOf(page).peekNextStartedActivity() != null);
        File pdf = new File(next(PdfPreviewActivity.class).getStringExtra("pdf_path"));
        assertTrue(pdf.getName().equals("guide.pdf") && pdf.length() > 0);
    }

    @Test
    public void appCallsOpenNativeScreensAndSignOut() throws Exception {
        open("static/bridge.html", "");
        js("openNative", "dadaabc://evaluate/oralPracticeList");
        assertEquals("dadaabc://evaluate/oralPracticeList", next(SchemeRouterActivity.class).getDataString());
        js("gotoPictureBookDetail", 3, 1);
        assertEquals(3, next(AudioBookDetailsActivity.class).getIntExtra("course_id", -1));
        js("appLogout");
        assertTrue(page.isFinishing());
    }
}
