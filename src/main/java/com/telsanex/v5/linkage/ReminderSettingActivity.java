/*
 * Edits the reminder contacts of one linkage action: it receives a LinkageExecute under the key
 * linkage_execute, lists its contacts, and on save writes the list back into it and returns it as
 * the activity result. Adding or editing a contact opens EditReminderActivity with a copy of the
 * list, and the whole list that comes back replaces the current one. Item taps and delete requests
 * reach mainHandlerMessage through baseHandler. The add row stays visible while there are at most
 * two contacts.
 */
package com.telsanex.v5.linkage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.networkmodule.bean.linkage.Contacts;
import com.telsanex.networkmodule.bean.linkage.LinkageExecute;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.linkage.adapter.LinkageReminderAdapter;
import com.telsanex.v5.linkage.adapter.LinkageReminderItemTouchHelpCallback;
import com.telsanex.v5.util.MyRecycleview;

import java.util.ArrayList;
import java.util.List;

/**
 * 联动提醒
 */

public class ReminderSettingActivity extends BaseSmallToolbarActivity {
    @BindView(R.id.rv_reminder)
    RecyclerView rvReminder;
    @BindView(R.id.ll_add_reminder)
    LinearLayout llAddReminder;
    private LinkageExecute execute;
    private List<Contacts> contacts;
    private LinkageReminderAdapter linkageReminderAdapter;
    /**
     * Request code 48 marks results from the reminder editor in onActivityResult.
     */
    public static final int REQUEST_CODE_EDIT_REMINDER = 0x30;
    /**
     * what values handled in mainHandlerMessage: 1 opens a contact for editing, 2 asks to delete
     * it.
     */
    public static final int MSG_LISTITEM_ITEM_CLICK = 0x01;
    public static final int MSG_LISTITEM_ITEM_DELETE = 0x02;
    private ItemTouchHelper helper;
    int clickedPosition = 0;

    @Override
    protected int getItemLayout() {
        return R.layout.activity_reminder_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Save reuses the launching intent, so its original extras go back with the result. The
        // updated execute and the two child linkage tags are written onto it, and a missing
        // child_linkage_tag becomes 0.
        setToolbarRightTextView(R.string.save, (view) -> {
            execute.setContacts(contacts);
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("linkage_execute", execute);
            intent.putExtras(bundle);
            intent.putExtra("child_linkage_unique_tag", getIntent().getStringExtra("child_linkage_unique_tag"));
            intent.putExtra("child_linkage_tag", getIntent().getIntExtra("child_linkage_tag", 0));
            setResult(RESULT_OK, intent);
            finish();
        });
        setRightTextColor(true);
        // Without an execute extra, contacts, the layout manager and the adapter are never set up.
        execute = getIntent().getParcelableExtra("linkage_execute");
        if (execute != null) {
            contacts = execute.getContacts();
            // More than two contacts hides the add row: with 3 it is GONE, while with 2, 0 or a
            // null list it stays visible. The same test runs again after a delete and after an
            // edit result.
            if (contacts != null && contacts.size() > 2) {
                llAddReminder.setVisibility(View.GONE);
            } else {
                llAddReminder.setVisibility(View.VISIBLE);
            }
            MyRecycleview linearLayoutManager = new MyRecycleview(this, OrientationHelper.VERTICAL, false);
            rvReminder.setHasFixedSize(true);
            rvReminder.setLayoutManager(linearLayoutManager);
            // baseHandler is passed so that the adapter's events come back through
            // mainHandlerMessage.
            linkageReminderAdapter = new LinkageReminderAdapter(this, rvReminder, contacts, baseHandler);
            rvReminder.setAdapter(linkageReminderAdapter);
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.linkage_reminder);
    }

    @OnClick(R.id.ll_add_reminder)
    public void onClick(View view) {
        showReminderPage(null);
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_LISTITEM_ITEM_CLICK:
                // arg1 carries the tapped position and obj the contact; the position is only
                // stored here.
                clickedPosition = msg.arg1;
                Contacts contact = (Contacts) msg.obj;
                showReminderPage(contact);
                break;
            case MSG_LISTITEM_ITEM_DELETE:
                Contacts contacts = (Contacts) msg.obj;
                showDeleteDialog(contacts);
                break;
        }
    }


    /**
     * A null contact opens the editor for a new entry. The list is sent as a fresh ArrayList, or
     * an empty one when there is none, so edits there leave this list alone until the result
     * returns.
     */
    private void showReminderPage(Contacts contact) {
        Intent reminder = new Intent(this, EditReminderActivity.class);
        reminder.putExtra("linkage_reminder", contact);
        reminder.putParcelableArrayListExtra("linkage_reminders", contacts != null ? new ArrayList<Contacts>(contacts) : new ArrayList<Contacts>());
        startActivityForResult(reminder, REQUEST_CODE_EDIT_REMINDER);
    }


    private void showDeleteDialog(Contacts contacts) {
        //显示删除提醒对话框
        DialogUtil.showWarningDialog(this, R.string.prompt, getString(R.string.delete_linkage_reminder), (dialogInterface, i) -> {
            dialogInterface.dismiss();
        }, (dialogInterface, i) -> {
            // The parameter shadows the field, hence this.contacts; remove drops the first element
            // equal to the given contact.
            this.contacts.remove(contacts);
            linkageReminderAdapter.notifyDataSetChanged();
            if (this.contacts != null && this.contacts.size() > 2) {
                llAddReminder.setVisibility(View.GONE);
            } else {
                llAddReminder.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The callback is built with swipe and drag both disabled; dragging is instead started by hand
     * from the adapter's long-press listener, after setCloseItem.
     */
    private void setSort() {
        LinkageReminderItemTouchHelpCallback itemTouchHelpCallback = new LinkageReminderItemTouchHelpCallback(linkageReminderAdapter);
        itemTouchHelpCallback.setSwipeEnable(false);
        itemTouchHelpCallback.setDragEnable(false);
        helper = new ItemTouchHelper(itemTouchHelpCallback);
        helper.attachToRecyclerView(rvReminder);
        linkageReminderAdapter.setOnListener(new LinkageReminderAdapter.OnReminderItemClickListener() {
            @Override
            public void onItemLongClickListener(View view, Contacts contacts, RecyclerView.ViewHolder viewHolder) {
                if (helper != null) {
                    linkageReminderAdapter.setCloseItem();
                    helper.startDrag(viewHolder);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_EDIT_REMINDER && resultCode == RESULT_OK) {
            // The editor returns the whole list, which replaces the current one; execute only
            // receives it when save is pressed.
            contacts = data.getParcelableArrayListExtra("linkage_reminders");
            if (contacts != null && contacts.size() > 2) {
                llAddReminder.setVisibility(View.GONE);
            } else {
                llAddReminder.setVisibility(View.VISIBLE);
            }
            // setData points the adapter at the new list, because its old reference no longer
            // matches contacts.
            linkageReminderAdapter.setData(contacts);
            linkageReminderAdapter.notifyDataSetChanged();
        }
    }
}
