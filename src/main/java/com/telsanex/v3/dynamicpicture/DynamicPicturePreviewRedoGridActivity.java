/*
 * Lets the user tick any subset of the images passed in "images" and send only the ticked ones to
 * DynamicRePictureActivity. A list of flags, one per URL and kept in the same order, is handed to
 * the grid adapter; a cell tap flips that flag and redraws. The confirm text turns active while at
 * least one flag is set. When the re-creation screen returns OK, this screen returns its own
 * launching intent with RESULT_OK and finishes, which the preview grid receives as its 777 result.
 */
package com.telsanex.v3.dynamicpicture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;

import java.util.ArrayList;

public class DynamicPicturePreviewRedoGridActivity extends ToolbarActivity {
	
	private DynamicPictureGridAdapter mAdapter;
	private ArrayList<CharSequence> mUrls;
	private String mType;
	private String mTypeNo;
	private ArrayList<CharSequence> mDeviceNumbers;
	/**
	 * Index i matches mUrls index i; it is sized once in init, so mUrls must not change length
	 * afterwards.
	 */
	private ArrayList<Boolean> mUrlCheckState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_picture_grid_preview);
		
		init();
	}

	@Override
	public void init() {
		initToolbar();
		setToolbarTitle(R.string.dynamic_pictures);
		setToolbarLeftButton();
		toolbar.setNavigationIcon(R.drawable.ic_action_back1);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		mType = getIntent().getStringExtra("type");
		mTypeNo = getIntent().getStringExtra("type_no");
		mDeviceNumbers = getIntent().getCharSequenceArrayListExtra("device_no_list");
		mUrls = getIntent().getCharSequenceArrayListExtra("images");
		
		GridView gridView = ((GridView) findViewById(R.id.grid_view));
		mUrlCheckState = new ArrayList<Boolean>();
		// Every image starts unticked; mUrls must be non-null here or size() throws.
		for (int i = 0; i < mUrls.size(); i++) {
			mUrlCheckState.add(false);
		}
		mAdapter = new DynamicPictureGridAdapter(this, mUrls, true, mUrlCheckState);
		gridView.setAdapter(mAdapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 點重選的時候:checkbox
				mUrlCheckState.set(position, !mUrlCheckState.get(position));
				mAdapter.notifyDataSetChanged();
				
				// 如果有至少一張圖是打鉤的，那麼確認要藍色
				int checkedCount = 0;
				for (int i = 0; i < mUrlCheckState.size(); i++) {
					if (mUrlCheckState.get(i)) {
						checkedCount++;
					}
				}
				if (checkedCount > 0) {
					setRightTextColor(true);
				} else {
					setRightTextColor(false);
				}
			}
		});
		
		// Starts inactive because nothing is ticked yet.
		setRightTextColor(false);
		setToolbarRightTextView(R.string.confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> newCreateUrls = new ArrayList<String>();
				for (int i = 0; i < mUrls.size(); i++) {
					if (mUrlCheckState.get(i)) {
						newCreateUrls.add(mUrls.get(i).toString());
					}
				}
				// Confirm with nothing ticked does nothing; with flags [false, true, false] only
				// the second URL is sent, as a String list.
				if (newCreateUrls.size() > 0) {
					Intent reCreateIntent = new Intent(DynamicPicturePreviewRedoGridActivity.this, DynamicRePictureActivity.class);
					reCreateIntent.putStringArrayListExtra("images", newCreateUrls);
					startActivityForResult(reCreateIntent, 777);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 儲存新的動態圖片後,從這裡出去
			if (requestCode == 666) {
				Intent intent = this.getIntent();
				setResult(RESULT_OK, intent);
				finish();
			}else if(requestCode == 777){
				// 重選動態圖片並且儲存了這張新圖片後
				Intent intent = this.getIntent();
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back finishes without setting a result, so the caller sees RESULT_CANCELED and ignores
		// it.
		finish();
	}
	
}
