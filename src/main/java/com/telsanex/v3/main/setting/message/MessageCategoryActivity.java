/*
 * Shows the locally stored message categories (rows whose is_category column is 1) in a list,
 * opens a per-category screen on tap, and offers single-category delete, delete-all and
 * mark-all-read actions. Each server action runs as an AsyncTask on the thread pool. It reads the
 * current user through UserAct, calls the server with that account and password, and on a result
 * of 1 reloads or edits the shared mMessageCategories list that the adapter draws. Any other
 * result code goes to AlertUtil.showDialog. Every task shows the shared progress bar before it
 * runs and hides it in onPostExecute. onResume re-reads the list from storage and saves the summed
 * unread count to shared preferences.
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

import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.MessageCategory;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.XListView;

import java.util.List;

public class MessageCategoryActivity extends ToolbarActivity implements XListView.IXListViewListener {

    /**
     * Replaced wholesale on each reload, and the same instance is handed to the adapter each time.
     * A single-category delete removes from it in place, so the adapter sees the change after
     * notifyDataSetChanged.
     */
    private List<MessageCategory> mMessageCategories;
    private MessageCategoryAdapter mMessageAdapter;

    protected XListView mListView;
    private ProgressBar mProgressBar;

    /**
     * Values returned by MessageCategory.getMessageIntegerType. Both the click handler here and
     * MessageCategoryAdapter.getView map them to a title and colour.
     */
    public static final int TYPE_MESSAGE_ALERT = 1;
    public static final int TYPE_MESSAGE_SHARE = 2;
    public static final int TYPE_MESSAGE_LINKAGE = 3;
    public static final int TYPE_MESSAGE_TIMING = 4;
    public static final int TYPE_MESSAGE_ADS = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        init();
    }

    /**
     * Wires the toolbar and list and shows the cached categories at once, then starts
     * GetMessageTask to refresh them from the server. The cached rows stay on screen until that
     * answer arrives.
     */
    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.message);
        setToolbarLeftButton();
        // The right-hand toolbar text opens the same batch dialog as the menu item set up in
        // onCreateOptionsMenu.
        setToolbarRightTextView(R.string.batch_processing, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBatchProcessing();
            }
        });

        // The navigation icon is replaced, and its click goes through onBackPressed, which
        // finishes the activity.
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.message);

        mListView = (XListView) findViewById(R.id.setting_message_list);
        // Both pull gestures are switched off here. The listener is still registered, so onRefresh
        // stays wired to GetMessageTask.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);

        // Reads only category rows (is_category = 1) from the local store, so the list has content
        // before the server call finishes.
        mMessageCategories = MessageCategory.find(MessageCategory.class, "is_category = ?", "1");
        mMessageAdapter = new MessageCategoryAdapter(this, mMessageCategories);
        mListView.setAdapter(mMessageAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing, so list position 1
                // selects element 0 and position 2 selects element 1.
                MessageCategory messageCategory = mMessageCategories.get(position - 1);
                Intent intent = new Intent();
                // These defaults (alert title, colour index 1) stay in place for any type outside
                // 1 to 5. Such a type still opens MessageListActivity with the alert styling.
                String title = getString(R.string.message_alert);
                int color = ColorUtils.getColor(MessageCategoryActivity.this, 1);
                int type = messageCategory.getMessageIntegerType();
                // 联动或者定时
                if ((type == 3) || type == 4) {
                    // Types 3 and 4 go to the device-grouped screen. Every other type, including
                    // unknown ones, goes to the plain message list.
                    intent.setClass(MessageCategoryActivity.this, MessageDevicesActivity.class);
                } else {
                    intent.setClass(MessageCategoryActivity.this, MessageListActivity.class);
                }

                // Same type-to-title and colour mapping as MessageCategoryAdapter.getView. If one
                // is changed without the other, the opened screen's header no longer matches the
                // row that was tapped.
                if (type == TYPE_MESSAGE_ALERT) {
                    title = getString(R.string.message_alert);
                    color = ColorUtils.getColor(MessageCategoryActivity.this, 1);
                } else if (type == TYPE_MESSAGE_SHARE) {
                    title = getString(R.string.message_share);
                    color = ColorUtils.getColor(MessageCategoryActivity.this, 3);
                } else if (type == TYPE_MESSAGE_LINKAGE) {
                    title = getString(R.string.message_linkage);
                    color = ColorUtils.getColor(MessageCategoryActivity.this, 2);
                } else if (type == TYPE_MESSAGE_TIMING) {
                    title = getString(R.string.message_timing);
                    color = ColorUtils.getColor(MessageCategoryActivity.this, 4);
                } else if (type == TYPE_MESSAGE_ADS) {
                    title = getString(R.string.message_ads);
                    color = ColorUtils.getColor(MessageCategoryActivity.this, 6);
                }
                // The target screen receives the colour, title, type and the category's type
                // number under these extra keys.
                intent.putExtra("color", color);
                intent.putExtra("title", title);
                intent.putExtra("type", type);
                intent.putExtra("type_no", messageCategory.getTypeNo());

                startActivity(intent);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The delete menu opens only when the list's adapter returns a non-null item for
                // the position. Returning true consumes the long press, so the normal click
                // handler does not also fire.
                if (parent.getAdapter().getItem(position) != null) {
                    showLongClickItems(parent, view, position, id);
                }
                return true;
            }
        });

        new GetMessageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds a dialog with one row per entry of R.array.delete_choices. Choice 0 deletes the held
     * category, and any other choice only dismisses.
     */
    private void showLongClickItems(final AdapterView<?> parent, final View view, final int position, final long id) {
        final MessageCategory messageCategory = (MessageCategory) parent.getAdapter().getItem(position);
        final String[] choices = getResources().getStringArray(R.array.delete_choices);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MessageCategoryActivity.this, R.layout.item_image_option, choices) {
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
                // The freshly inflated row is passed as convertView to ArrayAdapter.getView, which
                // fills in its text. Row 0, the one that triggers deletion, is tinted red first.
                convertView = LayoutInflater.from(MessageCategoryActivity.this).inflate(R.layout.item_image_option, null);
                HelveticaTextView textView = (HelveticaTextView) convertView.findViewById(R.id.item_id);
                if (position == 0) {
                    textView.setTextColor(MessageCategoryActivity.this.getResources().getColor(R.color.red));
                }
                return super.getView(position, convertView, parent);
            }

        };

        AlertDialog.Builder builder = new AlertDialog.Builder(MessageCategoryActivity.this)
                .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                // When the password is flagged as expired and the user has the
                                // lock setting on, the delete task goes to
                                // DialogUtils.showPasswordDialog instead of being started here.
                                // The return keeps it from also running below. In every other case
                                // it starts at once.
                                if (Utils.isExpiredPassword(MessageCategoryActivity.this)) {
                                    User user = new UserAct(MessageCategoryActivity.this).getUser();
                                    if (user.isLockSetting()) {
                                        DialogUtils.showPasswordDialog(MessageCategoryActivity.this, 1, new DeleteMessageTask(messageCategory), null, null, null);
                                        return;
                                    }
                                }
                                new DeleteMessageTask(messageCategory).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                break;
                            default:
                                dialogInterface.dismiss();
                                break;
                        }
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Runs each time the screen comes back to the front, so counts changed in a child screen are
     * re-read from the local store. MarkReadTask also calls it directly to reload after marking.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mMessageCategories = MessageCategory.find(MessageCategory.class, "is_category = ?", "1");
        mMessageAdapter.setMessageCategories(mMessageCategories);

        int unreadMessageCount = 0;
        for (MessageCategory mMessage : mMessageCategories) {
            unreadMessageCount += mMessage.getAllUnreadMessageCount();
        }

        // Sums getAllUnreadMessageCount over every category and saves the total as a string. For
        // example, categories with 2, 0 and 5 unread save "7", and an empty list saves "0".
        SharedPreferenceUtils.saveMessageCount(this, String.valueOf(unreadMessageCount));
    }

    /**
     * Batch dialog built from R.array.message_batch_processing_options. Choice 0 marks messages
     * read and choice 1 deletes them, and the dialog is dismissed after any choice.
     */
    private void showBatchProcessing() {
        final String[] mMoreItems = getResources().getStringArray(R.array.message_batch_processing_options);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_image_option, mMoreItems) {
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
                convertView = LayoutInflater.from(MessageCategoryActivity.this).inflate(R.layout.item_image_option, null);
                HelveticaTextView textView = (HelveticaTextView) convertView.findViewById(R.id.item_id);
                // Row 1, the delete-all entry that case 1 handles, is tinted red.
                if (position == 1) {
                    textView.setTextColor(MessageCategoryActivity.this.getResources().getColor(R.color.red));
                }
                return super.getView(position, convertView, parent);
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                new MarkReadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                break;
                            case 1:
                                // Same password gate as single deletion. Here break is used
                                // instead of return, so the dismiss call after the switch still
                                // runs on the password path.
                                if (Utils.isExpiredPassword(MessageCategoryActivity.this)) {
                                    User user = new UserAct(MessageCategoryActivity.this).getUser();
                                    if (user.isLockSetting()) {
                                        DialogUtils.showPasswordDialog(MessageCategoryActivity.this, 1, new DeleteMessageListTask(), null, null, null);
                                        break;
                                    }
                                }
                                new DeleteMessageListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                break;
                        }
                        dialogInterface.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Re-fetches categories from the server. GetMessageTask calls stopRefresh when it finishes or
     * is cancelled.
     */
    @Override
    public void onRefresh() {
        new GetMessageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Fetches categories from the server. getMessageCategory returns a status code, and on 1 the
     * list is re-read from the local store rather than taken from the return value.
     */
    class GetMessageTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void[] params) {
            UserAct userAct = new UserAct(MessageCategoryActivity.this);
            User user = userAct.getUser();
            return userAct.getMessageCategory(user.getUserAccount(), user.getPassword());
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);
            mListView.stopRefresh();
            // A result of 1 counts as success. Any other code is passed to AlertUtil.showDialog to
            // report it.
            if (result == 1) {
                mMessageCategories = MessageCategory.find(MessageCategory.class, "is_category = ?", "1");
                mMessageAdapter.setMessageCategories(mMessageCategories);

                // An empty result hides the list and shows tv_no_message, and a non-empty one does
                // the reverse, so both views are set on every successful fetch.
                if (mMessageCategories.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    findViewById(R.id.tv_no_message).setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_no_message).setVisibility(View.GONE);
                }
            } else {
                AlertUtil.showDialog(MessageCategoryActivity.this, result);
            }
        }

        /**
         * Both cancellation callbacks stop the list's refresh state, so a cancelled fetch does not
         * leave it refreshing.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            mListView.stopRefresh();
        }

        @Override
        protected void onCancelled(Integer integer) {
            super.onCancelled(integer);
            mListView.stopRefresh();
        }
    }

    /**
     * Asks the server to mark messages read, using fixed arguments. On success it calls onResume
     * to reload the categories and recompute the saved unread count.
     */
    class MarkReadTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void[] params) {
            UserAct userAct = new UserAct(MessageCategoryActivity.this);
            User user = userAct.getUser();
            return userAct.markMessagesRead(user.getUserAccount(), user.getPassword(), "0", "", "3");
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);
            mListView.stopRefresh();
            if (result == 1) {
                onResume();
            } else {
                AlertUtil.showDialog(MessageCategoryActivity.this, result);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mListView.stopRefresh();
        }

        @Override
        protected void onCancelled(Integer integer) {
            super.onCancelled(integer);
            mListView.stopRefresh();
        }
    }

    /**
     * Deletes the messages of one category, identified by its getMessageType value. The category
     * is captured at construction, so it is the row that was long-pressed, even if the password
     * dialog delays the run.
     */
    class DeleteMessageTask extends AsyncTask<Void, Integer, Integer> {
        MessageCategory messageCategory;

        public DeleteMessageTask(MessageCategory messageCategory) {
            this.messageCategory = messageCategory;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void[] params) {
            UserAct userAct = new UserAct(MessageCategoryActivity.this);
            User user = userAct.getUser();
            return userAct.deleteMessages(user.getUserAccount(), user.getPassword(), messageCategory.getMessageType(), "0", "", "0");
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);
            if (result == 1) {
                // Removes the same object from the shared list the adapter holds, so
                // notifyDataSetChanged drops its row without another database read.
                mMessageCategories.remove(messageCategory);
                mMessageAdapter.notifyDataSetChanged();
            } else {
                AlertUtil.showDialog(MessageCategoryActivity.this, result);
            }
        }
    }

    /**
     * Deletes messages with fixed arguments that are not tied to any one category. On success it
     * closes the screen instead of refreshing the list.
     */
    class DeleteMessageListTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void[] params) {
            UserAct userAct = new UserAct(MessageCategoryActivity.this);
            User user = userAct.getUser();
            return userAct.deleteMessages(user.getUserAccount(), user.getPassword(), "0", "0", "", "3");
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);
            if (result == 1) {
                finish();
            } else {
                AlertUtil.showDialog(MessageCategoryActivity.this, result);
            }
        }
    }

    /**
     * The action_all_read item shows the batch-processing text and opens the same dialog as the
     * toolbar text.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_message, menu);
        setRightText(menu.findItem(R.id.action_all_read), R.string.batch_processing, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBatchProcessing();
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
