/*
 * Shows the instructions that come before making a dynamic picture. The confirm button passes the
 * "type" and "type_no" extras from this screen's own intent on to DynamicPictureSelectionActivity
 * and waits for its result. When that screen returns RESULT_OK, this one passes RESULT_OK back to
 * its own caller and closes, so a finished selection closes both screens. The back key and the
 * toolbar arrow simply finish.
 */
package com.telsanex.v3.dynamicpicture;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaTextView;

public class DynamicPictureIntroductionsActivity extends ToolbarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_picture_instroductions);
		// init must run after setContentView because it looks up the toolbar and the views of the
		// inflated layout.
		init();
	}

	@Override
	public void init() {
		initToolbar();
		setToolbarTitle(R.string.make_dynamic_picture);
		setToolbarLeftButton();


		toolbar.setNavigationIcon(R.drawable.ic_action_back1);
		// The toolbar arrow goes through onBackPressed, so it behaves exactly like the back key.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		HelveticaTextView toolbarTitleTxt = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
		toolbarTitleTxt.setText(R.string.make_dynamic_picture);

		findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(DynamicPictureIntroductionsActivity.this, DynamicPictureSelectionActivity.class);
				intent.putExtra("type", getIntent().getStringExtra("type"));
				intent.putExtra("type_no", getIntent().getStringExtra("type_no"));
				// This request code must match the one that onActivityResult checks.
				startActivityForResult(intent, 666);
			}
		});
		// The two text blocks are parsed as HTML, so the font tags colour key phrases and the br
		// tags break lines; the numbered points are split between tv_text1 and tv_text2.
		ColorUtils.setDrawableColor(this,findViewById(R.id.btn_confirm).getBackground(), true);
		((HelveticaTextView) findViewById(R.id.tv_text1)).setText(Html.fromHtml("制作动态背景须知：        <br>"

				+"1. 制作动态背景将会启用系统自动连拍，连拍次数将由你所在室内设备（只包含窗帘和灯光）数量决定，<font color=\"#39ac69\">最多允许6个设备</font>开启。假设室内设备数量为n，连拍次数即为2^n，如n=3，连拍次数即为2^3=8次。"

                + "        <br>2. 制作动态背景需要<font color=\"#39ac69\">保持你的手机不要晃动</font>，所以最好使用诸如相机架等物品固定手机，手机必须采用<font color=\"#39ac69\">横拍</font>模式。"

                +"        <br>如图所示："));

		((HelveticaTextView) findViewById(R.id.tv_text2)).setText(Html.fromHtml("3. 制作动态背景需要<font color=\"#39ac69\">保持室内的物品静止</font>，所以最好在使用此功能时不要在室内随意走动，以免无法获得最佳情景效果。"

				+"        <br>4. 制作动态背景时<font color=\"#39ac69\">系统将会自动控制环境内灯光和窗帘</font>，请不要惊慌。"

				+"        <br>5. 制作动态背景之前需要<font color=\"#39ac69\">保持手机电量20%以上和适量的存储容量</font>。"

				+"        <br>使用此功能时，请确保你已经完全了解了以上五条须知内容，谢谢！"));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the code and the result are checked, so a cancelled selection leaves this screen
		// open.
		if (resultCode==RESULT_OK && requestCode==666){
			Intent intent =getIntent();
			// The starting intent is returned as the result data, so the caller gets back the
			// extras it sent.
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// No result is set on this path, so the caller receives the default cancelled result.
		finish();
	}
}
