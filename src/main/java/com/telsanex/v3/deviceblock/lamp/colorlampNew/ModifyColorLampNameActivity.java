/*
 * Lets the user rename a color lamp entry. Intent extras supply the default label and color, a
 * key, and an optional UICustom and Device. The field is prefilled from getName, and the OK text
 * changes color only once the text differs from that name. A blank or invalid entry shows an
 * alert. A valid one starts UpdateColorLampTask, which calls DeviceAct.updateColorLamp off the UI
 * thread using the stored user's credentials. On status 200 the new values go back to the caller
 * in a "result" bundle with RESULT_OK. Any other status shows a dialog and keeps the screen open.
 */
package com.telsanex.v3.deviceblock.lamp.colorlampNew;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.UICustom;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;
import com.telsanex.v5.widget.EditTextLengthFilter;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

public class ModifyColorLampNameActivity extends ToolbarActivity {


    private HelveticaEditText mNameEditText;
    private HelveticaTextView mRightTextView;

    private UICustom mUiCustom;
    public ProgressBar progressBar;
    private Device mDevice;

    private String defaultLabel;
    private String defaultColor;
    private String key;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);

        defaultColor = getIntent().getStringExtra("defaultColor");
        defaultLabel = getIntent().getStringExtra("defaultLabel");
        key = getIntent().getStringExtra("key");

        mUiCustom = (UICustom) getIntent().getSerializableExtra("uiCustom");
        mDevice = (Device)getIntent().getSerializableExtra("device");
        // The extras have to be read before init, because init calls getName, which depends on
        // mUiCustom and defaultLabel.
        init();
    }

    @Override
    public void init() {
        progressBar = (ProgressBar)findViewById(R.id.progressBar);


        initToolbar();
        setToolbarTitle(R.string.modify_name);

        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        HelveticaTextView titleTextView = (HelveticaTextView)toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.modify_name);

        mRightTextView = (HelveticaTextView) toolbar.findViewById(R.id.right_text);
        mRightTextView.setText(R.string.ok);
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name that is empty or only whitespace, such as "   ", gets the empty-name
                // alert.
                if(mNameEditText.getText().toString().isEmpty() ||
                        mNameEditText.getText().toString().trim().isEmpty()) {
                    AlertUtil.showAlert(ModifyColorLampNameActivity.this, R.string.empty_name);
                }else {
                    if (Utils.isValidInput(ModifyColorLampNameActivity.this, mNameEditText.getText())) {
                    }
                }
            }
        });

        // The name is checked the same way here, but this listener also starts the update when the
        // input passes Utils.isValidInput.
        setToolbarRightTextView(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getNameText().isEmpty() ||
                        getNameText().trim().isEmpty()) {
                    AlertUtil.showAlert(ModifyColorLampNameActivity.this, R.string.empty_name);
                }else {
                    if (Utils.isValidInput(ModifyColorLampNameActivity.this, mNameEditText.getText())) {
                        // With a UICustom, its value becomes the task's value and its image
                        // becomes imageName. Without one, defaultColor is the value and imageName
                        // is empty. In both cases image is passed as "".
                        if(mUiCustom!=null) {
                            new UpdateColorLampTask(mUiCustom.getValue(),getNameText(),"",mUiCustom.getImage(),key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }else{
                            new UpdateColorLampTask(defaultColor,getNameText(),"","",key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            }
        });



        mNameEditText = (HelveticaEditText)findViewById(R.id.tv_name);
        mNameEditText.setText(getName());
        // Puts the cursor at the end of the prefilled name.
        mNameEditText.setSelection(getNameText().length());

        // setText runs before the watcher is attached, so it never triggers afterTextChanged. This
        // explicit call sets the starting state for unchanged text.
        setRightTextColor(false);
        mNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit compares the text with the original name. For example, "Desk" edited
                // to "Desk " counts as changed and turns the OK color on, and editing back to
                // "Desk" turns it off again.
                if(s.toString().equals(getName())){
                    setRightTextColor(false);
                }else{
                    setRightTextColor(true);
                }
            }
        });

        // setFilters replaces any existing filters with a single length filter, capped at the
        // edit_text_name_max_length resource.
        int maxLength = getResources().getInteger(R.integer.edit_text_name_max_length);

        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new EditTextLengthFilter(maxLength);

        mNameEditText.setFilters(FilterArray);
    }


    public String getNameText(){
        return mNameEditText.getText().toString();
    }

    public String getName(){
        // Uses the UICustom name when one exists and is non-empty. Otherwise it falls back to the
        // defaultLabel extra.
        if(mUiCustom!=null && !mUiCustom.getName().isEmpty()){
            return mUiCustom.getName();
        }else{
            return defaultLabel;
        }
    }



    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED and no bundle.
     */
    @Override
    public void onBackPressed() {
        finish();
    }



    /**
     * Carries the values for a single update call. The constructor's argument order is value,
     * name, image, imageName, key.
     */
    class UpdateColorLampTask extends AsyncTask<Void,Void,Integer> {

        String value;
        String name;
        String image;
        String imageName;
        String key;

        public UpdateColorLampTask(String value, String name, String image, String imageName, String key) {
            this.value = value;
            this.name = name;
            this.image = image;
            this.imageName = imageName;
            this.key = key;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar stays visible until onPostExecute hides it, whatever the outcome.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The stored user is loaded on the worker thread, and its account and password go with
            // the device and new values.
            UserAct userAct = new UserAct(ModifyColorLampNameActivity.this);
            User user = userAct.getUser();
            return new DeviceAct(ModifyColorLampNameActivity.this).updateColorLamp(
                    user.getUserAccount(), user.getPassword(), mDevice, value,key,name,image,imageName);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            progressBar.setVisibility(View.GONE);
            // Only status 200 counts as success. The caller reads the values from the bundle under
            // the "result" extra.
            if(integer==200){

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("name",name);
                bundle.putString("image",image);
                bundle.putString("imageName",imageName);
                bundle.putString("key",key);
                intent.putExtra("result", bundle);
                setResult(RESULT_OK,intent);
                finish();
            }else{
                // Any other status code goes to AlertUtil.showDialog, and the screen stays open so
                // the user can try again.
                AlertUtil.showDialog(ModifyColorLampNameActivity.this,integer);
            }
        }
    }

}
