/*
 * Presents the list of coordinator kinds that can be added and opens the matching setup screen for
 * whichever entry is tapped. OnClick turns each entry into a type code and passes it to one of
 * three launch helpers: a per-type list page, the manual-entry page (which gets the code as
 * "coor_type"), or the P9S list page. The camera entry and the toolbar scan button open their own
 * screens directly. init binds the click handlers and builds the toolbar; onDestroy releases the
 * binding that init stored, so it depends on init having run in onCreate. onActivityResult handles
 * results for two request codes as ZXing scans and shows a toast, and hands every other code to
 * the superclass.
 */
package com.telsanex.v5.main.my.coor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.main.my.coor.add.InputByHandsActivity;
import com.telsanex.v5.main.my.coor.add.SelectAddYSCoorActivity;
import com.telsanex.v5.main.my.coor.add.dimming.DimmerListActivity;
import com.telsanex.v5.main.my.coor.add.iot.JDIOTActivity;
import com.telsanex.v5.main.my.coor.add.p9s.P9sCoorListActivity;
import com.telsanex.v5.main.my.coor.add.pseries.PSeriesActivity;
import com.telsanex.v5.main.my.coor.add.qrcode.QrcodeScanActivity;
import com.telsanex.v5.main.my.coor.add.rseries.RSeriesListActivity;
import com.telsanex.v5.main.my.coor.add.xseries.XSeriesActivity;
import com.telsanex.v5.main.my.coor.add.zhineng.ZhinengActivity;

public class CoordinatorAddActivity extends ToolbarActivity {

    /**
     * ButterKnife's generated binding attaches a listener only to the ids listed here, so a new
     * menu entry needs its id added both here and as a case below.
     */
    @OnClick({R.id.setting_intelligent_air_switch,
            R.id.setting_relay_cloud_controller,
            R.id.setting_dimming_cloud_controller,
            R.id.setting_environmental_sensors,
            R.id.setting_x_series_cloud_controller,
            R.id.setting_boy_white_robot,
            R.id.setting_homekit_cloud_controller,
            R.id.setting_ys_camera,
            R.id.setting_local_controller,
            R.id.setting_zhinengdanpin_controller,
            R.id.setting_iot_sweeping_robot_controller})
    public void OnClick(View view){
        // Returns early when the inherited rapid-tap check fires, so a quick second tap does not
        // open a second copy of the target screen.
        if (isFastClick()){
            return;
        }
        // Code 0 goes to the P9S page; codes 1, 2, 3, 4, 31 and 32 go to per-type list pages;
        // codes 105, 106 and 21 go to manual entry. Changing a code here changes which screen
        // opens or which "coor_type" that screen receives.
        switch (view.getId()){
            case R.id.setting_intelligent_air_switch://智能空开   code=0 p9s
                showAddNetTypePage(0);
                break;
            case R.id.setting_relay_cloud_controller://继电器控制器   code=1
                showSubTypeCoorListPage(1);
                break;
            case R.id.setting_dimming_cloud_controller://调功器控制器   code=2
                showSubTypeCoorListPage(2);
                break;
            case R.id.setting_environmental_sensors://环境传感器   code=3
                showSubTypeCoorListPage(3);
                break;
            case R.id.setting_x_series_cloud_controller://X系列云控制器 code=4
                showSubTypeCoorListPage(4);
                break;
            case R.id.setting_boy_white_robot://code=105
                showInputHandsView(105);
                break;
            case R.id.setting_homekit_cloud_controller://homekit云控制器 code=106
                showInputHandsView(106);
                break;
            // The camera entry has no type code; its own selection screen takes over.
            case R.id.setting_ys_camera://萤石云摄像头
                Intent mIntent = new Intent(CoordinatorAddActivity.this, SelectAddYSCoorActivity.class);
                startActivity(mIntent);
                break;
            case R.id.setting_local_controller://本地控制器
                showInputHandsView(21);
                break;
            case R.id.setting_zhinengdanpin_controller://智能单品 code=31
                showSubTypeCoorListPage(31);
                break;
            case R.id.setting_iot_sweeping_robot_controller://IOT扫地机器人 code=32
                showSubTypeCoorListPage(32);
                break;
        }
    }

    /**
     * Set by init and released in onDestroy; unbinding removes every click listener the binding
     * attached.
     */
    private Unbinder bind;
    /**
     * Equals 65535. onActivityResult treats a result with this code like a ZXing scan result, and
     * also shows a toast with the code.
     */
    public final int CUSTOMIZED_REQUEST_CODE=0x0000ffff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because ButterKnife.bind looks up the listed views
        // in it and fails if any of them is missing.
        this.setContentView(R.layout.coordinator_add_activity);
        init();
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly rather than going through the inherited back handling.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the click listeners so they no longer point at this destroyed activity.
        bind.unbind();
    }

    /**
     * 跳转至每个协调器专属设置页
     */
    private void showSubTypeCoorListPage(int coorType){
       // The result depends only on the code and carries no extras. For example, 3 opens
       // RSeriesListActivity and 31 opens ZhinengActivity. Only these six codes produce an intent,
       // and OnClick only ever passes one of them.
       Intent intent = null;
        if (coorType == 3) {
            intent = new Intent(CoordinatorAddActivity.this, RSeriesListActivity.class);
        } else if (coorType == 2){
            intent = new Intent(CoordinatorAddActivity.this, DimmerListActivity.class);
        } else  if (coorType == 1){
            intent = new Intent(CoordinatorAddActivity.this, PSeriesActivity.class);
        } else if (coorType == 4){
            intent = new Intent(CoordinatorAddActivity.this, XSeriesActivity.class);
        } else if (coorType == 31){
            intent = new Intent(CoordinatorAddActivity.this, ZhinengActivity.class);
        } else if (coorType == 32){
            intent = new Intent(CoordinatorAddActivity.this, JDIOTActivity.class);
        }
        startActivity(intent);
    }

    /**
     * 显示通过手输网关号添加页
     */
    private void showInputHandsView(int coorType){
        Intent mIntent = new Intent(CoordinatorAddActivity.this, InputByHandsActivity.class);
        // The manual-entry page gets the type code under "coor_type", so one screen serves codes
        // 105, 106 and 21.
        mIntent.putExtra("coor_type",coorType);
        startActivity(mIntent);
    }

    /**
     * 跳转至P9S协调器列表页
     */
    private void showAddNetTypePage(int coorType){
        Intent mIntent = new Intent(CoordinatorAddActivity.this, P9sCoorListActivity.class);
        // OnClick always passes 0 here, and it travels under the same "coor_type" key that the
        // manual-entry page uses.
        mIntent.putExtra("coor_type",coorType);
        startActivity(mIntent);
    }

    @Override
    public void init() {
        // Binding comes first so that the tap handlers work as soon as the toolbar setup below
        // finishes.
        bind = ButterKnife.bind(this);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarLeftButton();
        setToolbarTitle(R.string.add_coordinator);
        setToolbarRightTextViewEnable(true);
        // The scan screen is started without a request code, so its result never reaches
        // onActivityResult in this class.
        setToolbarRightTextView(R.string.scan_qrcode, view -> {
            if (isFastClick()){
                return;
            }
            Intent intent = new Intent(CoordinatorAddActivity.this, QrcodeScanActivity.class);
            startActivity(intent);
        });
    }

    //添加自定义的requestCode
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //如果是自定义的requestCode
        if (requestCode==CUSTOMIZED_REQUEST_CODE||requestCode==IntentIntegrator.REQUEST_CODE){
            //处理自己的业务逻辑
            if (requestCode==CUSTOMIZED_REQUEST_CODE){
                // Only the custom code gets this extra toast; a ZXing request code goes straight
                // to parsing.
                Toast.makeText(this,"REQUEST_CODE = "+requestCode,Toast.LENGTH_LONG).show();
            }
            //解析扫描结果
            IntentResult result = IntentIntegrator.parseActivityResult(resultCode,data);
            // A result with no contents, such as a scan that was backed out of, is reported as
            // cancelled; otherwise the scanned text is shown.
            if (result.getContents() == null){
                Log.d("CoordinatorAddActivity","Cancelled scan");
                Toast.makeText(this,"Cancelled",Toast.LENGTH_LONG).show();
            }else {
                Log.d("CoordinatorAddActivity","Scanned");
                Toast.makeText(this,"Scanned: " + result.getContents(),Toast.LENGTH_LONG).show();
            }
            // Returning here keeps the superclass from also handling these two request codes.
            return;
        }
        //否则继续走原有的处理逻辑
        super.onActivityResult(requestCode, resultCode, data);

    }
}
