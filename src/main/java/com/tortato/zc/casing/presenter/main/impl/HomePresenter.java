/*
 * Presenter for the home screen that fills the view from several models. go() shows cached
 * adverts, starts location and registers for fixes, then loads news, oil updates and promotions.
 * For each of these it shows the model's cached copy where there is one and passes the model's
 * callback result on when it succeeds. The first non-null location fix stops listening and
 * requests adverts for that fix's city. Index goods and the unread count come from two extra
 * models. Those models share the AppModel's tag.
 */
package com.tortato.zc.casing.presenter.main.impl;

import android.content.Context;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.model.PageResult;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.bellevex.phj.android.util.StringUtil;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.app.IAppModel;
import com.tortato.zc.casing.model.app.IPushMessageModel;
import com.tortato.zc.casing.model.app.impl.AppModel;
import com.tortato.zc.casing.model.app.impl.PushMessageModel;
import com.tortato.zc.casing.model.integralmall.IIntegralMallModel;
import com.tortato.zc.casing.model.integralmall.impl.IntegralMallModel;
import com.tortato.zc.casing.model.vo.GoodVo;
import com.tortato.zc.casing.model.vo.HomeImageNavVo;
import com.tortato.zc.casing.model.vo.MessageVo;
import com.tortato.zc.casing.model.vo.OildynamicsVo;
import com.tortato.zc.casing.presenter.main.IHomePresenter;
import com.tortato.zc.casing.service.location.LocationService;
import com.tortato.zc.casing.view.main.iv.IHomeView;

import java.util.List;

public class HomePresenter extends BasePresenterImpl<IHomeView,IAppModel> implements IHomePresenter,BDLocationListener {
    /**
     * Shared location service taken from the application object, so starting it here affects every
     * other user of it.
     */
    private LocationService locationService;
    /**
     * Holds the fix that triggered the city-based advert request.
     */
    private BDLocation firstLocation;
    /**
     * Second model used only for index goods; it is given the same tag as the AppModel in the
     * constructor.
     */
    private IIntegralMallModel shopModel;
    private IPushMessageModel pushMessageModel;
    public HomePresenter(IHomeView baseView, Context context) {
        super(baseView, context);
        setModel(new AppModel());
        locationService=MyApplication.getInstance().getLocationService();
        shopModel = new IntegralMallModel();
        // Both extra models copy the AppModel's tag, so setModel must run first or getTag would
        // read an unset model.
        shopModel.setTag($m.getTag());
        pushMessageModel=new PushMessageModel();
        pushMessageModel.setTag($m.getTag());
    }

    @Override
    public void go() {
        // Cached adverts are shown at once so the screen is not empty while the location lookup
        // runs.
        List<HomeImageNavVo> cacheAdvertImages=$m.getAdvertImages();
        if(cacheAdvertImages!=null){
            $v.loadAdvertImages(cacheAdvertImages);
        }

        locationService.start();
        // Starting before registering means the service is running by the time this presenter
        // listens for fixes.
        locationService.registerListener(this);
        loadDynamic();
        loadOilDynamics();
        loadPromotions();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Null fixes are ignored and listening continues; the first non-null fix unregisters, so
        // city adverts are requested once per registration.
        if(bdLocation!=null){
            firstLocation=bdLocation;
            locationService.unregisterListener(this);
            loadAdvertImages(bdLocation);
        }
    }

    private void loadAdvertImages(BDLocation bdLocation){
        // Fallback city name used when there is no location or its city is empty; the advert
        // request still goes out with it.
        String cityName="未知";
        if(bdLocation!=null&&!StringUtil.isEmpty(bdLocation.getCity())){
            cityName=bdLocation.getCity();
        }
        $m.getAdvertImages(cityName,new ActionReceiver(){
            @Override
            public void receiveIng(Action action) {
               // Failed results are dropped, so any cached adverts already shown stay on screen.
               if(action.isSuccess()){
                   List<HomeImageNavVo> advertImages=action.getData();
                   $v.loadAdvertImages(advertImages);
               }
            }
        });
    }

    private void loadPromotions(){
        // The model returns a cached list directly and also reports a result through the receiver.
        // The cache is shown only when it is non-empty.
        List<MessageVo> cacheMessages=$m.getPromotions(new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {

                if(action.isSuccess()){
                    List<MessageVo> promotions=action.getData();
                    $v.loadPromotions(promotions);
                }
            }
        });
        // If the receiver has already run, showing the cache here sends the view a second list
        // after the fresher one.
        if(cacheMessages!=null&&cacheMessages.size()>0){
            $v.loadPromotions(cacheMessages);
        }
    }

    private void loadDynamic(){
        // Requests page 1 with 10 items; the return value is the cached page, handled below the
        // call.
        PageResult<MessageVo> pageResult=$m.getDynamic(1,10,new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                if(action.isSuccess()){
                    PageResult<MessageVo> pageResult=action.getData();
                    List<MessageVo> messages=pageResult.datas;
                    // An empty page from the server is not passed on, so an earlier list stays
                    // visible.
                    if(messages.size()>0) {
                        $v.loadDynamic(messages);
                    }
                }
            }
        });
        if(pageResult!=null){
            List<MessageVo> messages=pageResult.datas;
            // This reads datas without a null check, so the cached page is expected to always
            // carry a list.
            if(messages.size()>0) {
                $v.loadDynamic(messages);
            }
        }
    }

    private void loadOilDynamics(){
        List<OildynamicsVo> oilDynamics=$m.getOliDynamics(new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {

                // Only successful results reach the view, with no emptiness check, unlike the
                // cached path below.
                if(action.isSuccess()){
                    List<OildynamicsVo> oilDynamics=action.getData();

                    $v.loadOilDynamics(oilDynamics);
                }
            }
        });
        if(oilDynamics!=null&&oilDynamics.size()>0){
            $v.loadOilDynamics(oilDynamics);
        }
    }

    @Override
    public void getIndexGoods(int currentPage, int pageCount) {
        PageResult<GoodVo> pageResult = shopModel.getIndexGoods(currentPage, pageCount, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                // Every result is forwarded, success or failure, so the view decides how to handle
                // errors and paging.
                $v.loadIndexGoods(action);
            }
        });

        if (pageResult != null) {
            List<GoodVo> goods = pageResult.datas;
            if (goods.size() > 0) {
                // The cached page is wrapped as a SUCCESS Action so the view handles cached and
                // live results the same way; empty cached pages are skipped.
                $v.loadIndexGoods(Action.buildData(Action.SUCCESS, pageResult));
            }
        }
    }

    @Override
    public int getUnreadMessageCount() {
        // Read straight from the push message model; the count is returned on the calling thread.
        return pushMessageModel.getUnreadMessageCount();
    }
}
