package com.tortato.zc.casing.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bellevex.phj.android.app.application.BaseApplication;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.PageResult;
import com.bellevex.phj.android.http.request.RequestConfig;
import com.tortato.zc.casing.app.db.AppDB;
import com.tortato.zc.casing.model.app.impl.AppModel;
import com.tortato.zc.casing.model.integralmall.impl.IntegralMallModel;
import com.tortato.zc.casing.model.vo.GoodVo;
import com.tortato.zc.casing.model.vo.HomeImageNavVo;
import com.tortato.zc.casing.service.tools.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.BackendServer;

/**
 * The home screen's offline copies: after a reply, the models read the same items back from the
 * Cache rows.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = BaseApplication.class)
public class HomeCacheTest {
    private BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // What MyApplication.onCreate does.
        RequestConfig.Config config = RequestConfig.getInstance().createConfig();
        config.BaseUrl = Config.BASE_URL;
        RequestConfig.getInstance().setDefaultConfig(config);
        AppDB.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Action await(AtomicReference<Action> answer) {
        long end = System.currentTimeMillis() + 10000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    @Test
    public void advertsAndIndexGoodsAreReadBackFromTheCache() {
        AppModel app = new AppModel();
        assertNull(app.getAdvertImages());
        AtomicReference<Action> adverts = new AtomicReference<>();
        app.getAdvertImages("北京市", adverts::set);
        List<HomeImageNavVo> online = await(adverts).getData();
        List<HomeImageNavVo> cached = app.getAdvertImages();
        assertEquals(3, cached.size());
        assertEquals(online.get(0).getTitle(), cached.get(0).getTitle());
        assertTrue(cached.get(0).getUrl().contains("?"));

        IntegralMallModel mall = new IntegralMallModel();
        AtomicReference<Action> goods = new AtomicReference<>();
        assertNull(mall.getIndexGoods(1, 10, goods::set));
        PageResult<GoodVo> page = await(goods).getData();
        PageResult<GoodVo> cachedPage = mall.getIndexGoods(1, 10, action -> { });
        assertEquals(page.datas.size(), cachedPage.datas.size());
        assertEquals(page.datas.get(0).getName(), cachedPage.datas.get(0).getName());
    }
}
