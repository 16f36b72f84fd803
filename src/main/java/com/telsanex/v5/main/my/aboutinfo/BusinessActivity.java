/*
 * Screen with three rows that each open a fixed web address in an external viewer. The rows are
 * bound by @BindView and @OnClick, and the screen needs no view or data setup. If no installed app
 * handles the address, startActivity throws ActivityNotFoundException.
 */
package com.telsanex.v5.main.my.aboutinfo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.widget.ItemTextArrow;

/**
 * 商务合作页面
 */

public class BusinessActivity extends BaseSmallToolbarActivity {


    @BindView(R.id.success_web)
    ItemTextArrow successWeb;
    @BindView(R.id.qudao_web)
    ItemTextArrow qudaoWeb;
    @BindView(R.id.fangchan_web)
    ItemTextArrow fangchanWeb;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.business_corporation);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_business;
    }

    /**
     * Empty because the rows need no setup beyond the click bindings.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.success_web, R.id.qudao_web, R.id.fangchan_web})
    public void onViewClicked(View view) {
        // Each row id maps to one fixed address; any other id falls to default and does nothing.
        switch (view.getId()) {
            case R.id.success_web:
                openWebPage("http://www.company.example/cn/case.php");
                break;
            case R.id.qudao_web:
                openWebPage("http://www.company.example/cn/channel.php");
                break;
            case R.id.fangchan_web:
                openWebPage("http://www.company.example/cn/real.php");
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到商务合作相关，网页
     */
    private void openWebPage(String url) {
        // ACTION_VIEW with the parsed address lets an installed handler, such as a browser, open
        // it; NEW_TASK starts that handler in a separate task.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
