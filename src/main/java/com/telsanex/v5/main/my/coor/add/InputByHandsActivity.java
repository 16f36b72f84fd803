/*
 * Lets the user type a coordinator serial and opens the setup screen that fits it. The Next button
 * is enabled only while the field has text, and a tap reads the trimmed text into deviceId. When
 * the launching intent has no "coor_type", the serial must pass a length check and is sent with
 * the current home ID to CoordinatorRequestUtils.registerWay. The "terminal" part of that response
 * becomes a RegWayResult, which picks the screen first by regWay and then by product series. When
 * "coor_type" is given, no request is made and parseDeviceType picks the screen from that number
 * alone.
 */
package com.telsanex.v5.main.my.coor.add;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.CoordinatorProductModel;
import com.telsanex.v5.main.my.coor.add.homekit.HomeKitCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.host.HostConnectLineActivity;
import com.telsanex.v5.main.my.coor.add.nbiot.NbIotYGConnectLineActivity;
import com.telsanex.v5.main.my.coor.add.p9s.P9sCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.p9s.P9sCoorConnectLineActivity;
import com.telsanex.v5.main.my.coor.add.pseries.PSeriesConnectLineActivity;
import com.telsanex.v5.main.my.coor.add.pseries.PSeriesCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.rseries.smartlink.RSeriesCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.smp.SMPStep1Activity;
import com.telsanex.v5.main.my.coor.add.xb.XBCoordinatorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.xseries.XSeriesConnectLineActivity;
import com.telsanex.v5.main.my.coor.add.ys.YSCoordinatorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.zhineng.ChazuoCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.zhineng.DianNuanQiCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.bean.RegWayResult;

public class InputByHandsActivity extends BaseSmallToolbarActivity {
    public final static String TAG = "InputByHandsActivity";

    /**
     * InputByHandsActivity_ViewBinding fills these views and routes taps on the Next button to
     * OnNext and taps on the cancel text to OnCancel.
     */
    @BindView(R.id.coor_code_input)
    EditText coorCodeInput;
    @BindView(R.id.coor_code_next)
    HelveticaButton coorCodeNext;
    @BindView(R.id.coor_cancel)
    HelveticaTextView cancel;

    /**
     * Trimmed serial from the input, set on every Next tap before either path runs. Most
     * server-routed screens pass it on as "ThinkID", but the DianNuanQi, ZhiNengChaZuo and YSC
     * screens take the ThinkID from the server result instead.
     */
    private String deviceId;

    /**
     * Value of the "coor_type" extra, or -1 when the intent has none. A value of -1 selects the
     * server lookup in showNextActivity, and any other value selects the local mapping in
     * parseDeviceType.
     */
    private int coorSubType;

    /**
     * Does nothing unless a current house with a non-null home ID is set. On success only the
     * "terminal" element of the body is used, and when it is null no screen opens.
     */
    private void actionRegisterWay() {
        if (mCurHouseInfo != null) {
            if (mCurHouseInfo.getHomeID() != null) {
                CoordinatorRequestUtils.registerWay(this, mCurHouseInfo.getHomeID(), deviceId, new MyObserver(this, true) {
                    @Override
                    public void onSuccess(THResult thResult) {
                        JsonElement body = thResult.getBody().get("terminal");
                        if (body != null) {
                            Gson gson = new Gson();
                            // Gson maps the terminal JSON onto RegWayResult, whose regWay and
                            // productModel drive startRegActivity.
                            RegWayResult regWayResult = gson.fromJson(body, RegWayResult.class);
                            startRegActivity(regWayResult);
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable, String message) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        }
    }

    /**
     * A null or empty regWay ends here with no screen and no message. For example, regWay "7" with
     * a model other than YSV_A shows the add-failed prompt, and "9" goes to the XB flow. Any other
     * value, such as "4", is routed by product series.
     */
    private void startRegActivity(RegWayResult coordinatorResult) {
        String regWay = coordinatorResult.getRegWay();
        if (regWay == null || regWay.isEmpty())
            return;
        switch (regWay) {
            case "7":
                if (coordinatorResult.getProductModel().equals(CoordinatorProductModel.YSV_A.getProductModel())) {
                    startYSC(coordinatorResult);
                } else {
                    DialogUtil.showPormptDialog(this, R.string.device_ys_add_fail);
                }
                break;
            case "9":
                startXB(coordinatorResult);
                break;
            default:
                praseDeviceType(coordinatorResult);
                break;
        }
    }

    /**
     * Maps the product model to a series name through CoordinatorAddUtils.getSeries and opens that
     * series' screen; a series not listed here opens nothing. Several R-series names share one
     * screen, so "R8Pro_plus" and "R7" both reach showRSeriesConfigView.
     */
    private void praseDeviceType(RegWayResult coordinatorResult) {
        String productModel = coordinatorResult.getProductModel();
        LogUtils.d(TAG, productModel);
        String series = CoordinatorAddUtils.getSeries(productModel);
        switch (series) {
            case "P9":
                showP9ConfigView(coordinatorResult);
                break;
            case "X":
                showXSeriesConfigView(coordinatorResult);
                break;
            case "HomeKit":
                showHomeKitConfigView(coordinatorResult);
                break;
            case "R7":
            case "R8":
            case "R8_plus":
            case "R8Pro":
            case "R8Pro_plus":
                showRSeriesConfigView(coordinatorResult);
                break;
            case "P16S":
                showP16SConfigView(coordinatorResult);
                break;
            case "P8DS":
                showP8DSConfigView(coordinatorResult);
                break;
            case "NBIOT":
                showNBIOT(coordinatorResult);
                break;
            case "LocalHost":
                showLocalHost(coordinatorResult);
                break;
            case "ZhiNengChaZuo":
                showZhiNengChaZuoConfigView(coordinatorResult);
                break;
            case "DianNuanQi":
                showDianNuanQi(coordinatorResult);
                break;
            default:
                break;
        }
    }

    /**
     * regWay "4" sends wifi_config_type 2, and any other value sends 1. Unlike most branches,
     * ThinkID comes from the server result, not from the typed deviceId.
     */
    private void showDianNuanQi(RegWayResult coordinatorResult) {
        Intent intent = new Intent(this, DianNuanQiCoorAddStep1Activity.class);
        if ("4".equals(coordinatorResult.getRegWay())) {
            intent.putExtra("wifi_config_type", 2);
        } else {
            intent.putExtra("wifi_config_type", 1);
        }
        intent.putExtra("coordinator_result", coordinatorResult);
        intent.putExtra("ThinkID", coordinatorResult.getThinkID());
        startActivity(intent);
    }

    /**
     * Follows the same rule as showDianNuanQi, regWay "4" giving type 2 and anything else type 1,
     * with a server-side ThinkID, but opens the ZhiNengChaZuo step-1 screen.
     */
    private void showZhiNengChaZuoConfigView(RegWayResult coordinatorResult) {
        Intent intent = new Intent(this, ChazuoCoorAddStep1Activity.class);
        if ("4".equals(coordinatorResult.getRegWay())) {
            intent.putExtra("wifi_config_type", 2);
        } else {
            intent.putExtra("wifi_config_type", 1);
        }
        intent.putExtra("coordinator_result", coordinatorResult);
        intent.putExtra("ThinkID", coordinatorResult.getThinkID());
        startActivity(intent);
    }


    /**
     * regWay "4" opens the P9s step-1 screen with wifi_config_type 2, and any other regWay opens
     * the P9s connect-line screen with type 0. Both carry the typed deviceId as ThinkID.
     */
    private void showP9ConfigView(RegWayResult coordinatorResult) {
        Intent intent;
        if ("4".equals(coordinatorResult.getRegWay())) {
            intent = new Intent(this, P9sCoorAddStep1Activity.class);
            intent.putExtra("wifi_config_type", 2);
            intent.putExtra("coordinator_result", coordinatorResult);
            intent.putExtra("ThinkID", deviceId);
        } else {
            intent = new Intent(this, P9sCoorConnectLineActivity.class);
            intent.putExtra("wifi_config_type", 0);
            intent.putExtra("coordinator_result", coordinatorResult);
            intent.putExtra("ThinkID", deviceId);
        }
        startActivity(intent);
    }

    /**
     * Both branches open the same R-series step-1 screen and differ only in wifi_config_type: 1
     * for regWay "3", and 2 for anything else, including "4".
     */
    private void showRSeriesConfigView(RegWayResult coordinatorResult) {
        Intent intent;
        if ("3".equals(coordinatorResult.getRegWay())) {
            intent = new Intent(this, RSeriesCoorAddStep1Activity.class);
            intent.putExtra("wifi_config_type", 1);
            intent.putExtra("coordinator_result", coordinatorResult);
            intent.putExtra("ThinkID", deviceId);
        } else {
            intent = new Intent(this, RSeriesCoorAddStep1Activity.class);
            intent.putExtra("wifi_config_type", 2);
            intent.putExtra("coordinator_result", coordinatorResult);
            intent.putExtra("ThinkID", deviceId);
        }
        startActivity(intent);
    }

    /**
     * The X, P16S, HomeKit, NBIOT and LocalHost screens all get a fixed wifi_config_type 0, the
     * server result and the typed deviceId, whatever the regWay.
     */
    private void showXSeriesConfigView(RegWayResult coordinatorResult) {
        Intent intent = new Intent(this, XSeriesConnectLineActivity.class);
        intent.putExtra("wifi_config_type", 0);
        intent.putExtra("coordinator_result", coordinatorResult);
        intent.putExtra("ThinkID", deviceId);
        startActivity(intent);
    }

    /**
     * P16S always goes to the PSeries connect-line screen, the same one P8DS uses for any regWay
     * other than "4".
     */
    private void showP16SConfigView(RegWayResult coordinatorResult) {
        Intent intent = new Intent(this, PSeriesConnectLineActivity.class);
        intent.putExtra("wifi_config_type", 0);
        intent.putExtra("coordinator_result", coordinatorResult);
        intent.putExtra("ThinkID", deviceId);
        startActivity(intent);
    }

    /**
     * Repeats showP9ConfigView's regWay "4" split, but with the PSeries screens: step-1 with type
     * 2 for "4", otherwise connect-line with type 0.
     */
    private void showP8DSConfigView(RegWayResult coordinatorResult) {
        Intent intent;
        if ("4".equals(coordinatorResult.getRegWay())) {
            intent = new Intent(this, PSeriesCoorAddStep1Activity.class);
            intent.putExtra("wifi_config_type", 2);
            intent.putExtra("coordinator_result", coordinatorResult);
            intent.putExtra("ThinkID", deviceId);
        } else {
            intent = new Intent(this, PSeriesConnectLineActivity.class);
            intent.putExtra("wifi_config_type", 0);
            intent.putExtra("coordinator_result", coordinatorResult);
            intent.putExtra("ThinkID", deviceId);
        }
        startActivity(intent);
    }

    private void showHomeKitConfigView(RegWayResult coordinatorResult) {
        Intent intent = new Intent(this, HomeKitCoorAddStep1Activity.class);
        intent.putExtra("wifi_config_type", 0);
        intent.putExtra("coordinator_result", coordinatorResult);
        intent.putExtra("ThinkID", deviceId);
        startActivity(intent);
    }

    private void showNBIOT(RegWayResult coordinatorResult) {
        Intent intent = new Intent(this, NbIotYGConnectLineActivity.class);
        intent.putExtra("wifi_config_type", 0);
        intent.putExtra("coordinator_result", coordinatorResult);
        intent.putExtra("ThinkID", deviceId);
        startActivity(intent);
    }

    private void showLocalHost(RegWayResult coordinatorResult) {
        Intent intent = new Intent(this, HostConnectLineActivity.class);
        intent.putExtra("wifi_config_type", 0);
        intent.putExtra("coordinator_result", coordinatorResult);
        intent.putExtra("ThinkID", deviceId);
        startActivity(intent);
    }

    @Override
    protected void initView() {
        // The -1 default is what marks a launch without a preselected type.
        coorSubType = getIntent().getIntExtra("coor_type", -1);
        coorCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button follows the raw length, so a field holding only spaces enables it.
                // showNextActivity then trims that to an empty deviceId, and on the server path
                // checkInput answers with the empty-ID prompt.
                if (editable.length() != 0) {
                    coorCodeNext.setEnabled(true);
                } else {
                    coorCodeNext.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.manual_input);
    }

    @OnClick(R.id.coor_cancel)
    void OnCancel() {
        onBackPressed();
    }

    @OnClick(R.id.coor_code_next)
    void OnNext() {
        // A tap runs only when isFastClick returns false, in addition to the debouncing listener
        // set by the binding class.
        if (!isFastClick()) {
            showNextActivity();
        }
    }

    private void showNextActivity() {
        // deviceId is refreshed on every tap, so the server callback and the show methods see the
        // text as of the most recent tap.
        deviceId = coorCodeInput.getText().toString().trim();
        // Without a preselected type, the serial must pass checkInput before any request is sent;
        // with one, no length check is made.
        if (coorSubType == -1) {
            if (checkInput()) actionRegisterWay();
        } else {
            parseDeviceType(deviceId);
        }
    }

    /**
     * Accepts only trimmed lengths of 8, 9, 13, 15, 16 and 19. For example, "12345678" (8
     * characters) passes, while a 10-character serial shows the deviceID error prompt and returns
     * false. An empty serial shows the empty-ID prompt.
     */
    private boolean checkInput() {
        if (deviceId != null && !deviceId.isEmpty()) {
            if (deviceId.length() == 13 || deviceId.length() == 16 || deviceId.length() == 19 || deviceId.length() == 8 || deviceId.length() == 9 || deviceId.length() == 15) {
                return true;
            } else {
                DialogUtil.showPormptDialog(this, R.string.toast_deviceID_error);
                return false;
            }
        } else {
            DialogUtil.showPormptDialog(this, R.string.toast_deviceID_null);
            return false;
        }
    }

    /**
     * Picks the screen from coorSubType alone, with no server call and no coordinator_result
     * extra, and each branch passes wifi_config_type 0, the serial and the type. Values that match
     * no branch, such as 8 to 12, 18 to 20 or 25, open nothing.
     */
    private void parseDeviceType(String deviceId) {
        // Types 1 to 3, 6 and 7 share the PSeries step-1 screen, while 4 and 5 are handled further
        // down.
        if ((coorSubType > 0 && coorSubType <= 3) || coorSubType == 6 || coorSubType == 7) {
            Intent intent = new Intent(this, PSeriesCoorAddStep1Activity.class);
            intent.putExtra("wifi_config_type", 0);
            intent.putExtra("ThinkID", deviceId);
            intent.putExtra("coor_type", coorSubType);
            startActivity(intent);
        } else if (coorSubType == 0 || coorSubType == 23) {
            Intent intent = new Intent(this, P9sCoorConnectLineActivity.class);
            intent.putExtra("wifi_config_type", 0);
            intent.putExtra("ThinkID", deviceId);
            intent.putExtra("coor_type", coorSubType);
            startActivity(intent);
        } else if (coorSubType > 12 && coorSubType <= 17 || coorSubType == 24) {
            Intent intent = new Intent(this, XSeriesConnectLineActivity.class);
            intent.putExtra("wifi_config_type", 0);
            intent.putExtra("ThinkID", deviceId);
            intent.putExtra("coor_type", coorSubType);
            startActivity(intent);
        } else if (coorSubType == 21) {
            Intent intent = new Intent(this, HostConnectLineActivity.class);
            intent.putExtra("wifi_config_type", 0);
            intent.putExtra("ThinkID", deviceId);
            intent.putExtra("coor_type", coorSubType);
            startActivity(intent);
        } else if (coorSubType == 22) {
            Intent intent = new Intent(this, NbIotYGConnectLineActivity.class);
            intent.putExtra("wifi_config_type", 0);
            intent.putExtra("ThinkID", deviceId);
            intent.putExtra("coor_type", coorSubType);
            startActivity(intent);
        } else if (coorSubType > 3 && coorSubType <= 5) {
            Intent intent = new Intent(this, PSeriesConnectLineActivity.class);
            intent.putExtra("wifi_config_type", 0);
            intent.putExtra("ThinkID", deviceId);
            intent.putExtra("coor_type", coorSubType);
            startActivity(intent);
        } else if (coorSubType == 105) {
            Intent intent = new Intent(this, XBCoordinatorAddStep1Activity.class);
            intent.putExtra("wifi_config_type", 0);
            intent.putExtra("ThinkID", deviceId);
            intent.putExtra("coor_type", coorSubType);
            startActivity(intent);
        } else if (coorSubType == 106) {
            Intent intent = new Intent(this, SMPStep1Activity.class);
            intent.putExtra("wifi_config_type", 0);
            intent.putExtra("ThinkID", deviceId);
            intent.putExtra("coor_type", coorSubType);
            startActivity(intent);
        }

    }

    /**
     * coor_type is fixed at 7, matching regWay "7" that led here; the serial goes on as ThinkID, as from the QR scan.
     */
    private void startYSC(RegWayResult coordinatorResult) {
        Intent intent = new Intent(this, YSCoordinatorAddStep1Activity.class);
        intent.putExtra("coordinator_result", coordinatorResult);
        intent.putExtra("ThinkID", coordinatorResult.getThinkID());
        intent.putExtra("ys_b_device", false);
        intent.putExtra("ys_device", true);
        intent.putExtra("room", "");
        intent.putExtra("coor_type", 7);
        startActivity(intent);
    }

    /**
     * Opens the XB step-1 screen with the server result and no ThinkID extra, and forwards this
     * screen's own "is_config_wifi" extra, which is false when absent.
     */
    private void startXB(RegWayResult coordinatorResult) {
        Intent intent = new Intent(this, XBCoordinatorAddStep1Activity.class);
        intent.putExtra("coordinator_result", coordinatorResult);
        intent.putExtra("room", "");
        intent.putExtra("is_config_wifi", getIntent().getBooleanExtra("is_config_wifi", false));
        startActivity(intent);
    }

    private void startSMP(RegWayResult coordinatorResult) {
        Intent intent = new Intent(this, SMPStep1Activity.class);
        intent.putExtra("coordinator_result", coordinatorResult);
        intent.putExtra("ThinkID", coordinatorResult.getThinkID());
        intent.putExtra("room", "");
        intent.putExtra("ThinkIDShuMeiPai", true);
        startActivity(intent);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_input_by_hands;
    }

    @Override
    protected void initData() {
    }
}
