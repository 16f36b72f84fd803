/*
 * Lets the user choose how to add a controller: the is_line row, smart link, or smart AP. initView
 * reads the "coor_type" extra into coorType. praseType then uses it to set which rows are shown,
 * which row is tagged as recommended, and the toolbar title. A row click forwards the same type to
 * a series-specific step-one screen. Smart link sends a "wifi_config_type" of 1 and smart AP sends
 * 2. The click paths read coorType, so they depend on initView having run first.
 */
package com.telsanex.v5.main.my.coor.add;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.my.coor.add.p9s.P9sCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.pseries.PSeriesCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.rseries.smartlink.RSeriesCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.xseries.XSeriesCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.zhineng.ChazuoCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.zhineng.DianNuanQiCoorAddStep1Activity;
import com.telsanex.v5.widget.ItemSetting;

public class SelectAddCoorNetWayActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.is_line)
    ItemSetting isLine;
    @BindView(R.id.is_smartlink)
    ItemSetting isSmartlink;
    @BindView(R.id.is_smartap)
    ItemSetting isSmartap;

    /**
     * Type codes carried in "coor_type". praseType and the click handlers mostly group them by
     * numeric range: 1 to 5, 6 to 7, 8 to 12 and 13 to 17. A code added inside one of those ranges
     * therefore joins that group's rows and screens. Codes 18 to 22 fall in no branch, so they
     * keep the base title and only the line row opens a screen for them.
     */
    public static final int DIANNUANQI = 26;
    public static final int ZHINENGCHAZUO = 25;
    public static final int K240 = 24;
    public static final int H900 = 23;
    public static final int NB_IOT_YANWUBAOJIN = 22;
    public static final int BIANYUAN_HOST = 21;
    public static final int YSV_010A = 20;
    public static final int S3W = 19;
    public static final int S6TC = 18;
    public static final int HPro = 17;
    public static final int XPro = 16;
    public static final int THDN = 15;
    public static final int H = 14;
    public static final int X = 13;
    public static final int R8Pro_plus = 12;
    public static final int R8Pro = 11;
    public static final int R8_plus = 10;
    public static final int R8 = 9;
    public static final int R7 = 8;
    public static final int P8DS = 7;
    public static final int P4DS = 6;
    public static final int P16S = 5;
    public static final int P16 = 4;
    public static final int P8Pro = 3;
    public static final int P8S = 2;
    public static final int P8 = 1;
    public static final int P9S = 0;

    /**
     * Stays -1 when the extra is missing. -1 matches no branch, so the title is the base text, all
     * three rows stay visible with no recommended tag, and only the line row starts a screen.
     */
    int coorType = -1;//0、p9s ; 1、p8 ； 2、p8s；3、p8pro ; 4、p16 ; 5、p16s、6、4路 7、8路 8、r7 9、r8

    @Override
    protected int getItemLayout() {
        return R.layout.activity_select_add_coor_net_way;
    }

    @Override
    protected void initView() {
        // The click handlers branch on this field, so it must be set before any row can be tapped.
        coorType = getIntent().getIntExtra("coor_type", -1);
        //设置不同主机的标题以及配网方式
        praseType(coorType);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.add_device);
    }

    /**
     * Builds the toolbar title from the base text, then a series text, then a model text. For
     * example, type 2 gives "coor_add: relay_cloud_controller device_p8s". It also hides rows and
     * marks the recommended method for each series.
     */
    private void praseType(int coorType) {
        // The title is built by wrapping: each step passes the previous title as the first
        // argument of a two-argument format string. For type 24 it becomes label_value(coor_add,
        // x_series_cloud_controller), and that result then goes into coor_add_model with
        // device_k240.
        String title = getResources().getString(R.string.coor_add);
        // Types 1 to 5 are relay controllers. The line row is recommended and smart link is
        // hidden. In praseOnclickSmartAP only 1 to 3 lead to the P-series screen.
        if(coorType > 0 && coorType <= 5 ){
            isLine.setRightValues(getResources().getString(R.string.add_coor_recommend));
            isSmartlink.setVisibility(View.GONE);
            title = getString(R.string.label_value, title, getString(R.string.relay_cloud_controller));
            switch (coorType){
                case 1:
                    title = getString(R.string.coor_add_model, title, getString(R.string.device_p8));
                    break;
                case 2:
                    title = getString(R.string.coor_add_model, title, getString(R.string.device_p8s));
                    break;
                case 3:
                    title = getString(R.string.coor_add_model, title, getString(R.string.device_p8_pro));
                    break;
                case 4:
                    title = getString(R.string.coor_add_model, title, getString(R.string.device_p16));
                    break;
                // Case labels mix literals and constants. Both compare the same int, since P16S is
                // 5 and P4DS, P8DS and so on equal their listed values.
                case P16S:
                    title = getString(R.string.coor_add_model, title, getString(R.string.device_p16s));
                    break;
            }
        }else if(coorType > 5 && coorType <= 7){
            isLine.setRightValues(getResources().getString(R.string.add_coor_recommend));
            isSmartlink.setVisibility(View.GONE);
            title = getString(R.string.label_value, title, getString(R.string.dimming_cloud_controller));
            switch (coorType){
                case P4DS:
                    title = getString(R.string.coor_add_model, title, getString(R.string.device_p4ds));
                    break;
                case P8DS:
                    title = getString(R.string.coor_add_model, title, getString(R.string.device_p8ds));
                    break;
            }
        }else if(coorType > 7 && coorType <= 12){
            isLine.setVisibility(View.GONE);
            isSmartap.setRightValues(getResources().getString(R.string.add_coor_recommend));
            title = getString(R.string.label_value, title, getString(R.string.environmental_sensors));
            switch (coorType){
                case R7:
                    title = getString(R.string.coor_add_model, title, getString(R.string.device_r7));
                    break;
                case R8:
                    title = getString(R.string.coor_add_model, title, getString(R.string.device_r8));
                    break;
                case R8_plus:
                    title = getString(R.string.coor_add_model, title, getString(R.string.device_r8_plus));
                    break;
                case R8Pro:
                    title = getString(R.string.coor_add_model, title, getString(R.string.device_r8_pro));
                    break;
                case R8Pro_plus:
                    title = getString(R.string.coor_add_model, title, getString(R.string.device_r8_pro_plus));
                    break;
            }
        }else if((coorType > 12 && coorType <= 17) || coorType == K240){
            isLine.setRightValues(getResources().getString(R.string.add_coor_recommend));
            isSmartlink.setVisibility(View.GONE);
            title = getString(R.string.label_value, title, getString(R.string.x_series_cloud_controller));
            if(coorType != K240){
            switch (coorType){
                case X:
                    title = getString(R.string.coor_add_model, title, getString(R.string.device_x));
                    break;
                case H:
                    title = getString(R.string.coor_add_model, title, getString(R.string.device_h));
                    break;
                case THDN:
                    title = getString(R.string.coor_add_model, title, getString(R.string.device_thdn));
                    break;
                case XPro:
                    title = getString(R.string.coor_add_model, title, getString(R.string.device_xpro));
                    break;
                case HPro:
                    title = getString(R.string.coor_add_model, title, getString(R.string.device_hpro));
                    break;
                }
            }else {
                title = getString(R.string.coor_add_model, title, getString(R.string.device_k240));
            }
        }else if(coorType == P9S){
            isLine.setRightValues(getResources().getString(R.string.add_coor_recommend));
            isSmartlink.setVisibility(View.GONE);
            title = getString(R.string.coor_add_model, getString(R.string.label_value, title,
                    getString(R.string.intelligent_air_switch)), "P9S");
        }else if(coorType == H900){
            isLine.setRightValues(getResources().getString(R.string.add_coor_recommend));
            isSmartlink.setVisibility(View.GONE);
            title = getString(R.string.coor_add_model, getString(R.string.label_value, title,
                    getString(R.string.intelligent_air_switch)), getString(R.string.device_p9s_dzb));
        } else if(coorType == ZHINENGCHAZUO){
            isLine.setVisibility(View.GONE);
            isSmartap.setRightValues(getResources().getString(R.string.add_coor_recommend));
            title = getString(R.string.label_value, title, getString(R.string.dianyuanchazuo_controller));
        }else if(coorType == DIANNUANQI){
            isLine.setVisibility(View.GONE);
            isSmartap.setRightValues(getResources().getString(R.string.add_coor_recommend));
            title = getString(R.string.label_value, title, getString(R.string.diannuanqi_controller));
        }
        // The title is applied once after all branches. A type matched by no branch shows just the
        // coor_add text.
        setToolbarTitle(title);
    }

    /**
     * A single handler serves all three rows and tells them apart by view id.
     */
    @OnClick({R.id.is_line, R.id.is_smartlink, R.id.is_smartap})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.is_line:
                // The line row does not check the type. It always opens InputByHandsActivity and
                // passes coorType through unchanged.
                intent = new Intent(this, InputByHandsActivity.class);
                intent.putExtra("coor_type", coorType);
                startActivity(intent);
                break;
            case R.id.is_smartlink:
                praseOnclickSmartLink();
                break;
            case R.id.is_smartap:
                praseOnclickSmartAP();
                break;
        }
    }

    /**
     * Smart link passes wifi_config_type 1. Only R-series types 8 to 12, 25 and 26 start a screen;
     * any other type returns without action.
     */
    private void praseOnclickSmartLink() {
        Intent intent;
        if(coorType > 7 && coorType <= 12){ //r系列
            intent = new Intent(this, RSeriesCoorAddStep1Activity.class);
            intent.putExtra("wifi_config_type", 1);
            intent.putExtra("coor_type", coorType);
            // This switch has only a default case, so every R-series type starts the same
            // activity.
            switch (coorType){

                default:
                    startActivity(intent);
                    break;
            }
        }else if(coorType == ZHINENGCHAZUO){
            intent = new Intent(this, ChazuoCoorAddStep1Activity.class);
            intent.putExtra("wifi_config_type", 1);
            intent.putExtra("coor_type", coorType);
            startActivity(intent);
        }else if(coorType == DIANNUANQI){
            intent = new Intent(this, DianNuanQiCoorAddStep1Activity.class);
            intent.putExtra("wifi_config_type", 1);
            intent.putExtra("coor_type", coorType);
            startActivity(intent);
        }
    }


    /**
     * Smart AP passes wifi_config_type 2 and picks the step-one screen by series. For example,
     * type 7 opens PSeriesCoorAddStep1Activity, type 16 opens XSeriesCoorAddStep1Activity, and
     * type 24 also opens the X-series screen.
     */
    private void praseOnclickSmartAP() {
        Intent intent;
        if(coorType > 7 && coorType <= 12){ //r系列
            intent = new Intent(this, RSeriesCoorAddStep1Activity.class);
            intent.putExtra("wifi_config_type", 2);
            intent.putExtra("coor_type", coorType);
            switch (coorType){

                default:
                    startActivity(intent);
                    break;
            }
        }else if((coorType > 0 && coorType <= 3) || (coorType > 5 && coorType <= 7)){ //P系列
            intent = new Intent(this, PSeriesCoorAddStep1Activity.class);
            intent.putExtra("wifi_config_type", 2);
            intent.putExtra("coor_type", coorType);
            startActivity(intent);
        }else if(coorType == P9S || coorType == H900){
            intent = new Intent(this, P9sCoorAddStep1Activity.class);
            intent.putExtra("wifi_config_type", 2);
            intent.putExtra("coor_type", coorType);
            startActivity(intent);
        }else if((coorType > 12 && coorType <= 17) || coorType == K240){
            intent = new Intent(this, XSeriesCoorAddStep1Activity.class);
            intent.putExtra("wifi_config_type", 2);
            intent.putExtra("coor_type", coorType);
            startActivity(intent);
        }else if(coorType == ZHINENGCHAZUO){
            intent = new Intent(this, ChazuoCoorAddStep1Activity.class);
            intent.putExtra("wifi_config_type", 2);
            intent.putExtra("coor_type", coorType);
            startActivity(intent);
        }else if(coorType == DIANNUANQI){
            intent = new Intent(this, DianNuanQiCoorAddStep1Activity.class);
            intent.putExtra("wifi_config_type", 2);
            intent.putExtra("coor_type", coorType);
            startActivity(intent);
        }
    }
}
