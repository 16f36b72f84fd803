/*
 * Shows the signed-in user's profile rows and avatar, and lets the user edit a field, replace the
 * avatar, switch to another remembered account or log out. init reads the current user from
 * UserAct and fills the rows, and onClick sends each tap to the edit screen, the picture-source
 * dialog or the logout confirmation. A new avatar goes through a permission check, then the
 * gallery or camera, then a crop, and onActivityResult hands the cropped bitmap to UpdateImageTask
 * for upload. mHistoryUsers, the remembered accounts loaded in init, is shared by logout and
 * switchAccount: logout drops the current account and either returns to the intro screen or signs
 * into the last account left.
 */
package com.telsanex.v3.main.setting.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.man.MANAnalytics;
import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.User;
import com.telsanex.core.model.UserHistory;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.launch.IntroActivity;
import com.telsanex.v3.main.MainActivity;
import com.telsanex.v3.main.room.HouseChartActivity;
import com.telsanex.v3.push.LogoutPushNotificationTask;
import com.telsanex.v3.push.RegisterPushNotificationTask;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.LocationUtils;
import com.telsanex.v3.util.PhotoUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.ItemTextArrow;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AccountActivity extends ToolbarActivity implements View.OnClickListener {

	private Uri mImageUri;
	// 更新用户信息
	private User mUser;
	/**
	 * Performs login, logout and image upload and supplies the stored user; mUser above is the
	 * snapshot taken in init that logout and switchAccount compare against.
	 */
	private UserAct mUserAct;
	// 个人图片显示
	private ImageView mProfileImage;
	private ImageLoader mImageLoader;
	private ProgressBar mProgressBar;
	/**
	 * Remembered accounts from the UserHistory table; logout removes the current account from this
	 * in-memory list, so its size decides whether any account remains, and switchAccount indexes
	 * into it.
	 */
	private List<UserHistory> mHistoryUsers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		// init also runs again whenever the edit screen returns, so it rebuilds the toolbar,
		// listeners and row values each time.
		init();
	}

	/**
	 * 初始化页面
	 */
	@Override
	public void init() {
		initToolbar();
		setToolbarTitle(R.string.account);
		setToolbarLeftButton();
		// Opens the account switcher; onCreateOptionsMenu wires the same action to a menu item.
		setToolbarRightTextView(R.string.change_account, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountActivity.this, SwitchAccountActivity.class);
				startActivity(intent);
			}
		});

		// Reloaded on every init call, so the removals made by logout only hold until the next
		// refresh.
		mHistoryUsers = UserHistory.listAll(UserHistory.class);

		toolbar.setNavigationIcon(R.drawable.ic_action_back1);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
		titleTextView.setText(R.string.account);

		// 初始化控件
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mProfileImage = (ImageView) findViewById(R.id.profile);
		ItemTextArrow itemName = (ItemTextArrow) findViewById(R.id.name);
		ItemTextArrow itemAccount = (ItemTextArrow) findViewById(R.id.account);
		ItemTextArrow itemUsername = (ItemTextArrow) findViewById(R.id.username);
		ItemTextArrow itemEmail = (ItemTextArrow) findViewById(R.id.email);
		ItemTextArrow itemMobile = (ItemTextArrow) findViewById(R.id.mobile);
		// The account row shows its value without an arrow and, unlike the other four rows, gets
		// no click listener.
		itemAccount.setRightImageVisibility(View.INVISIBLE);

		itemName.setOnClickListener(this);
		itemUsername.setOnClickListener(this);
		itemEmail.setOnClickListener(this);
		itemMobile.setOnClickListener(this);
		findViewById(R.id.image_layout).setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);

		// 显示个人信息
		mUserAct = new UserAct(this);
		mUser = mUserAct.getUser();
		itemName.setValue(mUser.getFamilyName());
		itemAccount.setValue(mUser.getUserAccount());
		itemUsername.setValue(mUser.getName());
		itemEmail.setValue(mUser.getMail());
		itemMobile.setValue(mUser.getTel());

		// 加载个人图片
		mImageLoader = MyApplication.getImageLoader(this);
		// The background is tinted before the image loads, so the tint shows while loading or if
		// the image cannot be fetched.
		ColorUtils.setDrawableColor(this, mProfileImage.getBackground(), true);
		mImageLoader.displayImage(ImageUtils.getImageUrl(mUser.getFamilyImage()), mProfileImage,
				Utils.getImageOptions(7));
	}

	/**
	 * 按鈕点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_layout:
			showGetImageOptions();
			break;
		case R.id.name:
		case R.id.account:
		case R.id.username:
		case R.id.email:
		case R.id.mobile:
			// Every editable row opens the same edit screen, which is told which field is meant
			// only by the row title in the "title" extra; its result makes onActivityResult call
			// init to re-read the user.
			Intent intent = new Intent(this, ChangeNameActivity.class);
			intent.putExtra("title", ((ItemTextArrow) v).getTitle());
			startActivityForResult(intent, CHANGE_VALUE_REQUEST_CODE);

			break;
		case R.id.logout:
			logout();
			break;
		}
	}

	private void showGetImageOptions() {
		// The dialog handler maps positions by index: 0 opens the gallery, 1 the camera, 2
		// cancels, so the string array must keep that order.
		final String[] items = getResources().getStringArray(R.array.get_image_options);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setAdapter(new ArrayAdapter<String>(AccountActivity.this, R.layout.item_image_option, items) {
					@Override
					public String getItem(int position) {
						return items[position];
					}

					@Override
					public int getCount() {
						return items.length;
					}

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						// Each row is inflated fresh, the third (cancel) row gets dark grey text,
						// and the view is passed to super.getView as the recycled view so the
						// adapter fills in the text without losing that colour.
						View view = getLayoutInflater().inflate(R.layout.item_image_option,
								null);
						TextView textview = (TextView) view.findViewById(R.id.item_id);
						if (position == 2) {
							textview.setTextColor(Color.rgb(30, 30, 30));
						}
						return super.getView(position, view, parent);
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:
								autoObtainStoragePermission();
								break;
							case 1:
								autoObtainCameraPermission();
								break;
							case 2:
								dialog.dismiss();
								break;
							default:
								break;
						}
					}
				});

		dialog.show();
	}
	/**
	 * 照相   判断权限
	 */
	private void autoObtainCameraPermission() {

		// Both camera and read-storage permission are needed here; the photo is written to
		// fileUri, and imageUri is kept in a field because the CODE_CAMERA_REQUEST result uses it
		// as the crop source.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ) {

			if (HouseChartActivity.hasSdcard()) {
				imageUri = Uri.fromFile(fileUri);
				//通过FileProvider创建一个content类型的Uri
				if (Build.VERSION.SDK_INT >= 24) {
					imageUri = FileProvider.getUriForFile(this,"com.telsanex.v3",fileUri);
				}
				PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
			} else {
				com.telsanex.v3.slap.Utils.toast(this, getString(R.string.device_has_no_SD_card_or_read_permissions));
			}
		} else {
			// The rationale check only adds a toast; permission is requested either way, and the
			// answer arrives in onRequestPermissionsResult under CAMERA_PERMISSIONS_REQUEST_CODE.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)) {
				//提示用户开户权限
				com.telsanex.v3.slap.Utils.toast(this, "您已经拒绝过一次");
			}
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
		}
	}

	/**
	 * 退出账号
	 */
	private void logout() {
		AlertUtil.showDialog(this, R.string.logout_question, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The account is read before logout is called and used below to delete that
				// account's UserHistory rows.
				String account = mUserAct.getUser().getUserAccount();
				// Only 1 counts as success; any other value shows a generic error toast and leaves
				// the signed-in state as it was.
				int flag = mUserAct.logout();
				if (flag == 1) {
					// 停止推送
					new LogoutPushNotificationTask(AccountActivity.this, mUser).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					// 删除用户
					UserHistory.deleteAll(UserHistory.class, "user_account = ?", account);

					// Stopping right after the remove keeps the for-each iterator from advancing
					// over a changed list, which would throw ConcurrentModificationException.
					for(UserHistory userHistory : mHistoryUsers) {
						if(userHistory.getUserAccount().equals(mUser.getUserAccount())) {
							mHistoryUsers.remove(userHistory);
							break;
						}
					}

					MANService manService = MANServiceProvider.getService();
					MANAnalytics analytics = manService.getMANAnalytics();
					// 更新阿里云账号
					analytics.updateUserAccount(mUser.getUserAccount(), mUser.getUserAccount());

					// With no accounts left, all User rows are deleted and the intro screen starts
					// as a fresh task; otherwise the last entry is used, e.g. three remembered
					// accounts minus the current one leaves size 2, so switchAccount(1).
					if (mHistoryUsers.size() == 0) {
						User.deleteAll(User.class);
						Intent intent = new Intent(AccountActivity.this, IntroActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent, false);
						finish();
					} else {
						switchAccount(mHistoryUsers.size() - 1);
					}

					dialog.dismiss();
				} else {
					Toast.makeText(AccountActivity.this, R.string.ERROR_CODE_10000, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 切换账号
	 */
	public void switchAccount(final int position) {
		// position must be a valid index into mHistoryUsers; choosing the account already in mUser
		// does nothing, and no progress bar is shown.
		final UserHistory userHistory = mHistoryUsers.get(position);

		if(!userHistory.getUserAccount().equals(mUser.getUserAccount())) {
			mProgressBar.setVisibility(View.VISIBLE);

			new AsyncTask<String, Integer, Integer>() {

				// Runs on the UI thread before the login, stopping push for the current user
				// first.
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// 停止推送
					new LogoutPushNotificationTask(AccountActivity.this, mUser).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}

				// Signs in with the remembered password for the chosen entry plus the country and
				// province names currently held by LocationUtils.
				@Override
				protected Integer doInBackground(String... params) {
					int flag = mUserAct.login(mHistoryUsers.get(position).getUserAccount(),
							userHistory.getPassword(), LocationUtils.countryName, LocationUtils.provinceName);
					return flag;
				}
				@Override
				protected void onPostExecute(Integer flag) {
					mProgressBar.setVisibility(View.GONE);

					// On success push is registered for the new user, the application service is
					// disconnected and MainActivity restarts as a cleared task with
					// "switch_account" set; any other code is shown through AlertUtil.
					if (flag == 1) {
						// 开始推送
						new RegisterPushNotificationTask(AccountActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						((MyApplication) getApplication()).disconnectService();
						Intent intent = new Intent(AccountActivity.this, MainActivity.class);
						intent.putExtra("switch_account", true);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent, false);
					} else {
						AlertUtil.showDialog(AccountActivity.this, flag);
					}
				}
				// Both cancel callbacks hide the progress bar, since onPostExecute does not run
				// after a cancel.
				@Override
				protected void onCancelled() {
					super.onCancelled();
					mProgressBar.setVisibility(View.GONE);
				}

				@Override
				protected void onCancelled(Integer integer) {
					super.onCancelled(integer);
					mProgressBar.setVisibility(View.GONE);
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Codes for the gallery-to-crop and camera-to-crop path in onActivityResult, where a
	 * CROP_REQUEST_CODE result carries the bitmap in its "data" extra.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int CROP_REQUEST_CODE = 2;
	private static final String IMAGE_FILE_NAME = "house_image.jpg";


	/**
	 * Fixed files at the root of external storage: the camera writes photo.jpg and the crop writes
	 * crop_photo.jpg, so each new capture overwrites the previous one.
	 */
	private File fileUri = new File(android.os.Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
	private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
	private Uri imageUri;
	private Uri cropImageUri;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result is ignored for every request code, including the edit screen, so init
		// does not rerun after a cancelled edit.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				Uri photoUri;
				// A file Uri built from the resolved real path is preferred; if resolving throws,
				// the Uri is used as the gallery returned it.
				try {
					photoUri = Uri.fromFile(new File(Utils
							.getRealPathFromURI(this, data.getData())));
				} catch (Exception e) {
					e.printStackTrace();
					photoUri = data.getData();
				}
				Utils.startPhotoZoom(this, photoUri,
						CROP_REQUEST_CODE);

				break;
			case CAMERA_REQUEST_CODE:
				if (Utils.hasSDCard()) {
					Uri ImageUri = Uri.fromFile(Utils.getImageFile(mUserAct.getUser(), IMAGE_FILE_NAME));
					Utils.startPhotoZoom(this, ImageUri,
							CROP_REQUEST_CODE);
				} else {
					Toast.makeText(this, R.string.no_sdcard,
							Toast.LENGTH_LONG).show();
				}
				break;
			case CROP_REQUEST_CODE:
				if (data != null) {
					Bitmap bmp = (Bitmap) data.getExtras().getParcelable("data");
					if(bmp != null) {
						new UpdateImageTask(bmp).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				break;
			case CHANGE_VALUE_REQUEST_CODE:
				init();
				break;
			case CODE_GALLERY_REQUEST:
				if (HouseChartActivity.hasSdcard()) {
					cropImageUri = Uri.fromFile(fileCropUri);
					// The picked Uri is turned into a path and parsed back, rewrapped through
					// FileProvider from API 24, then cropped to a 1:1 aspect at 150x150 into
					// fileCropUri, returning under CODE_RESULT_REQUEST.
					Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
					if (Build.VERSION.SDK_INT >= 24) {
						newUri = FileProvider.getUriForFile(this, "com.telsanex.v3", new File(newUri.getPath()));
					}
					PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, 150, 150, CODE_RESULT_REQUEST);
				} else {
					com.telsanex.v3.slap.Utils.toast(this,getString(R.string.device_has_no_SD_card_or_read_permissions));
				}
				break;
			case CODE_CAMERA_REQUEST:
				// The crop source is the imageUri that was set just before the camera was
				// launched.
				cropImageUri = Uri.fromFile(fileCropUri);
					PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, 150, 150, CODE_RESULT_REQUEST);
				break;
			case CODE_RESULT_REQUEST:
				// Reads the cropped file back; if no bitmap can be made, nothing is uploaded.
				Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
				if (bitmap != null) {
					new UpdateImageTask(bitmap).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				break;
			default:
				break;
		}

	}
	/**
	 * Uploads a cropped avatar off the UI thread and, on success, refreshes the local copy, the
	 * remembered account and the shown image.
	 */
	class UpdateImageTask extends AsyncTask<Void, Void, Integer> {
		// 裁剪后的图片
		Bitmap photo;
		public UpdateImageTask(Bitmap photo) {
			this.photo = photo;
		}
		@Override
		protected Integer doInBackground(Void... params) {
			// The upload sends a fresh User carrying only the image fields: the photo as Base64,
			// the custom-image flag and a name built from the account plus a yyyyMMddhhmmss
			// timestamp and ".jpg".
			User user = new User();
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
			String date = sDateFormat.format(new Date());
			String familyImageName = mUserAct.getUser().getUserAccount() + "-" + date + ".jpg";
			user.setFamilyImage(ImageUtils.imgToBase64(photo));
			user.setIsCustomImage("1");
			user.setFamilyImageName(familyImageName);
			// Uses the stored account and password of the current user; the server result code is
			// passed to onPostExecute, where 1 means success.
			return mUserAct.updateUserCustomImageToServer(mUserAct.getUser().getUserAccount(),
					mUserAct.getUser().getPassword(), user);
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 1) {
				// Saves the upload to disk and then copies the re-read user's image onto the first
				// UserHistory row for that account, so the stored history entry carries the new
				// image.
				SaveBitmap(photo, "home_image");
				Toast.makeText(AccountActivity.this, R.string.upload_succcess, Toast.LENGTH_SHORT).show();
				Class c = UserHistory.class;
				UserAct act = new UserAct(AccountActivity.this);
				User user = act.getUser();
				List<UserHistory> us = UserHistory.find(c, "user_account = ?", user.getUserAccount());
				if (us != null && us.size() > 0) {
					UserHistory userHistory = us.get(0);
					userHistory.setFamilyImage(user.getFamilyImage());
					userHistory.save();
				}
				ColorUtils.setDrawableColor(AccountActivity.this,
						mProfileImage.getBackground(), true);
				mImageLoader.displayImage(ImageUtils.getImageUrl(user.getFamilyImage()), mProfileImage,
						Utils.getImageOptions(7));
			} else {
				// Failure shows the dialog for the returned code and a separate toast.
				AlertUtil.showDialog(AccountActivity.this, result);
				Toast.makeText(AccountActivity.this, getString(R.string.update_userimg_failed), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private static final int CHANGE_VALUE_REQUEST_CODE = 3;
	/**
	 * Sharing the value 3 with CHANGE_VALUE_REQUEST_CODE does not clash, since permission answers
	 * go to onRequestPermissionsResult and activity results go to onActivityResult.
	 */
	private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
	private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;

	private static final int CODE_GALLERY_REQUEST = 160;
	private static final int CODE_CAMERA_REQUEST = 161;
	private static final int CODE_RESULT_REQUEST = 162;



	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case CAMERA_PERMISSIONS_REQUEST_CODE://调用相机拍照
				// Only the first grant result, the camera permission, is checked before the camera
				// is launched with the same Uri setup as autoObtainCameraPermission.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
						if (HouseChartActivity.hasSdcard()) {
						imageUri = Uri.fromFile(fileUri);
						//通过FileProvider创建一个content类型的Uri
						if (Build.VERSION.SDK_INT >= 24) {
							imageUri = FileProvider.getUriForFile(this,"com.telsanex.v3",fileUri);
						}
						PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
					} else {
						com.telsanex.v3.slap.Utils.toast(this,"设备没有SD卡！");
					}
				} else {
					com.telsanex.v3.slap.Utils.toast(this,"请允许打开相机！！");
				}
				break;
			case STORAGE_PERMISSIONS_REQUEST_CODE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
				} else {
					com.telsanex.v3.slap.Utils.toast(this,getString(R.string.please_allow_operating_SDCard));
				}
				break;
		}
	}
	/**
	 * 打开相册  判断权限
	 */
	private void autoObtainStoragePermission() {
		// When permission is still missing, the gallery is opened later from
		// onRequestPermissionsResult once it is granted.
		if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
		} else {
			PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
		}
	}
	public void SaveBitmap (Bitmap bmp, String imageName) {
		// The image goes under TelsaNex/<account> on external storage. Nothing is written if
		// there is no card or no bitmap.
		if (bmp != null && Utils.hasSDCard()) {
			File file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/TelsaNex/"
					+ mUserAct.getUser().getUserAccount());
			if (!file.exists()) {
				file.mkdirs();
			}

			try {
				// The file is named exactly imageName with no extension and is overwritten each
				// time at JPEG quality 50; any write failure is only printed.
				FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + "/" + imageName);
				bmp.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
				fileOutputStream.flush();
				fileOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_account, menu);

		// Gives the menu item the same switch-account action as the toolbar text set in init.
		MenuItem item = menu.findItem(R.id.action_change_account);
		setRightText(item, R.string.change_account, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountActivity.this, SwitchAccountActivity.class);
				startActivity(intent);
			}
		});

		return true;
	}

	@Override
	public void onBackPressed() {
		// Back always reports RESULT_OK to the caller, returning the intent this screen was
		// started with, and then finishes.
		Intent intent = getIntent();
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
