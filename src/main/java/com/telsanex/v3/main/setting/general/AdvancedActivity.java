/*
 * Lets the user override three locally saved values (a room logo name, a home logo name and a find
 * URL) and opens a color settings list. Which rows appear depends on config flags of the stored
 * User. Each override row opens the same input dialog. A TYPE_ constant picks the prompt, the
 * initial text, and the SharedPreferenceUtils setter the confirm button calls.
 */
package com.telsanex.v3.main.setting.general;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

public class AdvancedActivity extends ToolbarActivity implements View.OnClickListener {
    /**
     * These type codes only select branches in showPasswordDialog and are never stored.
     */
    private static final int TYPE_HOME_LOGO = 0;
    private static final int TYPE_ROOM_LOGO = 1;
    private static final int TYPE_FIND = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.advanced);
        toolbarTitleTextView.setText(R.string.advanced);
        setToolbarLeftButton();
        User user = new UserAct(this).getUser();

        findViewById(R.id.item_make_color).setOnClickListener(this);
        findViewById(R.id.item_room_logo).setOnClickListener(this);
        findViewById(R.id.item_home_logo).setOnClickListener(this);
        findViewById(R.id.item_find).setOnClickListener(this);
        // A row whose config flag is off is set to GONE, so it cannot be tapped and never reaches
        // onClick.
        findViewById(R.id.item_make_color).setVisibility(user.configColor() ? View.VISIBLE : View.GONE);
        findViewById(R.id.item_room_logo).setVisibility(user.configRoomLogo() ? View.VISIBLE : View.GONE);
        findViewById(R.id.item_home_logo).setVisibility(user.configHomeLogo() ? View.VISIBLE : View.GONE);
        findViewById(R.id.item_find).setVisibility(user.configFindUrl() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a text input for a logo name or a URL, with the branch chosen by type. Any other type
     * leaves the title and text as the layout has them, and confirm then saves nothing.
     */
    public void showPasswordDialog(final int type) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_input, null);
        final HelveticaEditText editText = (HelveticaEditText) view.findViewById(R.id.et_url);
        HelveticaTextView title = (HelveticaTextView) view.findViewById(R.id.title);
        editText.requestFocus();
        Utils.showKeyboard(this);
        if (type == TYPE_ROOM_LOGO) {
            title.setText(R.string.room_logo_message);
            // Logo names are capped at six characters. The stored value carries a .png suffix,
            // which is stripped for editing and added back on confirm; for example, a stored
            // abc123.png is shown as abc123.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            editText.setText(SharedPreferenceUtils.getRoomUrl(this).replace(".png", ""));
        } else if (type == TYPE_HOME_LOGO) {
            title.setText(R.string.home_logo_message);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            editText.setText(SharedPreferenceUtils.getHomeUrl(this).replace(".png", ""));
        } else if (type == TYPE_FIND) {
            title.setText(R.string.find_message);
            // The find URL has no length filter and is shown exactly as stored, scheme included.
            editText.setText(SharedPreferenceUtils.getFindUrl(this));
        }
        // Places the cursor after the prefilled text so the user can append or delete from the
        // end.
        editText.setSelection(editText.getText().length());
        builder.setView(view);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (type == TYPE_ROOM_LOGO) {
                    // An empty field stores an empty string rather than a bare .png, which clears
                    // the override.
                    if (editText.getText().toString().isEmpty())
                        SharedPreferenceUtils.saveLocalRoomUrl(AdvancedActivity.this, "");
                    else
                        SharedPreferenceUtils.saveLocalRoomUrl(AdvancedActivity.this, editText.getText().toString() + ".png");
                } else if (type == TYPE_HOME_LOGO) {
                    if (editText.getText().toString().isEmpty())
                        SharedPreferenceUtils.saveLocalHomeUrl(AdvancedActivity.this, "");
                    else
                        SharedPreferenceUtils.saveLocalHomeUrl(AdvancedActivity.this, editText.getText().toString() + ".png");
                } else if (type == TYPE_FIND) {
                    String url = editText.getText().toString();
                    if (!url.toLowerCase().startsWith("http"))
                        url = "http://" + url;
                    if (editText.getText().toString().isEmpty()) {
                        SharedPreferenceUtils.saveLocalFindUrl(AdvancedActivity.this, "");
                    } else {
                        SharedPreferenceUtils.saveLocalFindUrl(AdvancedActivity.this, url);
                        // After saving, the URL is loaded into this activity's webView with
                        // JavaScript enabled.
                        WebView webView = (WebView) findViewById(R.id.webView);
                        webView.loadUrl(url);
                        WebSettings webSettings = webView.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                // Each URL the page navigates to is saved as the new find URL, so
                                // the stored value follows the browsing done in this view.
                                SharedPreferenceUtils.saveLocalFindUrl(AdvancedActivity.this, url);
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        });
                    }
                }
            }
        });
        final Dialog dialog = builder.create();
        // Requests the soft keyboard to show when the dialog window appears, in addition to the
        // earlier showKeyboard call.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the color row opens a new screen; the other three rows share the input dialog.
            case R.id.item_make_color:
                Intent colorSettingIntent = new Intent(this, ColorListActivity.class);
                startActivity(colorSettingIntent);
                break;
            case R.id.item_room_logo:
                showPasswordDialog(TYPE_ROOM_LOGO);
                break;
            case R.id.item_home_logo:
                showPasswordDialog(TYPE_HOME_LOGO);
                break;
            case R.id.item_find:
                showPasswordDialog(TYPE_FIND);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
