/*
 * Edits a scene's name and image. init reads the scene from the launching intent, colours the icon
 * and photo backgrounds from the scene's icon code, and shows either a placeholder or the stored
 * photo. updateIcon checks the name and starts UpdateSceneTask. The task writes the name and
 * custom-image state into the shared pattern and sends it to the server with the stored user's
 * credentials. On result 1 it hands the pattern and icon back to the caller as RESULT_OK; any
 * other code shows a dialog.
 */
package com.telsanex.v3.coordinator.icon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;

public class SceneIconActivity extends IconActivity {

    private static final String IMAGE_FILE_NAME = "_scene_image.jpg";

    private ImageView mSceneIcon;

    private ImageView mIconOutline;

    private ImageView mPhoto;

    private ImageView mPhotoOutline;

    @Override
    public void init() {
        // pattern is assigned before super.init() so that the overrides which read it (getName,
        // getImage, isCustomImage) already work if init calls them.
        pattern = (Pattern) getIntent().getSerializableExtra("pattern");
        super.init();

        mSceneIcon = (ImageView) findViewById(R.id.img_icon);
        mIconOutline = (ImageView) findViewById(R.id.img_icon_outline);
        mPhoto = (ImageView) findViewById(R.id.img_photo);
        mPhotoOutline = (ImageView) findViewById(R.id.img_photo_outline);

        // The flag is cached in the inherited field. setOutline reads it, and UpdateSceneTask uses
        // it to write "1" or "0" back to the pattern.
        isCustomImage = isCustomImage();

        GradientDrawable iconSharp = (GradientDrawable) mSceneIcon.getBackground();
        // The photo view's background gets the same scene colour as the icon, so both circles
        // match.
        GradientDrawable iconOutlineSharp = (GradientDrawable) mPhoto.getBackground();
        iconSharp.setColor(Utils.getSceneColor(this, pattern.getIdentifyIcon()));
        iconOutlineSharp.setColor(Utils.getSceneColor(this, pattern.getIdentifyIcon()));

        mSceneIcon.setImageDrawable(getResources().getDrawable(Utils.getSceneImage(pattern.getIdentifyIcon())));

        String image = pattern.getImage();
        // With no stored image, the photo view keeps a placeholder circle and no outline is
        // switched.
        if (image == null) {
            mPhoto.setBackgroundResource(R.drawable.camera);
            mPhoto.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle));
        } else {
            // Only values ending in jpg, jpeg or png, in any case, count as image files. For
            // example, "a.PNG" is kept, but "abc" falls back to getImageName(), which may itself
            // be null.
            if (!(image.toLowerCase().endsWith("jpg") || image.toLowerCase().endsWith("jpeg") || image.toLowerCase().endsWith("png"))) {
                image = pattern.getImageName();
            }
            if (image == null) {
                mPhoto.setBackgroundResource(R.drawable.camera);
                mPhoto.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle));
            } else {
                imageLoader = MyApplication.getImageLoader(this);
                imageLoader.displayImage(ImageUtils.getImageUrl(image), mPhoto, Utils.getImageOptions(4));
                // setOutline runs only when a photo is actually loaded, so the outlines are left
                // alone in both placeholder branches.
                setOutline();
            }
        }
    }

    @Override
    public void setOutline() {
        // Exactly one outline is visible: the photo outline for a custom image, the icon outline
        // otherwise.
        findViewById(R.id.img_photo_outline).setVisibility(isCustomImage ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.img_icon_outline).setVisibility(!isCustomImage ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean isCustomImage() {
        // Only the exact string "1" counts; null or any other value means the scene uses its stock
        // icon.
        return pattern.getIsCustomImage() != null && pattern.getIsCustomImage().equals("1");
    }

    @Override
    public String getImage() {
        return pattern.getImage();
    }

    @Override
    public String getName() {
        return pattern.getName();
    }

    @Override
    public void updateIcon() {
        // The task starts only if the name input passes validation. It runs on the shared thread
        // pool rather than the serial executor.
        if (Utils.isValidInput(this, nameEditText.getText())) {
            new UpdateSceneTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    class UpdateSceneTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            PatternAct patternAct = new PatternAct(SceneIconActivity.this);
            User user = new UserAct(SceneIconActivity.this).getUser();
            // This mutates the same pattern object that is later returned to the caller, from a
            // background thread.
            pattern.setName(getNameText());
            pattern.setIsCustomImage(isCustomImage ? "1" : "0");
            // The image and a fresh file name are set only for custom images. The name is the
            // current time in milliseconds plus the suffix, e.g. 1234 gives
            // "1234_scene_image.jpg".
            if (isCustomImage) {
                pattern.setImage(icon);
                pattern.setImageName(System.currentTimeMillis() + IMAGE_FILE_NAME);
            }
            // The returned code drives onPostExecute, where 1 means success.
            return patternAct.updatePatternCustomImageFromServer(user.getUserAccount(), user.getPassword(), pattern);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            if (result == 1) {
                // The launching intent is reused as the result. The caller receives the updated
                // pattern and icon with RESULT_OK for its request code.
                Intent intent = getIntent();
                intent.putExtra("pattern", pattern);
                intent.putExtra("bitmap", icon);
                setResult(Activity.RESULT_OK, intent);
                finish();

            } else {
                // Any code other than 1 is passed to AlertUtil, and the screen stays open.
                AlertUtil.showDialog(SceneIconActivity.this, result);
            }
        }

    }


}
