/*
 * Stand-in for CityPicker (com.lljjcoder.citywheel.CityPickerView), which no registry serves. A
 * dialog at the bottom of the screen with three lists (province, city, district) over a small
 * region table shipped here (a few provinces, ids are the administrative codes). Choosing a
 * province or city fills the next list; the confirm button reports the choice to the listener, the
 * cancel button, back or a tap outside report onCancel().
 */
package com.lljjcoder.citywheel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CityPickerView {

    private static final float TEXT_SP = 16f;

    /**
     * The table holds only four provinces with a handful of districts each, whereas CityPicker
     * reads every province, city and district from the region data it ships, so a default name or
     * a region outside this table falls back to the first entry here.
     */
    private static final List<ProvinceBean> REGIONS = Arrays.asList(
            new ProvinceBean("北京", Arrays.asList(
                    new CityBean("北京市", Arrays.asList(
                            new DistrictBean("110101", "东城区"),
                            new DistrictBean("110102", "西城区"),
                            new DistrictBean("110105", "朝阳区"),
                            new DistrictBean("110108", "海淀区"))))),
            new ProvinceBean("上海", Arrays.asList(
                    new CityBean("上海市", Arrays.asList(
                            new DistrictBean("310101", "黄浦区"),
                            new DistrictBean("310104", "徐汇区"),
                            new DistrictBean("310115", "浦东新区"))))),
            new ProvinceBean("广东省", Arrays.asList(
                    new CityBean("广州市", Arrays.asList(
                            new DistrictBean("440104", "越秀区"),
                            new DistrictBean("440106", "天河区"))),
                    new CityBean("深圳市", Arrays.asList(
                            new DistrictBean("440304", "福田区"),
                            new DistrictBean("440305", "南山区"))))),
            new ProvinceBean("浙江省", Arrays.asList(
                    new CityBean("杭州市", Arrays.asList(
                            new DistrictBean("330102", "上城区"),
                            new DistrictBean("330106", "西湖区"))))));

    private final CityConfig mConfig;
    private OnCityItemClickListener mListener;
    private Dialog mDialog;
    private ListView mProvinceList;
    private ListView mCityList;
    private ListView mDistrictList;
    private int mProvince;
    private int mCity;
    private int mDistrict;

    public CityPickerView(CityConfig config) {
        mConfig = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    public boolean isShow() {
        return mDialog != null && mDialog.isShowing();
    }

    /** Opens on the configured default province, city and district (else the first ones). */
    public void show() {
        if (mDialog == null) {
            mDialog = createDialog();
        }
        mProvince = indexOf(REGIONS, mConfig.defaultProvinceName);
        List<CityBean> cities = REGIONS.get(mProvince).getCityList();
        mCity = indexOf(cities, mConfig.defaultCityName);
        mDistrict = indexOf(cities.get(mCity).getCityList(), mConfig.defaultDistrict);
        fillLists();
        mDialog.show();
    }

    /** Index of the entry with this name, 0 if none. */
    private static int indexOf(List<?> entries, String name) {
        for (int i = 0; i < entries.size(); i++) {
            if (nameOf(entries.get(i)).equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private static String nameOf(Object entry) {
        if (entry instanceof ProvinceBean) {
            return ((ProvinceBean) entry).getName();
        } else if (entry instanceof CityBean) {
            return ((CityBean) entry).getName();
        }
        return ((DistrictBean) entry).getName();
    }

    private void fillLists() {
        fill(mProvinceList, REGIONS, mProvince);
        fillCities();
    }

    private void fillCities() {
        fill(mCityList, REGIONS.get(mProvince).getCityList(), mCity);
        fillDistricts();
    }

    private void fillDistricts() {
        fill(mDistrictList, REGIONS.get(mProvince).getCityList().get(mCity).getCityList(), mDistrict);
    }

    private void fill(ListView list, List<?> entries, int checked) {
        List<String> names = new ArrayList<>();
        for (Object entry : entries) {
            names.add(nameOf(entry));
        }
        ((Column) list.getAdapter()).setNames(names);
        list.setItemChecked(checked, true);
        list.setSelection(Math.max(0, checked - mConfig.visibleItems / 2));
    }

    private Dialog createDialog() {
        Context context = mConfig.context;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(Color.parseColor(mConfig.titleBackgroundColor));
        int pad = dp(context, 12);
        titleBar.setPadding(pad, pad, pad, pad);
        TextView cancel = label(context, "取消", mConfig.cancelTextColor);
        TextView title = label(context, mConfig.title, mConfig.textColor);
        title.setGravity(Gravity.CENTER);
        TextView confirm = label(context, "确定", mConfig.confirmTextColor);
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleBar.addView(confirm);
        root.addView(titleBar);

        LinearLayout columns = new LinearLayout(context);
        TextView probe = label(context, "", mConfig.textColor);
        int rowHeight = probe.getLineHeight() + 2 * mConfig.itemPadding;
        mProvinceList = column(context, rowHeight);
        mCityList = column(context, rowHeight);
        mDistrictList = column(context, rowHeight);
        LinearLayout.LayoutParams columnLp = new LinearLayout.LayoutParams(0, rowHeight * mConfig.visibleItems, 1f);
        columns.addView(mProvinceList, columnLp);
        columns.addView(mCityList, new LinearLayout.LayoutParams(columnLp));
        columns.addView(mDistrictList, new LinearLayout.LayoutParams(columnLp));
        root.addView(columns);

        // A choice changes only when a row is tapped; scrolling a list leaves mProvince, mCity and
        // mDistrict as they were, unlike CityPicker's wheels, where the row that comes to rest in
        // the middle becomes the choice.
        mProvinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mProvince = position;
                mCity = 0;
                mDistrict = 0;
                fillCities();
            }
        });
        mCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCity = position;
                mDistrict = 0;
                fillDistricts();
            }
        });
        mDistrictList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDistrict = position;
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mListener != null) {
                    ProvinceBean province = REGIONS.get(mProvince);
                    CityBean city = province.getCityList().get(mCity);
                    mListener.onSelected(province, city, city.getCityList().get(mDistrict));
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static TextView label(Context context, String text, String color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SP);
        view.setTextColor(Color.parseColor(color));
        return view;
    }

    private ListView column(Context context, int rowHeight) {
        ListView list = new ListView(context);
        list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        list.setDivider(null);
        list.setAdapter(new Column(context, rowHeight));
        return list;
    }

    /**
     * One list's rows. The checked row (activated) is shaded and drawn in the confirm colour, the
     * others in the text colour.
     */
    private class Column extends BaseAdapter {
        private final Context context;
        private final int rowHeight;
        private List<String> names = new ArrayList<>();

        Column(Context context, int rowHeight) {
            this.context = context;
            this.rowHeight = rowHeight;
        }

        void setNames(List<String> names) {
            this.names = names;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) convertView;
            if (row == null) {
                row = label(context, "", mConfig.textColor);
                row.setGravity(Gravity.CENTER);
                row.setSingleLine();
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
                row.setTextColor(new ColorStateList(
                        new int[][]{{android.R.attr.state_activated}, {}},
                        new int[]{Color.parseColor(mConfig.confirmTextColor), Color.parseColor(mConfig.textColor)}));
                StateListDrawable background = new StateListDrawable();
                background.addState(new int[]{android.R.attr.state_activated}, new ColorDrawable(Color.parseColor(mConfig.titleBackgroundColor)));
                row.setBackground(background);
            }
            row.setText(names.get(position));
            return row;
        }
    }
}
