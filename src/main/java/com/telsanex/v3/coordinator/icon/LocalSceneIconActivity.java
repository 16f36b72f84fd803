/*
 * Edits the name and picture of a local scene, reusing the screens and state of IconActivity but
 * reading and writing a LocalPattern from the launching intent. init tints the built-in icon and
 * photo backgrounds with the scene colour, loads the stored photo when one exists, and shows the
 * outline of whichever picture is in use. Saving runs a background task that writes the edited
 * name, the custom-image flag and, for a custom image, a new file name into the pattern. The task
 * sends that pattern with the current icon under the stored user's credentials, and on success
 * returns the pattern and bitmap to the caller.
 */
package com.telsanex.v3.coordinator.icon;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.LocalPattern;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;

public class LocalSceneIconActivity extends IconActivity {

    /**
     * Suffix of the uploaded image name; each save prepends the current time in milliseconds, so
     * every custom upload gets a new name.
     */
    private static final String IMAGE_FILE_NAME = "_scene_image.jpg";

    private ImageView mSceneIcon;
    private ImageView mPhoto;

    @Override
    public void init() {
        // Assigned before super.init() so the pattern is in place while the base class
        // initialises; every override below reads it.
        localPattern = (LocalPattern) getIntent().getSerializableExtra("local_pattern");
        super.init();
        mSceneIcon = (ImageView) findViewById(R.id.img_icon);
        mPhoto = (ImageView) findViewById(R.id.img_photo);

        isCustomImage = isCustomImage();

        GradientDrawable iconSharp = (GradientDrawable) mSceneIcon.getBackground();
        GradientDrawable iconOutlineSharp = (GradientDrawable) mPhoto.getBackground();

        iconSharp.setColor(Utils.getSceneColor(this, localPattern.getIdentifyIcon()));
        iconOutlineSharp.setColor(Utils.getSceneColor(this, localPattern.getIdentifyIcon()));
        mSceneIcon.setImageDrawable(getResources().getDrawable(Utils.getSceneImage(localPattern.getIdentifyIcon())));

        String image = localPattern.getImage();
        // With no stored image, the photo slot shows the plain circle background instead of a
        // remote image, and setOutline is not called here.
        if (image == null) {
            mPhoto.setBackgroundResource(R.drawable.camera);
            mPhoto.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle));
        } else {
            if (!image.toLowerCase().endsWith("jpg") && !image.toLowerCase().endsWith("jpeg") && !image.toLowerCase().endsWith("png")) {
                image = localPattern.getImage();
            }

            if (image == null) {
                mPhoto.setBackgroundResource(R.drawable.camera);
                mPhoto.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle));
            } else {
                imageLoader = MyApplication.getImageLoader(this);
                // ImageUtils turns the stored file name into a URL, which is loaded asynchronously
                // into the photo view.
                imageLoader.displayImage(ImageUtils.getImageUrl(image), mPhoto, Utils.getImageOptions(4));
                setOutline();
            }
        }
    }

    @Override
    public void setOutline() {
        findViewById(R.id.img_photo_outline).setVisibility(isCustomImage ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.img_icon_outline).setVisibility(isCustomImage ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public boolean isCustomImage() {
        // Only the string "1" counts as custom; null or any other value means the built-in icon.
        return localPattern.getIsCustomImage() == null ? false : localPattern.getIsCustomImage().equals("1");
    }

    @Override
    public String getImage() {
        return localPattern.getImage();
    }

    @Override
    public String getName() {
        return localPattern.getName();
    }

    @Override
    public void updateIcon() {
        // An invalid name stops here without starting the task.
        if (Utils.isValidInput(this, nameEditText.getText())) {
            // Runs on the shared thread pool instead of AsyncTask's default serial executor.
            new UpdateLocalSceneTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    class UpdateLocalSceneTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            PatternAct patternAct = new PatternAct(LocalSceneIconActivity.this);

            UserAct userAct = new UserAct(LocalSceneIconActivity.this);
            User user = userAct.getUser();

            // The pattern is changed before the server call, so these changes remain on
            // localPattern even when the update does not succeed.
            localPattern.setName(getNameText());
            localPattern.setIsCustomImage(isCustomImage ? "1" : "0");
            if (isCustomImage)
                localPattern.setImage(System.currentTimeMillis() + IMAGE_FILE_NAME);

            return patternAct.updateLocalPatternCustomImageFromServer(user.getUserAccount(), user.getPassword(), localPattern, icon);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // Any result other than 1 goes to AlertUtil to show a dialog, and the screen stays
            // open.
            if (result == 1) {
                Intent i = getIntent();
                i.putExtra("pattern", localPattern);
                i.putExtra("bitmap", icon);
                setResult(RESULT_OK, i);
                finish();
            } else {
                AlertUtil.showDialog(LocalSceneIconActivity.this, result);
            }
        }
    }
}
