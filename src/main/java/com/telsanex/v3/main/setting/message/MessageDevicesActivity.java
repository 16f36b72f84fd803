/*
 * Shows the message categories of one message type, read from the local database as rows whose
 * is_category is "0", and lets the user open, mute, delete or mark them read. On start the type
 * and type number come from the launching intent, and a background task asks the server for that
 * type's sub-categories. Each server action runs as an AsyncTask and, on a result of 1, reloads
 * the rows from the database and hands them to the shared adapter on the UI thread. Other results
 * go to AlertUtil as an error dialog. Mute and delete actions first ask for a password when it has
 * expired and the user's lock setting is on.
 */
package com.telsanex.v3.main.setting.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.MessageCategory;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.XListView;

import java.util.List;

/**
 * The activity also registers as the XListView listener, though pull refresh and load more are
 * turned off in init.
 */
public class MessageDevicesActivity extends ToolbarActivity implements XListView.IXListViewListener {
    /**
     * Message type from the "type" extra, defaulting to 1. It picks which categories are queried
     * and which server calls are made, and it selects the row colour branch on click.
     */
    private int mMessageType;
    /**
     * Type number from the "type_no" extra. Only the mark-read task sends it.
     */
    private String mTypeNo;
    private ProgressBar mProgressBar;
    private MessageDevicesAdapter mMessageDevicesAdapter;
    protected XListView mListView;
    /**
     * Rows shown by the adapter. Each reload replaces this list and passes it to the adapter so
     * both stay in step.
     */
    private List<MessageCategory> mMessageCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        // The "title" extra is used both here and for the toolbar title text view below.
        setToolbarTitle(getIntent().getStringExtra("title"));
        setToolbarLeftButton();
        // Batch processing can be reached from this toolbar text and from the options menu item;
        // both open the same dialog.
        setToolbarRightTextView(R.string.batch_processing, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBatchProcessing();
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        final HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(getIntent().getStringExtra("title"));

        // A missing extra gives type 1 here, while the adapter below reads the same extra with
        // default 0.
        mMessageType = getIntent().getIntExtra("type", 1);
        mTypeNo = getIntent().getStringExtra("type_no");
        mListView = (XListView) findViewById(R.id.setting_message_list);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        // The first load comes from the local database, so cached rows show before the server
        // fetch started at the end of init returns.
        mMessageCategories = MessageCategory.find(MessageCategory.class,
                    "is_category = ? and message_type = ?", "0", String.valueOf(mMessageType));

        mMessageDevicesAdapter = new MessageDevicesAdapter(this, mMessageCategories, getIntent().getIntExtra("type", 0));
        mListView.setAdapter(mMessageDevicesAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has a header row, so list positions are offset by one.
                MessageCategory messageCategory = mMessageCategories.get(position - 1);

                // Default colour used when no branch below picks another, including a device or
                // pattern that is not in the database.
                int color = ColorUtils.getColor(MessageDevicesActivity.this, 1);

                // Type 4 rows take the colour of the item they stand for. For "R" rows that is a
                // device colour from its view type, and for "P" rows it is a scene colour.
                if (mMessageType == 4) {
                    String categoryType = messageCategory.getType();
                    if (categoryType.equals("R")) {
                        Device device = new DeviceAct(MessageDevicesActivity.this).getDeviceFromDB(messageCategory.getTypeNo());
                        if (device != null)
                            color = Utils.getDeviceColor(MessageDevicesActivity.this, Utils.getClass(device.getViewType()));
                    } else if (categoryType.equals("P")) {
                        Pattern pattern = new PatternAct(MessageDevicesActivity.this).getPatternFromDB(messageCategory.getTypeNo());
                        if (pattern != null) {
                            // Patterns whose number contains "qz_" use the third
                            // underscore-separated part as the key. For example, "qz_1_5" splits
                            // into ["qz", "1", "5"] and gives "5". Other patterns use their icon
                            // identifier.
                            if (pattern.getPatternNo().contains("qz_")) {
                                color = Utils.getQzSceneColor(MessageDevicesActivity.this, pattern.getPatternNo().split("_")[2]);
                            } else {
                                color = Utils.getSceneColor(MessageDevicesActivity.this, pattern.getIdentifyIcon());
                            }
                        }
                    }
                } else if (mMessageType == 3) {
                    color = ColorUtils.getColor(MessageDevicesActivity.this, 2);
                }

                // Opens the message list for this row with its name as title and the chosen
                // colour. The type and the row's type number pick which messages to show.
                Intent intent = new Intent(MessageDevicesActivity.this, MessageListActivity.class);
                intent.putExtra("title", mMessageCategories.get(position - 1).getName());
                intent.putExtra("color", color);
                intent.putExtra("type", mMessageType);
                intent.putExtra("type_no", messageCategory.getTypeNo());
                startActivity(intent);
            }
        });
        // The item is read through the parent's adapter at the raw position, unlike the click
        // handler, which indexes the list with position - 1. Returning true stops a normal click
        // from also firing after a long press.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getAdapter().getItem(position) != null) {
                    showLongClickItems(parent, view, position, id);
                }
                return true;
            }
        });

        new GetMessageSubCategoryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds a two-action dialog for one row. Choice 0 toggles app push and choice 1 deletes the
     * row's messages. Each action either starts its task at once or hands it to the password
     * dialog.
     */
    private void showLongClickItems(final AdapterView<?> parent, View view, int position, long id) {
        final MessageCategory messageCategory = (MessageCategory) parent.getAdapter().getItem(position);
        // The first entry is overwritten below, so its text depends on the row's current push
        // state: close when push is on, open when it is off.
        final String[] choices = getResources().getStringArray(R.array.message_device_delete_choices);
        if (messageCategory.isAppPush()) {
            choices[0] = getResources().getString(R.string.message_close);
        } else {
            choices[0] = getResources().getString(R.string.message_open);
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.item_image_option, choices) {
            @Override
            public String getItem(int position) {
                return choices[position];
            }

            @Override
            public int getCount() {
                return choices.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A fresh row is inflated for every position. Passing it to super.getView as the
                // convertView makes the adapter fill in and return that view, so the red text
                // colour set for position 1 is kept.
                View view = LayoutInflater.from(MessageDevicesActivity.this).inflate(R.layout.item_image_option, null);
                HelveticaTextView helveticaTextView = (HelveticaTextView) view.findViewById(R.id.item_id);
                if (position == 1) {
                    helveticaTextView.setTextColor(getResources().getColor(R.color.red));
                }
                return super.getView(position, view, parent);
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // The task is built here but not started. It is given to
                                // DialogUtils.showPasswordDialog instead, and that call decides
                                // when it runs. The new push flag is the opposite of the current
                                // one: "0" becomes "1", and anything else becomes "0".
                                if (Utils.isExpiredPassword(MessageDevicesActivity.this) && new UserAct(MessageDevicesActivity.this).getUser().isLockSetting())
                                    DialogUtils.showPasswordDialog(MessageDevicesActivity.this, 1, new HandleMessagePushTask(messageCategory.getMessageType(), messageCategory.getTypeNo(), messageCategory.getIsAppPush().equals("0") ? "1" : "0"), null, null, null);
                                else
                                    new HandleMessagePushTask(messageCategory.getMessageType(), messageCategory.getTypeNo(), messageCategory.getIsAppPush().equals("0") ? "1" : "0").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                break;
                            case 1:
                                // Same password gate as choice 0, for deleting only this row's
                                // messages.
                                if (Utils.isExpiredPassword(MessageDevicesActivity.this) && new UserAct(MessageDevicesActivity.this).getUser().isLockSetting())
                                    DialogUtils.showPasswordDialog(MessageDevicesActivity.this, 1, new DeleteMessageTask(messageCategory.getMessageType(), messageCategory.getTypeNo()), null, null, null);
                                else
                                    new DeleteMessageTask(messageCategory.getMessageType(), messageCategory.getTypeNo()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                break;
                            default:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Reloads from the database every time the screen comes back, so changes made in
     * MessageListActivity appear here. The adapter already exists because onCreate runs init
     * before the first onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMessageCategories = MessageCategory.find(MessageCategory.class,
                "is_category = ? and message_type = ?", "0", String.valueOf(mMessageType));
        mMessageDevicesAdapter.setMessageCategories(mMessageCategories);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_message, menu);
        setRightText(menu.findItem(R.id.action_all_read), R.string.batch_processing, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBatchProcessing();
            }
        });
        return true;
    }

    /**
     * Offers actions on the whole message type: choice 0 marks all messages read, and choice 1
     * deletes them. Only the delete is password gated.
     */
    private void showBatchProcessing() {
        final String[] mMoreItems = getResources().getStringArray(R.array.message_batch_processing_options);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.item_image_option, mMoreItems) {
            @Override
            public String getItem(int position) {
                return mMoreItems[position];
            }

            @Override
            public int getCount() {
                return mMoreItems.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = LayoutInflater.from(MessageDevicesActivity.this).inflate(R.layout.item_image_option, null);
                HelveticaTextView helveticaTextView = (HelveticaTextView) view.findViewById(R.id.item_id);
                if (position == 1) {
                    helveticaTextView.setTextColor(getResources().getColor(R.color.red));
                }
                return super.getView(position, view, parent);
            }
        };


        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                new MarkReadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                break;
                            case 1:
                                if (Utils.isExpiredPassword(MessageDevicesActivity.this) && new UserAct(MessageDevicesActivity.this).getUser().isLockSetting())
                                    DialogUtils.showPasswordDialog(MessageDevicesActivity.this, 1, new DeleteMessageListTask(), null, null, null);
                                else
                                    new DeleteMessageListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                break;
                        }


                        // Runs after either choice, or any other index, so the dialog always
                        // closes once an item is tapped.
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }


    /**
     * Pull refresh and load more are disabled in init, so these listener callbacks have nothing to
     * do.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Closes the screen directly; the toolbar navigation button also routes here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Fetches the current sub-categories of mMessageType from the server using the stored user's
     * account and password. It is expected to update the local database, since success is followed
     * by a database reload.
     */
    class GetMessageSubCategoryTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... args) {
            UserAct userAct = new UserAct(MessageDevicesActivity.this);
            User user = userAct.getUser();
            return userAct.getMessageSubCategory(user.getUserAccount(), user.getPassword(), String.valueOf(mMessageType));
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);
            mListView.stopRefresh();
            // A result of 1 means success. Any other code is passed unchanged to AlertUtil to show
            // its message.
            if (result == 1) {
                mMessageCategories = MessageCategory.find(MessageCategory.class,
                        "is_category = ? and message_type = ?", "0", String.valueOf(mMessageType));
                mMessageDevicesAdapter.setMessageCategories(mMessageCategories);
            } else {
                AlertUtil.showDialog(MessageDevicesActivity.this, result);
            }
        }

        /**
         * Both cancel callbacks stop the list's refresh indicator. They leave the progress bar
         * untouched, because onPostExecute does not run after a cancel.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            mListView.stopRefresh();
        }

        @Override
        protected void onCancelled(Integer result) {
            super.onCancelled(result);
            mListView.stopRefresh();
        }
    }

    /**
     * Marks messages of mMessageType read on the server. It sends the screen's type_no extra and a
     * fixed flag of "1", then reloads the rows so read state changes show.
     */
    class MarkReadTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... args) {
            UserAct userAct = new UserAct(MessageDevicesActivity.this);
            User user = userAct.getUser();
            return userAct.markMessagesRead(user.getUserAccount(), user.getPassword(), String.valueOf(mMessageType), mTypeNo, "1");
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);
            mListView.stopRefresh();
            if (result == 1) {
                mMessageCategories = MessageCategory.find(MessageCategory.class,
                        "is_category = ? and message_type = ?", "0", String.valueOf(mMessageType));
                mMessageDevicesAdapter.setMessageCategories(mMessageCategories);
            } else {
                AlertUtil.showDialog(MessageDevicesActivity.this, result);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mListView.stopRefresh();
        }

        @Override
        protected void onCancelled(Integer result) {
            super.onCancelled(result);
            mListView.stopRefresh();
        }
    }

    /**
     * Deletes every message of mMessageType, passing an empty type number and a last flag of "0".
     * On success the whole screen closes instead of reloading the list.
     */
    class DeleteMessageListTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... args) {
            UserAct userAct = new UserAct(MessageDevicesActivity.this);
            User user = userAct.getUser();
            return userAct.deleteMessages(user.getUserAccount(), user.getPassword(), String.valueOf(mMessageType), "0", "", "0");
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);
            if (result != 1) {
                AlertUtil.showDialog(MessageDevicesActivity.this, result);
            } else {
                finish();
            }
        }
    }

    /**
     * Deletes the messages of one row, identified by the row's own message type and type number,
     * with a last flag of "1".
     */
    class DeleteMessageTask extends AsyncTask<Void, Integer, Integer> {
        String messageType, typeNo;

        public DeleteMessageTask(String messageType, String typeNo) {
            this.messageType = messageType;
            this.typeNo = typeNo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... args) {
            UserAct userAct = new UserAct(MessageDevicesActivity.this);
            User user = userAct.getUser();
            return userAct.deleteMessages(user.getUserAccount(), user.getPassword(), messageType, "0", typeNo, "1");
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);
            if (result != 1) {
                AlertUtil.showDialog(MessageDevicesActivity.this, result);
            } else {
                // The reload uses the row's message type string rather than mMessageType. Both
                // match for rows loaded by this screen, since the list only holds rows of
                // mMessageType.
                mMessageCategories = MessageCategory.find(MessageCategory.class,
                        "is_category = ? and message_type = ?", "0", messageType);
                mMessageDevicesAdapter.setMessageCategories(mMessageCategories);
            }
        }
    }

    /**
     * Sends the new app push flag for one row to the server. isPush is already the toggled value
     * worked out by the long-click dialog.
     */
    class HandleMessagePushTask extends AsyncTask<Void, Integer, Integer> {
        String messageType, typeNo, isPush;


        public HandleMessagePushTask(String messageType, String typeNo, String isPush) {
            this.messageType = messageType;
            this.typeNo = typeNo;
            this.isPush = isPush;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... args) {
            UserAct userAct = new UserAct(MessageDevicesActivity.this);
            User user = userAct.getUser();
            return userAct.handleMessagePush(user.getUserAccount(), user.getPassword(), messageType, typeNo, isPush);
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);
            if (result != 1) {
                AlertUtil.showDialog(MessageDevicesActivity.this, result);
            } else {
                // Reloading after success refreshes each row's push state, so the next long press
                // shows the matching open or close label.
                mMessageCategories = MessageCategory.find(MessageCategory.class,
                        "is_category = ? and message_type = ?", "0", messageType);
                mMessageDevicesAdapter.setMessageCategories(mMessageCategories);
            }
        }
    }

}
