/*
 * Shows three cascading pickers for country, province and city and reports the three chosen names
 * to a SelectAddressListener on confirm. The constructor takes the starting lists and a province
 * name to id map, indexes countries by position and puts Beijing first among provinces. Picking a
 * country loads that country's provinces and then the first province's cities, while picking a
 * province reloads only the cities. Queries go to the Chinese or English city DAO by the app's
 * language flag, and lists shorter than five are padded with "---", which getProvinceID turns into
 * -1 so no city query runs.
 */
package com.example.kulangxiaoyu.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.example.kulangxiaoyu.activity.db.CityDBDao;
import com.example.kulangxiaoyu.activity.db.EnCityDBDao;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.views.AddrePickerView;
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectAddressPopu extends BasePopu {

    private Context mContext;
    private SelectAddressListener listener;

    private AddrePickerView pv_country;
    private AddrePickerView pv_province;
    private AddrePickerView pv_city;

    private List<String> countryList;
    /**
     * Province name to id, used to look up cities; replaced each time the country changes.
     */
    private HashMap<String,Integer> provinceMap;
    private List<String> cityList;

    private List<String> provinceList;
    /**
     * Country name to its index in countryList; that index, as a string, is the key for the
     * province query. A repeated name keeps its last index.
     */
    private HashMap<String,Integer> countryMap;

    /**
     * 上一级hashMap 位置
     */
    int countryPosition = 0;
    /**
     * Id of the selected province, or -1 for a "---" placeholder.
     */
    int position = 0;

    private String country;
    private String province;
    private String city;

    private boolean isChina=true;//识别是中国还是国外
    /**
     * Name moved to the front of provinceList; switched to its English spelling when the app is
     * not in Chinese.
     */
    private String beijing="北京";

    private CityDBDao dao;
    private EnCityDBDao enDao;

    public SelectAddressPopu(Context context, List<String> countryList, HashMap<String,Integer> provinceMap, List<String> cityList,SelectAddressListener listener) {
        super(context);
        this.mContext=context;

        isChina= MyApplication.getInstance().isChinese;
        this.countryList=countryList;
        this.provinceMap=provinceMap;
        this.cityList=cityList;
        this.listener=listener;

        countryMap=new HashMap<String,Integer>();
        for (int i = 0; i < countryList.size(); i++) {
            countryMap.put(countryList.get(i),i);
        }

        provinceList=new ArrayList<String>();
        // HashMap iteration order is unspecified, so the province order here is arbitrary apart
        // from the swap below.
        Set<Map.Entry<String, Integer>> set=provinceMap.entrySet();
        for (Map.Entry<String,Integer> entry:set){
            provinceList.add(entry.getKey());
        }

        if (!isChina) {
            beijing="Beijing";
        }
        //修改位置，此目的是将北京放在第一个
        String first=provinceList.get(0);
        int position=provinceList.indexOf(beijing);
        provinceList.set(0,beijing);
        provinceList.set(position,first);

        // Starting selections are the first entries, matching the setSelected(0) calls in
        // initData; all three lists must be non-empty.
        country=countryList.get(0);
        province=provinceList.get(0);
        city=cityList.get(0);

        dao=new CityDBDao(context);
        enDao=new EnCityDBDao(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View setContent() {
        View view= View.inflate(mContext, R.layout.dialog_select_address,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        pv_country = (AddrePickerView) view.findViewById(R.id.pv_country);
        pv_province = (AddrePickerView) view.findViewById(R.id.pv_province);
        pv_city = (AddrePickerView) view.findViewById(R.id.pv_city);
        tvTitle.setText(R.string.dialog_address);

    }

    private void initData() {

        pv_country.setData(countryList);
        pv_province.setData(provinceList);
        pv_city.setData(cityList);

        pv_country.setSelected(0);
        pv_province.setSelected(0);
        pv_city.setSelected(0);

        pv_country.setOnSelectListener(new AddrePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                country=text;
                // The picked text must be a countryMap key, since a missing key would unbox null
                // and throw.
                countryPosition = countryMap.get(country);

                if (isChina){
                    // Provinces are looked up by the country's list position, so position 3 is
                    // passed as "3".
                    provinceMap=dao.findChinaAllProvince(countryPosition+"");
                }else {
                    provinceMap=enDao.findChinaAllProvince(countryPosition+"");
                }
                provinceList=new ArrayList<String>();
                Set<Map.Entry<String, Integer>> set=provinceMap.entrySet();
                for (Map.Entry<String,Integer> entry : set){
                    provinceList.add(entry.getKey());
                }
                // With no provinces, padding leaves five "---" entries, so province becomes "---",
                // getProvinceID returns -1 and the city list is empty.
                if (provinceList.size() < 5) addTemp(provinceList);
                province=provinceList.get(0);
                pv_province.setData(provinceList);
                pv_province.setSelected(0);
                pv_province.invalidate();
                position = getProvinceID(province);
                if (position != -1) {
                    if (isChina){
                        cityList=dao.findAllCityByProvinceId(String.valueOf(position));
                    }else {
                        cityList=enDao.findAllCityByProvinceId(String.valueOf(position));
                    }
                } else {
                    cityList=new ArrayList<String>();
                }
                avoidError();
            }
        });

        pv_province.setOnSelectListener(new AddrePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                province=text;
                position = getProvinceID(province);
                if (position != -1) {
                    if (isChina){
                        cityList=dao.findAllCityByProvinceId(String.valueOf(position));
                    }else {
                        cityList=enDao.findAllCityByProvinceId(String.valueOf(position));
                    }
                } else {
                    cityList=new ArrayList<String>();
                }
                avoidError();
            }
        });

        pv_city.setOnSelectListener(new AddrePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                city=text;
            }
        });

    }

    /**
     * The placeholder is matched ignoring case; any other name must be in provinceMap, because
     * unboxing a missing value throws NullPointerException.
     */
    private int getProvinceID(String province){
        if ("---".equalsIgnoreCase(province)) {
            return -1;
        } else {
            return provinceMap.get(province);
        }
    }

    /**
     * 市级有可能为空的现象
     */
    private void avoidError() {
        // With no cities the city is reported as "---" and its picker hidden; otherwise the list
        // is padded, shown and its first entry selected.
        if (cityList.size() == 0) {
            city = "---";
            pv_city.setVisibility(View.GONE);
        } else {
            if (cityList.size() < 5) addTemp(cityList);
            pv_city.setVisibility(View.VISIBLE);
            pv_city.setData(cityList);
            city=cityList.get(0);
            pv_city.setSelected(0);
            pv_city.invalidate();
        }
    }


    /**
     * Pads the list in place to five entries with "---", so 2 entries gain 3; lists of five or
     * more are left as is, since count is zero or negative.
     */
    private void addTemp(List<String> list) {
        int count = 5 - list.size();
        for (int i = 0; i < count; i++) {
            list.add("---");
        }
    }

    /**
     * listener is cleared after the first call, so a repeated confirm only dismisses.
     */
    @Override
    public void onConfirm() {
        if (listener!=null){
            listener.selectConfirm(country,province,city);
            listener=null;
        }
        dismiss();
    }

    @Override
    public void onCancel() {
        dismiss();
    }


    public interface SelectAddressListener {
        void selectConfirm(String country,String province, String city);
    }
}
