/*
 * Shows a grid of the image URLs passed in the "images" extra and routes the user to follow-up
 * screens. Tapping a cell opens DynamicPicturePreviewActivity at that position, and an OK result
 * from it only redraws the grid. Unless "dynamic_single_edit" is set, a toolbar settings button
 * opens an option list. Its options are: redo images in DynamicPicturePreviewRedoGridActivity
 * (request 777), discard through the back confirmation, or save to a scene through
 * DynamicPictureUploadActivity (request 666). The save screen's OK result is passed back to this
 * screen's caller before it finishes. Type, type number and device numbers from the launching
 * intent are forwarded unchanged to the redo and save screens.
 */
package com.telsanex.v3.dynamicpicture;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;

import java.util.ArrayList;

public class DynamicPicturePreviewGridActivity extends ToolbarActivity {
	
	private DynamicPictureGridAdapter mAdapter;
	private ArrayList<CharSequence> mUrls;
	/**
	 * When true, no settings button is added, back finishes without asking, and the flag is
	 * forwarded to the single-image preview.
	 */
	private boolean mSingleEdit;
	private String mType;
	private String mTypeNo;
	private ArrayList<CharSequence> mDeviceNumbers;
	
	/**
	 * Only the single preview uses this constant; the dialog's screens use the literal codes 777
	 * and 666, which onActivityResult must keep matching.
	 */
	private static final int SINGLE_REPLACE_REQUEST_CODE = 111;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_picture_grid_preview);
		
		init();
		
		// The sound plays only when the caller sets "play_sound"; it defaults to silent.
		boolean playSound = this.getIntent().getBooleanExtra("play_sound", false);
		if(playSound){
			Utils.playSound(this, "sound/sound_dtpz.wav");
		}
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
		
		mSingleEdit = getIntent().getBooleanExtra("dynamic_single_edit", false);
		mType = getIntent().getStringExtra("type");
		mTypeNo = getIntent().getStringExtra("type_no");
		mDeviceNumbers = getIntent().getCharSequenceArrayListExtra("device_no_list");
		mUrls = getIntent().getCharSequenceArrayListExtra("images");
		
		GridView gridView = ((GridView) findViewById(R.id.grid_view));
		mAdapter = new DynamicPictureGridAdapter(this, mUrls);
		gridView.setAdapter(mAdapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent previewIntent = new Intent(DynamicPicturePreviewGridActivity.this, DynamicPicturePreviewActivity.class);
				previewIntent.putExtra("position", position);
				// The preview receives the adapter's list rather than mUrls directly.
				previewIntent.putExtra("images", mAdapter.getUrls());
				previewIntent.putExtra("dynamic_single_edit", mSingleEdit);
				previewIntent.putExtra("type", mType);
				startActivityForResult(previewIntent, SINGLE_REPLACE_REQUEST_CODE);
			}
		});
		
		if(!mSingleEdit){
			setToolbarRightButton(R.drawable.btn_setting, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMoreDialog();
				}
			});
		}
	}
	
	private void showMoreDialog() {
		// The click handler maps positions 0, 1 and 2 to redo, delete and save, so the order of
		// this string array must match that switch; any further entry only dismisses the dialog.
		final String[] items = getResources().getStringArray(R.array.dynamic_picture_result_options);
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this, R.layout.item_image_option, items) {
			public String getItem(int position) {
				return items[position];
			}

			public int getCount() {
				return items.length;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				return v;
			}
		};

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					// 重選
					Intent reselectIntent = new Intent(DynamicPicturePreviewGridActivity.this, DynamicPicturePreviewRedoGridActivity.class);
					reselectIntent.putExtra("type", mType);
					reselectIntent.putExtra("type_no", mTypeNo);
					reselectIntent.putCharSequenceArrayListExtra("device_no_list", mDeviceNumbers);
					reselectIntent.putExtra("images", mUrls);
					startActivityForResult(reselectIntent, 777);
					break;
				case 1:
					// 刪除
					onBackPressed();
					break;
				case 2:
					// 儲存至場景
					Intent saveIntent = new Intent(DynamicPicturePreviewGridActivity.this, DynamicPictureUploadActivity.class);
					saveIntent.putExtra("type", mType);
					saveIntent.putExtra("type_no", mTypeNo);
					saveIntent.putCharSequenceArrayListExtra("device_no_list", mDeviceNumbers);
					saveIntent.putExtra("images", mUrls);
					startActivityForResult(saveIntent, 666);
					break;
				default:
					dialog.dismiss();
					break;
				}
			}
		};
		AlertDialog.Builder b = new AlertDialog.Builder(this).setAdapter(mAdapter, listener);
		AlertDialog alert = b.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or other non-OK results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			// 儲存新的動態圖片後,從這裡出去
			if (requestCode == 666) {
				// Returns its own launching intent as the result data, so the caller gets back the
				// extras it sent.
				Intent intent = this.getIntent();
				setResult(RESULT_OK, intent);
				finish();
			}else if(requestCode == 777){
				// 重選動態圖片後,重新刷新
				mAdapter.notifyDataSetChanged();
				Utils.playSound(this, "sound/sound_dtpz.wav");
			}else if(requestCode == SINGLE_REPLACE_REQUEST_CODE){
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// In multi-image mode the dialog's first listener only dismisses it, and the second
		// finishes the activity without setting a result.
		if(!mSingleEdit){
			AlertUtil.showDialog(DynamicPicturePreviewGridActivity.this, R.string.back_dynamic_pictures_message,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
		} else{
			finish();
		}
    }
	
}
