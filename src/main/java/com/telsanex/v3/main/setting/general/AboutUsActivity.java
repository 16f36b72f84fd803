package com.telsanex.v3.main.setting.general;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telsanex.v3.R;
import com.telsanex.v3.common.SimpleListAdapter;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.widget.HelveticaTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AboutUsActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.about);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.about);
        // The version resource is a format string with one placeholder, filled here from a fixed
        // literal.
        String version = String.format(getResources().getString(R.string.version), "4.5.10");
        ((HelveticaTextView) findViewById(R.id.version)).setText(version);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.YEAR, 1);
        Date y = c.getTime();
        String year = formatter.format(y);
        String copy_right = String.format(getString(R.string.about_us_text), year.substring(0, 4));
        ((HelveticaTextView) findViewById(R.id.tv_copy_right)).setText(copy_right);

        ListView listView = (ListView) findViewById(R.id.list_view);
        // Row positions follow the order of the about_us_options array, so reordering that array
        // changes which screen each row opens.
        listView.setAdapter(new SimpleListAdapter(this, getResources().getStringArray(R.array.about_us_options)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // Row 0 opens a web page with a title and a flag allowing back navigation. The
                    // extras are keyed by plain strings, so these keys have to stay in step with
                    // whatever reads them.
                    Intent i = new Intent(AboutUsActivity.this, WebViewActivity.class);
                    i.putExtra("webview_title", getResources().getString(R.string.company_introduction));
                    i.putExtra("can_back", true);
                    i.putExtra("webview_url", "http://vendor.example");
                    startActivity(i);
                } else if (position == 1) {
                    Intent i = new Intent(AboutUsActivity.this, BusinessActivity.class);
                    startActivity(i);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
