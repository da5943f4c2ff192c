/*
 * Three-level region picker in which the province, city and district lists are filled from
 * AreaConst tables, and each list's names depend on the indexes chosen above it. Setting up a
 * level resets its index to 0 and rebuilds every level below it, so the three lists always show a
 * valid path. doFinish joins the chosen names into one region string and either requests a region
 * update or finishes at once. Entering and leaving the screen run without transition animations.
 */
package com.callenor.sos.activity.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ListView;

import com.callenor.sos.R;
import com.callenor.sos.activity.ActionItem;
import com.callenor.sos.constant.AreaConst;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.LocalUser;

import java.util.List;

import org.apache.commons.lang.StringUtils;

import unnamed.AreaItemClickListener;
import unnamed.SaveRegionJob;
import unnamed.SelectAreaFinishListener;
import unnamed.SelectAreaHandler;
import unnamed.SubAreaItemClickListener;
import unnamed.ThirdAreaItemClickListener;

public class SelectAreaActivity extends BaseSettingActivity {

    ListView provinceList;
    ListView cityList;
    ListView districtList;

    public AreaListAdapter provinceAdapter;
    public AreaListAdapter cityAdapter;
    public AreaListAdapter districtAdapter;

    /**
     * Indexes into the AreaConst tables; the city and district indexes only make sense under the
     * current province and city.
     */
    public int provinceIndex = 0;
    public int cityIndex = 0;
    public int districtIndex = 0;

    public static LocalUser getUser(SelectAreaActivity that) {
        return that.localUser;
    }

    /**
     * Provinces 0 to 3 use only the city and district names, and the others add the province name
     * in front. For example, province 5, city 0 and district 2 join mAreaLeftNames[5],
     * mAreaMiddleNames[5][0] and mAreaRightNames[5][0][2] with spaces. A result that is only
     * whitespace finishes with RESULT_OK and sends no request; otherwise the string goes to
     * requestUpdateRegion with a SaveRegionJob.
     */
    public static void doFinish(SelectAreaActivity that) {
        String region;
        if (that.provinceIndex < 4) {
            region = AreaConst.mAreaMiddleNames[that.provinceIndex][that.cityIndex] + " " + AreaConst.mAreaRightNames[that.provinceIndex][that.cityIndex][that.districtIndex];
        } else {
            region = AreaConst.mAreaLeftNames[that.provinceIndex] + " "
                    + AreaConst.mAreaMiddleNames[that.provinceIndex][that.cityIndex] + " "
                    + AreaConst.mAreaRightNames[that.provinceIndex][that.cityIndex][that.districtIndex];
        }

        if (StringUtils.isWhitespace(region)) {
            that.setResult(RESULT_OK);
            that.finish();
        } else {
            DataManager.requestUpdateRegion(new SaveRegionJob(HttpReqData.forDefault(), that, region), region);
        }
    }

    /**
     * The lint warning about handler leaks is suppressed for this handler, which holds a reference
     * to the activity.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new SelectAreaHandler(this);

    public void clearSelection() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_area);

        showBackButton(true);

        provinceList = (ListView) findViewById(R.id.provinceList);
        cityList = (ListView) findViewById(R.id.cityList);
        districtList = (ListView) findViewById(R.id.districtList);

        // A cache color hint of 0 stops scrolling from drawing an opaque cache color over
        // transparent list backgrounds.
        provinceList.setCacheColorHint(0);
        cityList.setCacheColorHint(0);
        districtList.setCacheColorHint(0);

        // Sends message 1 to the handler after 100 ms instead of filling the lists during
        // onCreate.
        handler.sendEmptyMessageDelayed(1, 100);
    }

    /**
     * Starts the cascade at province 0, which in turn sets city 0 and district 0.
     */
    public void setupProvinceList() {
        provinceAdapter = new AreaListAdapter(SelectAreaActivity.this, 1);
        provinceAdapter.setNames(AreaConst.mAreaLeftNames);
        provinceIndex = 0;
        provinceAdapter.setSelected(provinceIndex);
        provinceList.setAdapter(provinceAdapter);
        provinceList.setOnItemClickListener(new AreaItemClickListener(this));

        setupCityList();
    }

    public void setupCityList() {
        cityAdapter = new AreaListAdapter(SelectAreaActivity.this, 2);
        cityAdapter.setNames(AreaConst.mAreaMiddleNames[provinceIndex]);
        cityIndex = 0;
        cityAdapter.setSelected(cityIndex);
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(new SubAreaItemClickListener(this));

        setupDistrictList();
    }

    public void setupDistrictList() {
        districtAdapter = new AreaListAdapter(SelectAreaActivity.this, 3);
        districtAdapter.setNames(AreaConst.mAreaRightNames[provinceIndex][cityIndex]);
        districtIndex = 0;
        districtAdapter.setSelected(districtIndex);
        districtList.setAdapter(districtAdapter);
        districtList.setOnItemClickListener(new ThirdAreaItemClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without requesting an update and with no exit animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearSelection();
            finish();
            overridePendingTransition(0, 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns off the transition animation each time the screen resumes.
        overridePendingTransition(0, 0);
    }

    @Override
    public final List getItems(List actions) {
        // Adds a confirm action to the given list and returns that same list.
        actions.add(new ActionItem(R.string.confirm, getResources().getDrawable(R.drawable.btn_top_check), new SelectAreaFinishListener(this)));
        return actions;
    }
}
