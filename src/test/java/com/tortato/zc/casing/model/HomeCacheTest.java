/*
 * Checks that the home screen's adverts and first page of index goods, once fetched from the
 * server, can be read back without a request from the models' cached copies. Each model is called
 * once with a callback, Backend.await blocks until that callback's Action arrives, and then the
 * cache-only read is compared with the online data.
 */
package com.tortato.zc.casing.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.PageResult;
import com.tortato.zc.casing.Backend;
import com.tortato.zc.casing.model.app.impl.AppModel;
import com.tortato.zc.casing.model.integralmall.impl.IntegralMallModel;
import com.tortato.zc.casing.model.vo.GoodVo;
import com.tortato.zc.casing.model.vo.HomeImageNavVo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The home screen's offline copies: after a reply, the models read the same items back from the
 * Cache rows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCacheTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void advertsAndIndexGoodsAreReadBackFromTheCache() {
        AppModel app = new AppModel();
        // Before any reply the cache-only read gives null, so the later non-null list must come
        // from the reply just stored.
        assertNull(app.getAdvertImages());
        AtomicReference<Action> adverts = new AtomicReference<>();
        app.getAdvertImages("北京市", adverts::set);
        List<HomeImageNavVo> online = Backend.await(adverts).getData();
        List<HomeImageNavVo> cached = app.getAdvertImages();
        assertEquals(3, cached.size());
        assertEquals(online.get(0).getTitle(), cached.get(0).getTitle());
        assertTrue(cached.get(0).getUrl().contains("?"));

        IntegralMallModel mall = new IntegralMallModel();
        AtomicReference<Action> goods = new AtomicReference<>();
        // With nothing cached the paged call returns null and only the callback carries data; the
        // second call, with an empty callback, returns the stored page directly.
        assertNull(mall.getIndexGoods(1, 10, goods::set));
        PageResult<GoodVo> page = Backend.await(goods).getData();
        PageResult<GoodVo> cachedPage = mall.getIndexGoods(1, 10, action -> { });
        assertEquals(page.datas.size(), cachedPage.datas.size());
        assertEquals(page.datas.get(0).getName(), cachedPage.datas.get(0).getName());
    }
}
