/*
 * Runs the screen that creates or edits one LinkageTrigger, made up of a name, conditions and
 * executes, and sends it to the server. init reads the intent extras and loads the trigger from
 * the intent. It passes that same object to LinkageEditAdapter and edits its name through a list
 * header field. onActivityResult merges what child screens return into that object's lists, then
 * refreshes the adapter. Submitting from the toolbar or the menu checks the trigger in a fixed
 * order, then runs AddLinkageTask or UpdateLinkageTask, either at once or through the password
 * dialog. On success the screen returns the server's first linkage and finishes.
 */
package com.telsanex.v3.main.linkagetrigger;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import com.telsanex.core.act.LinkageAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.LinkageCondition;
import com.telsanex.core.model.LinkageExecute;
import com.telsanex.core.model.LinkageTrigger;
import com.telsanex.core.model.User;
import com.telsanex.core.result.LinkageResult;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v5.widget.EditTextLengthFilter;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.StickyHeadersXListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements IXListViewListener with empty onRefresh and onLoadMore, because init turns off both
 * pull refresh and pull load on the list.
 */
public class LinkageEditActivity extends ToolbarActivity implements StickyHeadersXListView.IXListViewListener {
	public static final String TYPE = "type";
	/**
	 * TYPE_ADD and TYPE_EDIT also index the title array in init, so they must stay 0 and 1; a TYPE
	 * extra of 1 selects resId[1], linkage_edit, and any value outside 0..1 makes that lookup
	 * throw.
	 */
	public static final int TYPE_ADD = 0;
	public static final int TYPE_EDIT = 1;
	public static final String LINKAGE_TYPE = "linkage_type";
	public static final String BELONG_NO = "belong_no";
	public static final String LINKAGE = "linakge";
	public static final String CATEGORY = "category";
	
	private StickyHeadersXListView mListView;
	private ProgressBar mProgressBar;
	private LinkageEditAdapter mAdapter;
	/**
	 * The one trigger object that the name watcher, the adapter, the result handlers and both
	 * tasks all read and change.
	 */
	private LinkageTrigger mLinkage;
	private HelveticaEditText nameEditText;
	private int mType;
	/**
	 * mLinkageType and mBelongNo are sent unchanged with every add or update request.
	 */
	private String mLinkageType;
	private String mBelongNo;
	/**
	 * Defaults to 1 when the CATEGORY extra is absent and is only passed on to the adapter.
	 */
	private int mCategory;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_linkage_edit);
		 init();
	}
	
	@Override
	public void init() {
		int[] resId = {R.string.linkage_add, R.string.linkage_edit};
		
		mType = getIntent().getIntExtra(TYPE, TYPE_ADD);
		mLinkageType = getIntent().getStringExtra(LINKAGE_TYPE);
		mBelongNo = getIntent().getStringExtra(BELONG_NO);
		mCategory = getIntent().getIntExtra(CATEGORY, 1);
		// Missing extras fall back to "0" for the linkage type and to an empty belong number, so
		// the server calls never receive null for these.
		if (mLinkageType == null) {
			mLinkageType = "0";
		}
		if (mBelongNo == null) {
			mBelongNo = "";
		}
		
		// setup toolbar
		initToolbar();
		setToolbarTitle(resId[mType]);
		setToolbarLeftButton();
		// The checks run in order and only the first failing one shows its dialog: name, then
		// conditions, then executes, then empty messages, then the adapter's error code.
		setToolbarRightTextView(R.string.sure, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mLinkage.getLinkageName() == null || mLinkage.getLinkageName().isEmpty()) {
					AlertUtil.showDialog(LinkageEditActivity.this, getString(R.string.name_empty));
				} else if (mAdapter.isConditionEmpty()) {
					AlertUtil.showDialog(LinkageEditActivity.this, getString(R.string.must_add_condition));
				} else if (mAdapter.isExecuteEmpty()) {
					AlertUtil.showDialog(LinkageEditActivity.this, getString(R.string.must_add_execute));
				} else if (mAdapter.hasEmptyMessages()) {
					AlertUtil.showDialog(LinkageEditActivity.this, getString(R.string.empty_message));
				} else if (mAdapter.getErrorCode() == -2 || mAdapter.getErrorCode() == -1) {
					AlertUtil.showDialog(LinkageEditActivity.this, getString(R.string.alert_modify_triangle_mark));
				} else {
					// The lists are made non-null again here so the task always sends list
					// objects, even if something cleared them after init.
					if (mLinkage.getLinkageConditions() == null) {
						mLinkage.setLinkageConditions(new ArrayList<LinkageCondition>());
					}
					
					if (mLinkage.getLinkageExecutes() == null) {
						mLinkage.setLinkageExecutes(new ArrayList<LinkageExecute>());
					}
					
					// Nothing is submitted unless Utils.isValidInput accepts the current text of
					// the name field.
					if (Utils.isValidInput(LinkageEditActivity.this, nameEditText.getText())) {
						copyExecuteValuesToActions();
						// When the password has expired and lock setting is on, the task is only
						// built here and handed to the password dialog.
						if (Utils.isExpiredPassword(LinkageEditActivity.this) && (new UserAct(LinkageEditActivity.this).getUser().isLockSetting())) {
							// The task stays null when mType is neither TYPE_ADD nor TYPE_EDIT,
							// and it is handed to the dialog as it is.
							AsyncTask<Void, ?, ?> task = null;
							if (mType == TYPE_ADD) {
								task = new AddLinkageTask(mLinkage);
							} else if (mType == TYPE_EDIT) {
								task = new UpdateLinkageTask(mLinkage);
							}
							
							DialogUtils.showPasswordDialog(LinkageEditActivity.this, 1, task, null, null, null);
						} else {
							if (mType == TYPE_ADD) {
								new AddLinkageTask(mLinkage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else if (mType == TYPE_EDIT) {
								new UpdateLinkageTask(mLinkage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						}
					}
				}
			}
		});
		
		// The title is also written straight onto the toolbar_title view, using the same resId
		// entry.
		HelveticaTextView titleText = (HelveticaTextView)toolbar.findViewById(R.id.toolbar_title);
		titleText.setText(resId[mType]);
		toolbar.setNavigationIcon(R.drawable.ic_action_back1);

		// setup back button
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Both add and edit callers must supply the trigger under LINKAGE, because the next lines
		// use it at once; the submit listener above reads mLinkage only when clicked, so assigning
		// it here still works.
		mLinkage = (LinkageTrigger)getIntent().getSerializableExtra(LINKAGE);
		mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
		
		if (mLinkage.getLinkageConditions() == null) {
			mLinkage.setLinkageConditions(new ArrayList<LinkageCondition>());
		}
		if (mLinkage.getLinkageExecutes() == null) {
			mLinkage.setLinkageExecutes(new ArrayList<LinkageExecute>());
		}
		// The adapter is built only after both lists are non-null.
		mAdapter = new LinkageEditAdapter(this, mLinkage, mCategory, mBelongNo);
		
		mListView = (StickyHeadersXListView)findViewById(R.id.stickyListView);
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setFastScrollEnabled(true);
		// Forwards every touch to the list's own onTouchEvent and returns false, so the event is
		// not marked as consumed here.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				mListView.onTouchEvent(event);
				return false;
			}
		});
		mListView.setOnScrollListener(new StickyHeadersXListView.OnXScrollListener() {

			@Override
			public void onXScrolling(View v) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		
		// The name field lives in a list header inflated with no parent, so it scrolls with the
		// list rather than sitting in the toolbar.
		View headerView = LayoutInflater.from(this).inflate(R.layout.item_linkage_edit_name, null);
		nameEditText = (HelveticaEditText)headerView.findViewById(R.id.et_name);
		nameEditText.setText(mLinkage.getLinkageName());
		nameEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit is copied into mLinkage at once, and the empty-name check on submit
				// reads mLinkage, not the field.
				mLinkage.setLinkageName(nameEditText.getText().toString());
			}
		});
		// setFilters replaces the field's filters with this single length filter, whose limit
		// comes from the edit_text_name_max_length resource.
		int maxLength = getResources().getInteger(R.integer.edit_text_name_max_length);
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new EditTextLengthFilter(maxLength);
		nameEditText.setFilters(FilterArray);
		mListView.addHeaderView(headerView);
	}

	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 // The inflated menu item is retitled and given the same submit behaviour as the toolbar
		 // button.
		 getMenuInflater().inflate(R.menu.menu_account, menu);
		 menu.findItem(R.id.action_change_account).setTitle(R.string.sure);
		 // This menu button repeats the toolbar button's checks and submit path. Unlike the
		 // toolbar path, it does not null-guard the lists.
		 setRightText(menu.findItem(R.id.action_change_account), R.string.sure, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mLinkage.getLinkageName() == null || mLinkage.getLinkageName().isEmpty()) {
					AlertUtil.showDialog(LinkageEditActivity.this, getString(R.string.name_empty));
				} else if (mAdapter.isConditionEmpty()) {
					AlertUtil.showDialog(LinkageEditActivity.this, getString(R.string.must_add_condition));
				} else if (mAdapter.isExecuteEmpty()) {
					AlertUtil.showDialog(LinkageEditActivity.this, getString(R.string.must_add_execute));
				} else if (mAdapter.hasEmptyMessages()) {
					AlertUtil.showDialog(LinkageEditActivity.this, getString(R.string.empty_message));
				} else if (mAdapter.getErrorCode() == -2 || mAdapter.getErrorCode() == -1) {
					AlertUtil.showDialog(LinkageEditActivity.this, getString(R.string.alert_modify_triangle_mark));
				} else {
					// As in the toolbar path, submission goes ahead only when isValidInput accepts
					// the name text.
					if (Utils.isValidInput(LinkageEditActivity.this, nameEditText.getText())) {
						copyExecuteValuesToActions();
						if (Utils.isExpiredPassword(LinkageEditActivity.this) && (new UserAct(LinkageEditActivity.this).getUser().isLockSetting())) {
							AsyncTask<Void, ?, ?> task = null;
							if (mType == TYPE_ADD) {
								task = new AddLinkageTask(mLinkage);
							} else if (mType == TYPE_EDIT) {
								task = new UpdateLinkageTask(mLinkage);
							}
							
							DialogUtils.showPasswordDialog(LinkageEditActivity.this, 1, task, null, null, null);
						} else {
							if (mType == TYPE_ADD) {
								new AddLinkageTask(mLinkage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else if (mType == TYPE_EDIT) {
								new UpdateLinkageTask(mLinkage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						}
					}
				}
			}
		});
	 
		 return true;
	 }
	 
	 @Override
	 public void onBackPressed() {
		 finish();
	 }
	 
	 /**
	  * For each execute whose view type is in this fixed list, copies its value into its action,
	  * just before a task is built. For example, an execute with view type "2003" and value V ends
	  * with action V, while view type "1001" is left as it is. Null entries and null view types
	  * are skipped.
	  */
	 private void copyExecuteValuesToActions() {
		 List<String> viewTypes = Arrays.asList("2001", "2002", "2003", "2004", "2005", "2006", "2007", "2008",
				 "2009", "2010", "2011", "2012", "2013", "2014", "2015", "2099");
		 List<LinkageExecute> executes = mLinkage.getLinkageExecutes();
		 if (executes == null) {
			 return;
		 }
		 for (LinkageExecute execute : executes) {
			 if (execute != null && execute.getViewType() != null && viewTypes.contains(execute.getViewType())) {
				 execute.setAction(execute.getValue());
			 }
		 }
	 }
	 
	 public void onRefresh() {
		 
	 }
	 
	 public void onLoadMore() {
		 
	 }
	 
	 /**
	  * Only RESULT_OK results are handled. Request 100 merges conditions, 200 merges executes, 300
	  * updates one execute's message, and 400 updates one condition's times.
	  */
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 if (resultCode != RESULT_OK) {
			 return;
		 }
		 
		 if (requestCode == 100) {
			 Bundle bundle = data.getExtras();
			 LinkageTrigger linkage = (LinkageTrigger)bundle.get("linkagetrigger");
			 if (linkage == null || linkage.getLinkageConditions() == null) {
				 return;
			 }
			 
			 // check conditions are empty or not
			 if (mAdapter.isConditionEmpty() && linkage.getLinkageConditions().size() > 0) {
				 mLinkage.getLinkageConditions().clear();
			 }
			 // addAll at index 0 puts the returned conditions ahead of the existing ones.
			 mLinkage.getLinkageConditions().addAll(0, linkage.getLinkageConditions());
			 mAdapter.updateListView();
		 } else if (requestCode == 200) {
			 Bundle bundle = data.getExtras();
			 LinkageTrigger linkage = (LinkageTrigger)bundle.get("linkagetrigger");
			 if (linkage == null || linkage.getLinkageExecutes() == null) {
				 return;
			 }
			 
			 // check executes are empty or not
			 if (mAdapter.isExecuteEmpty() && linkage.getLinkageExecutes().size() > 0) {
				 mLinkage.getLinkageExecutes().clear();
			 }
			 mLinkage.getLinkageExecutes().addAll(0, linkage.getLinkageExecutes());
			 mAdapter.updateListView();
		 } else if (requestCode == 300) {
			 Bundle bundle = data.getExtras();
			 LinkageExecute execute = (LinkageExecute)bundle.get("linkage_execute");
			 if (execute == null) {
				 return;
			 }
			 
			 // update message
			 for (LinkageExecute execute2 : mLinkage.getLinkageExecutes()) {
				if (execute.getExecuteNo() != null && !execute.getExecuteNo().isEmpty()) {
					if (execute.getExecuteNo().equals(execute2.getExecuteNo())) {
						execute2.setMessage(execute.getMessage());
						break;
					}
				} else {
					if (execute2.getType().equals("M") && execute2.getValue().equals(execute.getValue())) {
						execute2.setMessage(execute.getMessage());
						break;
					}
				}
			}
			 mAdapter.updateListView();
		 } else if (requestCode == 400) {
			 // The condition carries the new start time, end time and repeat. A missing position
			 // falls back to -1, which changes nothing, but the list is still refreshed.
			 LinkageCondition condition = (LinkageCondition)data.getSerializableExtra("linkage_time");
			 
			 int index = data.getIntExtra("position", -1);
			 if (index >= 0) {
				 // The times are copied onto the existing condition at that position instead of
				 // replacing it, so its other fields are kept.
				 LinkageCondition linkageCondition = mLinkage.getLinkageConditions().get(index);
				 linkageCondition.setStartTime(condition.getStartTime());
				 linkageCondition.setEndTime(condition.getEndTime());
				 linkageCondition.setRepeat(condition.getRepeat());
			 }

			 mAdapter.updateListView();
		 }
	 }

	 /**
	  * The constructor sets isUse to "1" on the shared trigger as soon as the task is built, even
	  * when the task is only handed to the password dialog.
	  */
	 class UpdateLinkageTask extends AsyncTask<Void, LinkageResult, LinkageResult> {
		 LinkageTrigger linkage;
		 
		 public UpdateLinkageTask(LinkageTrigger linkage) {
			 this.linkage = linkage;
			 this.linkage.setIsUse("1");
		 }
		 
		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();
			 mProgressBar.setVisibility(View.VISIBLE);
		 }
		 
		 @Override
		 protected LinkageResult doInBackground(Void... params) {
			 UserAct userAct = new UserAct(LinkageEditActivity.this);
			 User user = userAct.getUser();
			 LinkageAct linkageAct = new LinkageAct(LinkageEditActivity.this);
			 // Reads the stored user's account and password and sends the trigger to the server
			 // together with the linkage type and belong number.
			 return linkageAct.updateLinkageFromServer(user.getUserAccount(), user.getPassword(), linkage, mLinkageType, mBelongNo);
		 }
		 
		 @Override
		 protected void onPostExecute(LinkageResult result) {
			 mProgressBar.setVisibility(View.GONE);
			 // A result code of 1 counts as success: the first linkage in the result is returned
			 // under "linkagetrigger" and the screen closes. Any other code is shown in a dialog,
			 // and a null result shows code 204.
			 if (result != null && (result.getCode() == 1)) {
				 Intent intent = new Intent();
				 intent.putExtra("linkagetrigger", (Serializable)result.getLinkages().get(0));
				 setResult(RESULT_OK, intent);
				 finish();
			 } else {
				 if (result != null) {
					 AlertUtil.showDialog(LinkageEditActivity.this, result.getCode());
				 } else {
					 AlertUtil.showDialog(LinkageEditActivity.this, 204);
				 }
			 }
		 }
	 }
	 
	 /**
	  * Before any request, the constructor sets isFavorties to "0", seq to "99" and isUse to "1"
	  * on the shared trigger.
	  */
	 class AddLinkageTask extends AsyncTask<Void, LinkageResult, LinkageResult> {
		 LinkageTrigger linkage;
		 
		 public AddLinkageTask(LinkageTrigger linkage) {
			 this.linkage = linkage;
			 this.linkage.setIsFavorties("0");
			 // set the seq value
			 this.linkage.setSeq("99");
			 // set the use value
			 this.linkage.setIsUse("1");
		 }
		 
		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();
			 mProgressBar.setVisibility(View.VISIBLE);
		 }
		 
		 @Override
		 protected LinkageResult doInBackground(Void... params) {
			 UserAct userAct = new UserAct(LinkageEditActivity.this);
			 User user = userAct.getUser();
			 LinkageAct linkageAct = new LinkageAct(LinkageEditActivity.this);
			 // Uses the same credentials and extra values as the update task, but calls the add
			 // endpoint.
			 return linkageAct.addLinkageFromServer(user.getUserAccount(), user.getPassword(), linkage, mLinkageType, mBelongNo);
		 }
		 
		 @Override
		 protected void onPostExecute(LinkageResult result) {
			 mProgressBar.setVisibility(View.GONE);
			 // Handles the outcome exactly like UpdateLinkageTask: code 1 returns the first
			 // linkage and finishes, other codes show a dialog, and null shows 204.
			 if (result != null && (result.getCode() == 1)) {
				 Intent intent = new Intent();
				 intent.putExtra("linkagetrigger", (Serializable)result.getLinkages().get(0));
				 setResult(RESULT_OK, intent);
				 finish();
			 } else {
				 if (result != null) {
					 AlertUtil.showDialog(LinkageEditActivity.this, result.getCode());
				 } else {
					 AlertUtil.showDialog(LinkageEditActivity.this, 204);
				 }
			 }
		 }
	 }
}
