/*
 * Adds, edits or deletes one phone reminder in a list of Contacts handed in by the caller, then
 * returns the whole list as the activity result under linkage_reminders. A linkage_reminder extra
 * selects edit mode; without it the screen adds a new entry and hides Delete. The phone can be
 * typed or picked from the system contacts after a READ_CONTACTS check. The remark is edited in
 * ModifyRemarkActivity, and both results come back through onActivityResult. Save and Delete check
 * against the list before finishing with RESULT_OK.
 */
package com.telsanex.v5.linkage;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.linkage.Contacts;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.my.member.ModifyRemarkActivity;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.ItemTextArrow;

import java.util.ArrayList;
import java.util.Iterator;

public class EditReminderActivity extends BaseSmallToolbarActivity {
    /**
     * Request code matched in onRequestPermissionsResult; the contact picker itself is started
     * with request code 0.
     */
    private static final int REQ_CODE_CONTACT = 48;
    private static final int MARK_REQUEST_CODE = 32;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.ita_mark)
    ItemTextArrow itaMark;
    @BindView(R.id.tv_delete_reminder)
    TextView tvDeleteReminder;

    /**
     * Entry being edited, or null in add mode. It decides duplicate handling in saveContact and
     * how Save is coloured in the text watcher.
     */
    private Contacts contact;
    /**
     * List from the caller, changed in place and sent back whole. It must be non-null, because
     * save and delete iterate over it.
     */
    private ArrayList<Contacts> contacts;

    /**
     * Opens the contact picker directly below API 23, or when the app targets below 23. Otherwise
     * READ_CONTACTS must be granted; if it is not, a dialog is shown whose action opens the app's
     * settings and dismisses the dialog.
     */
    private void getMembersAddress() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判读版本是否在6.0以上
            if (android.os.Build.VERSION.SDK_INT >= 23
                    && getApplicationInfo().targetSdkVersion >= 23) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    DialogUtil.showPhoneListPermissionDialog(getSupportFragmentManager(), (dialogFragment) -> {
                        openAppSettings();
                        dialogFragment.dismiss();
                    });
                } else {
                    queryContacts();
                }
            } else {
                queryContacts();
            }
        } else {
            queryContacts();
        }
    }

    private void queryContacts() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 0);
    }

    /**
     * Removes every entry whose phone equals the text now in the phone field, not the original
     * contact's phone. If that text matches no entry, nothing is removed and an error toast is
     * shown.
     */
    private void removeContact() {
        boolean isFind = false;
        Iterator<Contacts> iterator = contacts.iterator();
        String phone = etPhone.getText().toString();
        while (iterator.hasNext()) {
            Contacts c = iterator.next();
            if (c.getPhone().equals(phone)) {
                iterator.remove();
                isFind = true;
            }
        }
        if (isFind) {
            Intent intent = getIntent();
            intent.putParcelableArrayListExtra("linkage_reminders", new ArrayList<>(contacts));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.myToast(this, getString(R.string.linkage_reminder_phone_error), false);
        }
    }

    private void saveContact() {
        String phone = etPhone.getText().toString();
        String mark = itaMark.getValue();
        // Order of checks: phone format first, then duplicates, then add or update.
        if (Utils.checkPhoneNumMatched(phone)) {
            for (Contacts c : contacts) {
                // A phone already in the list is rejected unless it is the phone of the entry
                // being edited, so saving an edit without changing the number is allowed.
                if (c.getPhone().equals(phone) && !(contact != null && contact.getPhone().equals(phone))) {
                    ToastUtils.myToast(this, getResources().getString(R.string.linkage_reminder_phone_add_error), false);
                    return;
                }
            }
            if (contact == null) {
                // The new entry's id is the list size plus one, as a string; for example, with two
                // entries it gets "3".
                Contacts newContact = new Contacts(phone, mark, String.valueOf(contacts.size() + 1));
                contacts.add(newContact);
            } else {
                // Updates every entry that shares the original phone, writing the new phone and
                // storing the remark as its name.
                for (int i = 0; i < contacts.size(); i++) {
                    Contacts tempContact = contacts.get(i);
                    if (tempContact.getPhone().equals(contact.getPhone())) {
                        tempContact.setPhone(phone);
                        tempContact.setName(mark);
                    }
                }
            }

            // The intent that launched this screen is sent back with a copy of the updated list.
            Intent intent = getIntent();
            intent.putParcelableArrayListExtra("linkage_reminders", new ArrayList<>(contacts));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.myToast(this, getResources().getString(R.string.linkage_reminder_phone_error), false);
        }
    }

    private void showDeleteDialog() {
        // The first listener only dismisses the dialog; the second confirms and runs
        // removeContact.
        DialogUtil.showWarningDialog(this, R.string.prompt, getString(R.string.delete_linkage_reminder), (dialog, which) -> {
            dialog.dismiss();
        }, (dialog, which) -> {
            removeContact();
        });
    }

    private void showMarkActivity() {
        Intent intent = new Intent(EditReminderActivity.this, ModifyRemarkActivity.class);
        intent.putExtra("mark", itaMark.getValue());
        startActivityForResult(intent, MARK_REQUEST_CODE);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Edit mode is chosen only by whether this extra is present.
        contact = intent.getParcelableExtra("linkage_reminder");
        contacts = intent.getParcelableArrayListExtra("linkage_reminders");
        if (contact == null) {
            tvDeleteReminder.setVisibility(View.GONE);
        } else {
            setToolbarTitle(getString(R.string.edit_linkage_reminder));
            etPhone.setText(contact.getPhone());
            itaMark.setValue(contact.getName());
            tvDeleteReminder.setVisibility(View.VISIBLE);
        }
        setToolbarRightTextView(R.string.save, (View v) -> {
            saveContact();
        });
        // Save starts uncoloured in both modes, but saveContact still runs on every tap and does
        // its own checks.
        setRightTextColor(false);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // In add mode the colour follows whether the field is empty; in edit mode any
                // change colours it.
                if (contact == null) {
                    if (editable.toString().isEmpty()) {
                        setRightTextColor(false);
                    } else {
                        setRightTextColor(true);
                    }
                } else {
                    setRightTextColor(true);
                }
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.add_linkage_reminder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When no mark extra comes back the old remark is kept, but Save is still coloured.
        if (requestCode == MARK_REQUEST_CODE && resultCode == RESULT_OK) {
            String mark = data.getStringExtra("mark");
            if (mark != null) {
                itaMark.setValue(mark);
            }
            setRightTextColor(true);
        }
        // This block runs for every OK result and reads data.getData() as a picked contact URI.
        // Any exception while reading is caught and printed, and the phone field is left
        // unchanged.
        if (resultCode == RESULT_OK) {
            try {
                ArrayList<String> phones = new ArrayList<>();
                ContentResolver reContentResolverol = getContentResolver();
                Uri contactData = data.getData();
                // Reads the contact's _ID first, then queries the phone table for every number
                // with that CONTACT_ID.
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                String contactId =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                Cursor phone = reContentResolverol.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + " = ?", new String[]{contactId}, null);
                while (phone.moveToNext()) {
                    String number = phone.getString(phone.getColumnIndex
                            (ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Removes +86 and spaces from each number, so "+86 123 4567" becomes
                    // "1234567". Numbers that repeat after this step are skipped.
                    number = number.replace("+86", "").replace(" ", "");
                    if (phones.contains(number)) {
                        continue;
                    } else {
                        phones.add(number);
                    }
                }
                // Only the first distinct number is used. If it fails the phone format check, a
                // toast is shown and the field keeps its current text.
                if (!phones.isEmpty()) {
                    if (!Utils.checkPhoneNumMatched(phones.get(0))) {
                        ToastUtils.myToast(this, R.string.user_account_must_be_phone_number, false);
                    } else {
                        etPhone.setText(phones.get(0));
                        etPhone.setSelection(phones.get(0).length());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Opens the picker only when the first result for the contacts request is a grant.
        if (requestCode == REQ_CODE_CONTACT && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            queryContacts();
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_edit_reminder;
    }

    /**
     * Single click entry point for the three listed ids; the view binding forwards each of their
     * clicks here.
     */
    @OnClick({R.id.iv_invite_member, R.id.ita_mark, R.id.tv_delete_reminder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_invite_member:
                getMembersAddress();
                break;
            case R.id.ita_mark:
                showMarkActivity();
                break;
            case R.id.tv_delete_reminder:
                showDeleteDialog();
                break;
        }
    }
}
