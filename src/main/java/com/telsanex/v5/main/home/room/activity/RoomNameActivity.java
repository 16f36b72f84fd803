/*
 * Lets the user edit a room's name and either saves it to the server or hands the edited room back
 * to the calling screen, depending on the intent action. onCreate binds views and the toolbar,
 * attaches the text watcher, then loads the "room" extra into the field. A text watcher keeps the
 * clear icon and the Save text colour in step with the input. Save first rejects names that are
 * blank after removing spaces, then may route through the base class's password page. A successful
 * password check resumes through checkPassWordState.
 */
package com.telsanex.v5.main.home.room.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RoomRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.widget.EditTextLengthFilter;

public class RoomNameActivity extends ToolbarActivity {
    public static final String ACTION_ADD = "action_add_name";
    @BindView(R.id.et_setting)
    EditText etSetting;
    @BindView(R.id.iv_search_clear)
    ImageView ivClear;
    private Unbinder bind;
    private TbRoom mRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_name);
        // Binding must come first, because the next two calls use etSetting and ivClear.
        init();
        initEditView();
        // This runs after the watcher is attached, so its setText fires afterTextChanged. At that
        // point mRoom is already set and equals the field text, so Save starts in its false
        // colour.
        initRoomData();
    }

    @Override
    public void init() {
        bind = ButterKnife.bind(this);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarTitle(R.string.room_name);
        setToolbarLeftButton(R.drawable.btn_nav_icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are stripped only for this emptiness test; for example, "  " becomes ""
                // and shows the empty-content toast. The name that is saved or returned keeps its
                // spaces.
                String roomName = etSetting.getText().toString().replace(" ", "");
                if (roomName.length() == 0) {
                    ToastUtils.myToast(RoomNameActivity.this, R.string.empty_content, false);
                } else if (shouldCheckPassword()) {
                    showPassWordPage();
                } else if (ACTION_ADD.equals(getIntent().getAction())) {
                    returnName();
                } else {
                    saveName();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void checkPassWordState(boolean success) {
        super.checkPassWordState(success);
        if (success) {
            if (ACTION_ADD.equals(getIntent().getAction())) {
                returnName();
            } else {
                saveName();
            }
        }
    }

    private void saveName() {
        final String name = etSetting.getText().toString();
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        // The update is keyed by the current house's home ID and the room number. The local room
        // is renamed only in onSuccess, so a failed request leaves mRoom and the cache unchanged.
        RoomRequestUtils.updateName(this, HomeTaskHandler.getInstance().getCurHouse(this).getHomeID(), mRoom.getRoomNo(), name, new MyObserver(this) {
            @Override
            public void onSuccess(THResult thResult) {
                mRoom.setName(name);
                // This pushes the renamed room into the shared RoomTaskHandler instance so other
                // screens reading it see the new name.
                RoomTaskHandler.getInstance().updateRoom(mRoom);
                onBackPressed();
            }

            @Override
            public void onFinish() {
                // Hides the wait dialog opened just before the request.
                hideWaitDialog();
            }

            @Override
            public void onFail(Throwable e, String errorInfo) {
            }
        });
    }

    /**
     * Makes no network call: the edited room goes back under the "room" extra with RESULT_OK for
     * the caller to persist.
     */
    private void returnName() {
        String name = etSetting.getText().toString();
        mRoom.setName(name);
        Intent intent = new Intent();
        intent.putExtra("room", mRoom);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    private void initRoomData() {
        // A "room" extra is required here, since mRoom is dereferenced immediately and later by
        // the watcher and the save paths.
        mRoom = getIntent().getParcelableExtra("room");
        etSetting.setText(mRoom.getName());
        etSetting.setSelection(mRoom.getName().length());
        int maxLength = getResources().getInteger(R.integer.edit_text_name_max_length);
        // The length filter is installed after the initial text is set, so it governs later edits
        // but not the name already loaded.
        InputFilter[] filters = new InputFilter[]{new EditTextLengthFilter(maxLength)};
        etSetting.setFilters(filters);
    }


    private void initEditView() {
        etSetting.requestFocus();
        etSetting.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.toString().length() <= 0) {
                    ivClear.setVisibility(View.INVISIBLE);
                    ((View) ivClear.getParent()).setVisibility(View.INVISIBLE);
                    setRightTextColor(false);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                    ((View) ivClear.getParent()).setVisibility(View.VISIBLE);
                    praseEditValue(s.toString());
                }
            }

        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSetting.setText("");
            }
        });

    }

    /**
     * An unchanged name or one longer than 17 characters gets the false colour. For example, an
     * 18-character name gets false and a 5-character edit gets true.
     */
    private void praseEditValue(String curValue) {
        if (curValue.equals(mRoom.getName())) {
            setRightTextColor(false);
            return;
        }
        if (curValue.length() > 17) {
            setRightTextColor(false);
        } else {
            setRightTextColor(true);
        }
    }

}
