/*
 * Lets the user rename a room and change its image, where the room arrives in the launching intent
 * under the "room" extra. init reads room before calling the parent init, so the getters below,
 * which all read room, have a value by then. init draws the room's coloured icon and any stored
 * photo. updateIcon saves in the background through UpdateRoomTask. On status 1 the activity
 * returns RESULT_OK with its launching intent and finishes; any other status is shown in an alert
 * dialog.
 */
package com.telsanex.v3.main.room;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.coordinator.icon.IconActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.util.VoiceUtils;

public class EditRoomActivity extends IconActivity {
	private ImageView mRoomIcon;
	private ImageView mIconOutline;
	private ImageView mPhotoOutline;
	private ImageView mPhotoIcon;
	/**
	 * Suffix for the generated image name: a save with a custom image prefixes it with the current
	 * time in milliseconds, so a time of 42 would give "42_room_image.jpg".
	 */
	private static final String IMAGE_FILE_NAME = "_room_image.jpg";

	@Override
	public void init() {
		room = (Room) getIntent().getSerializableExtra("room");
		super.init();
		mRoomIcon = (ImageView) findViewById(R.id.img_icon);
		mPhotoIcon = (ImageView) findViewById(R.id.img_icon_outline);
		mIconOutline = (ImageView) findViewById(R.id.img_photo);
		mPhotoOutline = (ImageView) findViewById(R.id.img_photo_outline);
		// Both backgrounds are cast to GradientDrawable, so the layout must give these views shape
		// drawables or the cast throws ClassCastException. Both are then filled with the colour
		// derived from the room's identify icon.
		GradientDrawable iconSharp = (GradientDrawable) mRoomIcon
				.getBackground();
		GradientDrawable iconOutlineSharp = (GradientDrawable) mIconOutline
				.getBackground();
		iconSharp.setColor(Utils.getRoomColor(this,
				room.getIdentifyIcon()));
		iconOutlineSharp.setColor(Utils.getRoomColor(this,
				room.getIdentifyIcon()));
		mRoomIcon.setImageDrawable(getResources().getDrawable(
				Utils.getRoomImageRes(room.getIdentifyIcon())));
		String image = room.getImage();
		// A null image means there is no photo, so the photo view gets the circle background
		// instead of a loaded picture.
		if (image == null) {
			mIconOutline.setBackgroundResource(R.drawable.camera);
			mIconOutline.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_circle));
		} else {
			// Fall back to the stored image name when the image is not a picture file
			if (!image.toLowerCase().endsWith("jpg")
					&& !image.toLowerCase().endsWith("jpeg")
					&& !image.toLowerCase().endsWith("png")) {
				// The stored image name may itself be null, which the second null check below
				// handles in the same way as a missing image.
				image = room.getImageName();
			}

			if (image == null) {
				mIconOutline.setBackgroundResource(R.drawable.camera);
				mIconOutline.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_circle));
			} else {
				// The picture is fetched by the application's shared image loader from the URL
				// built out of the file name, then the outline is drawn.
				imageLoader = MyApplication.getImageLoader(this);
				imageLoader.displayImage(
						ImageUtils.getImageUrl(image),
						mIconOutline, Utils.getImageOptions(4));
				setOutline();
			}
		}
	}

	@Override
	public boolean isCustomImage() {
		return room.isCustomImage();
	}

	@Override
	public String getImage() {
		return room.getImage();
	}

	@Override
	public String getName() {

		return room.getName();
	}

	@Override
	public void updateIcon() {
		// The save task starts only when the entered name passes validation; otherwise nothing is
		// sent.
		if (Utils.isValidInput(this, nameEditText.getText())) {
			new UpdateRoomTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	class UpdateRoomTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			RoomAct rmAct = new RoomAct(EditRoomActivity.this);
			UserAct usAct = new UserAct(EditRoomActivity.this);
			User user = usAct.getUser();
			// The shared room object is changed in place before the server call, so these edits
			// stay on room whatever status comes back.
			room.setName(getNameText());
			// The custom-image flag is sent as the string "1" or "0". Only when it is set are the
			// new icon and a fresh timestamped file name attached; otherwise the stored image
			// fields are sent unchanged.
			room.setIsCustomImage(isCustomImage ? "1" : "0");
			if (isCustomImage) {
				room.setImage(icon);
				room.setImageName(System.currentTimeMillis() + IMAGE_FILE_NAME);
			}
			int statusCode = rmAct.updateRoomCustomImageFromServer(
					user.getUserAccount(), user.getPassword(), room);
			return statusCode;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			// 1 is the success code: voice grammar is set with false, and the caller receives
			// RESULT_OK before the screen closes.
			if (result == 1) {
				VoiceUtils.getInstance(EditRoomActivity.this)
						.setVoiceGrammar(false);
				Intent intent = getIntent();
				setResult(RESULT_OK, intent);
				finish();
			} else {
				AlertUtil.showDialog(EditRoomActivity.this, result);
			}
		}

	}
}
