/*
 * Caches ad entries fetched from the server and filters them by ad code. loadADList asks for the
 * list asynchronously at the "getADURLs" server URL and stores the result in ad_list when the
 * request succeeds. Until that happens, getAdListByAdCode returns an empty list. clearData empties
 * the cached list.
 */
package com.evmevia.app.adconfig;

import com.evmevia.app.GG;
import com.evmevia.app.interfaces.IServerRemoteObjListCallback;
import com.evmevia.app.loaders.LoaderListManager;
import com.evmevia.app.manager.BaseManager;
import com.evmevia.app.netmsg.ADS2C;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责管理广告配置
 */
public class ADConfig extends BaseManager {
    private static final String TAG = "ADConfig";

    private static ADConfig instance = null;
    public List<ADS2C> ad_list;

    private ADConfig() {
    }

    public static ADConfig getInstance() {
        if (instance == null) {
            instance = new ADConfig();
        }
        return instance;
    }

    public void loadADList() {
        String url = GG.configMgr.getServerUrl("getADURLs");
        LoaderListManager<ADS2C> load = new LoaderListManager<>();
        load.loaderServerObjList(url, "{}", new IServerRemoteObjListCallback<ADS2C>() {

            // On failure, ad_list keeps its previous value, which may still be null.
            @Override
            public void onFailure(Object object) {

            }

            @Override
            public void onSucess(List<ADS2C> dList, Object object) {
                // Replaces the cached list with the latest response rather than merging the two.
                ad_list = dList;
            }

        }, ADS2C.class, null);
    }

    public List<ADS2C> getAdListByAdCode(String adCode) {
        List<ADS2C> ret_list = new ArrayList<>();
        if (ad_list == null || ad_list.size() == 0) {
            return ret_list;
        }
        for (int i = 0; i < ad_list.size(); i++) {
            ADS2C adItem = ad_list.get(i);
            // Matches by exact, case-sensitive string equality; for example, the code "home" keeps
            // only items whose keycode is "home".
            if (adItem.keycode.equals(adCode)) {
                ret_list.add(adItem);
            }
        }

        return ret_list;
    }

    @Override
    public void clearData() {
        if (ad_list != null) {
            ad_list.clear();
        }
    }
}
