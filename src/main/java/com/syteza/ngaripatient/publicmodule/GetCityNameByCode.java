/*
 * Looks up a region's display name by cutting its code down to a county, city or province code and
 * searching the province, city and county lists loaded by AreaAdressDataOprator. getName reloads
 * those lists and sets the static mCode. If a province list is present, it calls ergodic, which
 * writes the match into the static cityName. Otherwise it asks the server for the list and stores
 * it for later calls. Every call shares mCode, cityName and mPrinceIndex.
 */
package com.syteza.ngaripatient.publicmodule;

import com.syteza.ngaripatient.AppSession;
import com.syteza.ngaripatient.http.BaseResponse;
import com.syteza.ngaripatient.http.DicItem;
import com.syteza.ngaripatient.http.HttpClient;
import com.syteza.ngaripatient.http.request.GetPrinceCityListRequest;
import com.syteza.ngaripatient.http.response.CityAreaAddressListPost;
import com.syteza.ngaripatient.publicmodule.selectdoctor.AreaAdressDataOprator;
import com.lidroid.xutils.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过城市code（参数传入）找到城市名称 (从oprator获取；本地无数据时请求并缓存，本次返回空字符串)
 * 使用方法 GetCityNameByCode.getName("22"));  //传入参数城市code
 CityName=  GetCityNameByCode.getName("2282");
 CityName= GetCityNameByCode.getName("221203");
 */

public class GetCityNameByCode {
    private static String cityName;
    private static String mCode;
    /**
     * The three lists run in parallel: mCityList.get(p) holds the cities of province p, and
     * mAreaList.get(p).get(c) holds the counties of city c in that province.
     */
    private static ArrayList<DicItem> mPrinceList = new ArrayList<DicItem>();   // 省
    private static ArrayList<ArrayList<DicItem>> mCityList = new ArrayList<ArrayList<DicItem>>(); // 市
    private static ArrayList<ArrayList<ArrayList<DicItem>>> mAreaList = new ArrayList<ArrayList<ArrayList<DicItem>>>(); //县
    /**
     * Holds the position of the matched province for the city and county scan; it is not reset
     * between calls.
     */
    private static int mPrinceIndex;
    static AreaAdressDataOprator mOprator;

    public static String getName(String code) {
        // A fresh oprator is built and reloaded on each call, so a list saved by an earlier
        // request is picked up here.
        mOprator = new AreaAdressDataOprator();
        mOprator.getDataFromSp(AppSession.getInstance().getDefaultDicItem());
        // Reset so that a search with no match, or the network branch, returns "" and not the
        // previous call's name.
        cityName = "";

        // A six-digit code is a county, a four-digit code is a city and a two-digit code is a
        // province.
        if (code.length() >= 6) {
            // Longer codes are trimmed, e.g. "22120399" becomes "221203", and a five-digit "22821"
            // takes the next branch and becomes "2282".
            mCode = code.substring(0, 6);   // 取前六位
        } else if (code.length() >= 4) {
            mCode = code.substring(0, 4);  // 取前4位
        } else if (code.length() == 2) {
            mCode = code;     // 省级code
        } else if (code.length() == 2) {
            mCode = code + "1";
        }
        if (CollectionUtils.isValid(mOprator.getmPrinceList())) {
            ergodic();
        } else {

            GetPrinceCityListRequest getPrinceCityListRequest = new GetPrinceCityListRequest();
            // onSuccess only saves and reloads the list and never runs ergodic, so this call still
            // returns "" and a later call finds the data.
            HttpClient.post(getPrinceCityListRequest, new HttpClient.onSuccessListener() {

                @Override
                public void onSuccess(BaseResponse reponse) {
                    CityAreaAddressListPost listData = (CityAreaAddressListPost) reponse;
                    mOprator.save(listData);
                    mOprator.getDataFromSp(AppSession.getInstance().getDefaultDicItem());
                }
            }, new HttpClient.onFailListener() {

                @Override
                public void onFail(int errorCode, String msg) {

                }
            });
        }
        return cityName;
    }

    private static void ergodic() {
        mPrinceList = mOprator.getmPrinceList();   // 省
        mCityList = mOprator.getmCityList();       // 市
        mAreaList = mOprator.getmAreaList();       // 县
        // The first two digits pick the province. A province code, or a province whose name
        // contains 市, returns the province's name, and its cities are not searched.
        String princeCode = mCode.substring(0, 2);
        for (int i = 0; i < mPrinceList.size(); i++) {
            if (mPrinceList.get(i).key.equals(princeCode)) {
                if (mPrinceList.get(i).text.contains("市") || mCode.length() == 2) {  // 直辖市或省
                    cityName = mPrinceList.get(i).getText();
                    return;
                } else {
                    mPrinceIndex = i;
                }
            }
        }
        // Scans the cities of the matched province. For "221203" with province "22" at index p,
        // each mAreaList.get(p).get(j) is searched for the key "221203". For "2282", the city keys
        // are compared directly.
        for (int j = 0; j < mCityList.get(mPrinceIndex).size(); j++) {
            if (mCode.length() == 6) {
                List<DicItem> areaItemList = mAreaList.get(mPrinceIndex).get(j);
                for (int k = 0; k < areaItemList.size(); k++) {
                    if (areaItemList.get(k).key.equals(mCode)) {
                        cityName = areaItemList.get(k).text;
                        return;
                    }
                }
            } else {
                // Four-digit codes are compared with city keys only, and counties are never
                // searched.
                if (mCityList.get(mPrinceIndex).get(j).key.equals(mCode)) {
                   cityName = mCityList.get(mPrinceIndex).get(j).text;
                    return;
                }
            }


        }
    }
}
