package com.telsanex.v3.main.setting.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.MessageCategory;
import com.telsanex.core.model.Share;
import com.telsanex.core.model.SingleMessage;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.home.HomeFragment;
import com.telsanex.v3.main.home.SceneFragment;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists one category of messages, picked by the "type" extra (defaulting to 1), and for types 3
 * and 4 also narrowed by "type_no". It shows cached rows first, then replaces them from the server
 * and clears the matching unread counters.
 */
public class MessageListActivity extends ToolbarActivity implements XListView.IXListViewListener {

	private static final int PAGE_COUNT = 20;
	private static final int TYPE_ACCEPT = 0;
	private static final int TYPE_REFUSE = 1;
	private static final int TYPE_REPORT = 2;
	private static final String REPORT_HOURS = "12";

	private MessageListAdapter mAdapter;

	private XListView mListView;

	private ProgressBar mProgressBar;

	private int mMessageType;

	private String mTypeNo;

	private List<SingleMessage> mMessages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		init();
	}

	@Override
	public void init() {
		initToolbar();
		setToolbarTitle(getIntent().getStringExtra("title"));
		setToolbarLeftButton();
		toolbar.setNavigationIcon(R.drawable.ic_action_back1);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mProgressBar = (ProgressBar) findViewById(R.id.progress);

		HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
		titleTextView.setText(getIntent().getStringExtra("title"));

		mMessageType = getIntent().getIntExtra("type", 1);
		mTypeNo = getIntent().getStringExtra("type_no");

		mListView = (XListView) findViewById(R.id.setting_message_list);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);

		// The local cache is read before the adapter exists so the list has content while the
		// first GetMessageTask is in flight.
		mMessages = getMessages(PAGE_COUNT);
		mAdapter = new MessageListAdapter(this, mMessages, mProgressBar, getIntent().getIntExtra("color", ColorUtils.getColor(this, 1)),
				mMessageType);

		mListView.setAdapter(mAdapter);
		// Only type 2 rows carry share invitations, so only they respond to a plain tap.
		if (mMessageType == 2) {
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// the list header occupies position 0
					int index = position - 1;
					// mMessages is the adapter's own list after any fetch, so the index here
					// follows what is on screen.
					final Share share = mMessages.get(index).getShare();
					// State "2" is already accepted, so no options are shown. getShareState() must
					// be non-null once getShareType() is, or this throws.
					if (share != null && share.getShareType() != null
							&& !share.getShareState().equals("2") && !share.getShareState().isEmpty()) {
						String title;
						if (share.getShareType().equals("0")) {
							// getShareTimeIndex() must fall inside R.array.share_time_options, or
							// this throws ArrayIndexOutOfBoundsException.
							title = String.format(getString(R.string.share_message_title), share.getMasterAccount(),
									getResources().getStringArray(R.array.share_time_options)[share.getShareTimeIndex()],
									share.getName());
						} else if (share.getShareType().equals("1")) {
							title = String.format(getString(R.string.share_message_title), share.getMasterAccount(),
									getResources().getStringArray(R.array.share_time_options)[share.getShareTimeIndex()],
									share.getRoomName());
						} else if (share.getShareType().equals("3")) {
							title = String.format(getString(R.string.share_message_title), share.getMasterAccount(),
									getResources().getStringArray(R.array.share_time_options)[share.getShareTimeIndex()],
									share.getName());
						} else {
							// Every type other than "0", "1" and "3" is named by floor, matching
							// the floor number that HandleShareMessageTask sends for type "2".
							title = String.format(getString(R.string.share_message_title), share.getMasterAccount(),
									getResources().getStringArray(R.array.share_time_options)[share.getShareTimeIndex()],
									Utils.getFloorName(MessageListActivity.this, share.getFloor()));
						}
						showOptions(share, title);
					}
				}
			});
		}

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final String[] items = getResources().getStringArray(R.array.message_options);
				// Offsets the XListView header row, the same as the tap handler does.
				final int index = position - 1;
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(MessageListActivity.this, R.layout.item_image_option, items) {
					@Override
					public String getItem(int position) {
						return items[position];
					}

					@Override
					public int getCount() {
						return items.length;
					}

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View view = LayoutInflater.from(MessageListActivity.this).inflate(R.layout.item_image_option, null);
						HelveticaTextView textView = (HelveticaTextView) view.findViewById(R.id.item_id);
						// Compares against the localized text, so the delete row stays red only
						// while R.array.message_options uses the same string as R.string.delete.
						if (items[position].equals(getString(R.string.delete))) {
							textView.setTextColor(getResources().getColor(R.color.red));
						}
						return super.getView(position, view, parent);
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(MessageListActivity.this)
						.setAdapter(adapter, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only the first option, delete, is handled; other choices just
								// close the dialog.
								switch (which) {
									case 0:
										// When the password is expired and the lock setting is on,
										// the task goes to the password dialog instead of running
										// now. The break skips the direct execute so the delete is
										// not sent twice.
										if (Utils.isExpiredPassword(MessageListActivity.this)) {
											UserAct act = new UserAct(MessageListActivity.this);
											User user = act.getUser();
											if (user.isLockSetting()) {
												DialogUtils.showPasswordDialog(MessageListActivity.this, 1,
														new DeleteMessageTask(String.valueOf(mMessageType),
																mMessages.get(index)), null, null, null);
												break;
											}
										}
										new DeleteMessageTask(String.valueOf(mMessageType), mMessages.get(index))
												.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
										break;
								}
							}
						});
				AlertDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				return true;
			}
		});
		new GetMessageTask(null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * With a positive limit, types 3 and 4 take that many rows, while every other type always
	 * takes PAGE_COUNT rows whatever limit is passed. A limit of zero or less returns all matching
	 * rows.
	 */
	private List<SingleMessage> getMessages(int limit) {
		if (limit > 0) {
			if (mMessageType == 3 ||
					mMessageType == 4) {
				return SingleMessage.find(SingleMessage.class, "message_type = ? and type_no = ?",
						new String[] {String.valueOf(mMessageType), mTypeNo}, "", "", String.valueOf(limit));
			} else {
				return SingleMessage.find(SingleMessage.class,
						"message_type = ?", new String[] {String.valueOf(mMessageType)}, "", "", String.valueOf(PAGE_COUNT));
			}

		} else {
			if (mMessageType == 3 ||
					mMessageType == 4) {
				return SingleMessage.find(SingleMessage.class, "message_type = ? and type_no = ?",
						String.valueOf(mMessageType), mTypeNo);
			}
			return SingleMessage.find(SingleMessage.class,
					"message_type = ?", String.valueOf(mMessageType));
		}
	}

	private void showOptions(final Share share, String title) {
		final String[] options = getResources().getStringArray(R.array.share_message_options);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_image_option, options) {
			@Override
			public String getItem(int position) {
				return options[position];
			}

			@Override
			public int getCount() {
				return options.length;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return super.getView(position, LayoutInflater.from(MessageListActivity.this).inflate(R.layout.item_image_option, null), parent);
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(title)
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Case values follow the order of R.array.share_message_options: accept,
						// refuse, report.
						switch (which) {
							case TYPE_ACCEPT:
								dialog.dismiss();
								// "1" accepts and "0" refuses; onPostExecute maps these to share
								// states "2" and "-1".
								new HandleShareMessageTask(share, "1").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								break;
							case TYPE_REFUSE:
								dialog.dismiss();
								new HandleShareMessageTask(share, "0").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								break;
							case TYPE_REPORT:
								dialog.dismiss();
								// Reporting first asks for confirmation, then sends REPORT_HOURS
								// as the state. That value also selects the report request in
								// HandleShareMessageTask.
								AlertUtil.showDialog(MessageListActivity.this, R.string.report_alert,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												new HandleShareMessageTask(share,REPORT_HOURS).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
											}
										});
								break;
							default:
								dialog.dismiss();
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Pull to refresh starts with no cursor, so the first page is fetched again and replaces the
	 * list.
	 */
	@Override
	public void onRefresh() {
		new GetMessageTask(null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Uses the oldest loaded message's time as the cursor for the next page. It is only reachable
	 * once a full page has turned load-more on, so the adapter is not empty here.
	 */
	@Override
	public void onLoadMore() {
		new GetMessageTask(mAdapter.getItem(mAdapter.getCount() - 1).getLastTime())
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Deletes one message on the server and removes it from the adapter only when the result is 1.
	 * Any other code is shown as an error.
	 */
	class DeleteMessageTask extends AsyncTask<Void, Integer, Integer> {

		String messageType;
		SingleMessage message;

		public DeleteMessageTask(String messageType, SingleMessage message) {
			this.messageType = messageType;
			this.message = message;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			UserAct userAct = new UserAct(MessageListActivity.this);
			User user = userAct.getUser();
			return userAct.deleteMessages(user.getUserAccount(), user.getPassword(), messageType,
					message.getMessageNo(), "", "2");
		}

		@Override
		protected void onPostExecute(Integer result) {
			mProgressBar.setVisibility(View.GONE);
			if (result != 1) {
				AlertUtil.showDialog(MessageListActivity.this, result);
			} else {
				mAdapter.removeMessage(message);
			}
		}
	}

	/**
	 * A null date fetches the newest page, using the current time as the cursor, and replaces the
	 * list. A non-null date fetches the page before it and appends to the list.
	 */
	class GetMessageTask extends AsyncTask<Void, Integer, List<SingleMessage>> {

		String date;

		public GetMessageTask(String date) {
			this.date = date;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected List<SingleMessage> doInBackground(Void... params) {
			UserAct userAct = new UserAct(MessageListActivity.this);
			User user = userAct.getUser();
			List<SingleMessage> messages;
			if (date == null) {
				// This server-side format uses dashes, unlike the slash format the adapter parses
				// from getLastTime().
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				messages = userAct.getMessages(user.getUserAccount(), user.getPassword(),
						String.valueOf(mMessageType), mTypeNo, format.format(new Date()), PAGE_COUNT);
			} else {
				messages = userAct.getMessages(user.getUserAccount(), user.getPassword(),
						String.valueOf(mMessageType), mTypeNo, date, PAGE_COUNT);
			}
			return messages;
		}

		@Override
		protected void onPostExecute(List<SingleMessage> singleMessages) {
			mProgressBar.setVisibility(View.GONE);
			mListView.stopRefresh();
			// Null means the fetch failed; 10000 is passed to AlertUtil as the error code for that
			// case.
			if (singleMessages != null) {
				if (mMessageType == 3 ||
						mMessageType == 4) {
					List<MessageCategory> messageCategories = MessageCategory.find(MessageCategory.class,
							"is_category = ? and message_type = ? and type_no = ?",
							"0", String.valueOf(mMessageType), mTypeNo);
					// Each sub-category's unread count is taken off every parent of the same type
					// before the sub-category is zeroed. This order matters: once the sub is
					// zeroed there is nothing left to subtract. For example, a parent at 5 and a
					// sub at 2 leaves the parent at 3.
					for (MessageCategory sub : messageCategories) {
						List<MessageCategory> categories = MessageCategory.find(MessageCategory.class,
								"is_category = ? and message_type = ?", "1", String.valueOf(mMessageType));
						for (MessageCategory parent : categories) {
							// The separate unread counter is only lowered for parents with app
							// push on; the all-unread total is always lowered.
							if (parent.isAppPush()) {
								parent.setUnreadMessage(String.valueOf(parent.getUnreadMessageCount() - sub.getUnreadMessageCount()));
							}
							parent.setAllUnreadMessage(String.valueOf(parent.getAllUnreadMessageCount() - sub.getUnreadMessageCount()));
							parent.save();
						}
						sub.setIsRead("1");
						sub.setUnreadMessage("0");
						sub.setAllUnreadMessage("0");
						sub.save();
					}
				} else {
					List<MessageCategory> messageCategories = MessageCategory.find(MessageCategory.class,
							"is_category = ? and message_type = ?", "1", String.valueOf(mMessageType));
					for (MessageCategory category : messageCategories) {
						category.setIsRead("1");
						category.setUnreadMessage("0");
						category.setAllUnreadMessage("0");
						category.save();
					}
				}
				// A full page means older messages may exist, so load-more is turned on. A short
				// page, including an empty one, turns it off.
				if (singleMessages.size() == PAGE_COUNT) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}

				if (date == null) {
					mAdapter.setMessages(singleMessages);
				} else {
					mAdapter.addMessages(singleMessages);
				}
				// Keeps the activity pointing at the adapter's current list, since setMessages
				// swaps in a new list object.
				mMessages = mAdapter.getMessages();
				if (mMessages.size() == 0) {
					mListView.setVisibility(View.GONE);
					findViewById(R.id.tv_no_message).setVisibility(View.VISIBLE);
				} else {
					mListView.setVisibility(View.VISIBLE);
					findViewById(R.id.tv_no_message).setVisibility(View.GONE);
				}
			} else {
				AlertUtil.showDialog(MessageListActivity.this, 10000);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mListView.stopRefresh();
		}
	}

	/**
	 * Sends the accept ("1"), refuse ("0") or report (REPORT_HOURS) answer for a share. The id
	 * sent depends on the share type: device for "0", room for "1", floor for "2", pattern for
	 * anything else.
	 */
	class HandleShareMessageTask extends AsyncTask<Void, Void, Integer> {

		Share share;
		String state;

		public HandleShareMessageTask(Share share, String state) {
			this.share = share;
			this.state = state;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			UserAct userAct = new UserAct(MessageListActivity.this);
			User user = userAct.getUser();
			String type = share.getShareType();
			String account = share.getMasterAccount();
			String no;
			if (type.equals("0")) {
				no = share.getDeviceNo();
			} else if (type.equals("1")) {
				no = share.getRoomNo();
			} else if (type.equals("2")) {
				no = share.getFloor();
			} else {
				no = share.getPatternNo();
				// Set before the request, so it is raised even if the request fails.
				SceneFragment.sLocalSceneCopied = true;
			}
			// Only a report sends the master account, using request "3227". Accept and refuse send
			// an empty account with "3226".
			if (state.equals(REPORT_HOURS)) {
				return new DeviceAct(MessageListActivity.this)
						.handleShareMessage(user.getUserAccount(), user.getPassword(), type, no, state, account, "3227");
			}
			return new DeviceAct(MessageListActivity.this)
					.handleShareMessage(user.getUserAccount(), user.getPassword(), type, no, state, "", "3226");
		}

		@Override
		protected void onPostExecute(Integer integer) {
			super.onPostExecute(integer);
			mProgressBar.setVisibility(View.GONE);
			// Success here is 200, unlike the 1 that DeleteMessageTask checks for.
			if (integer != 200) {
				AlertUtil.showDialog(MessageListActivity.this, integer);
			} else {
				if (state.equals("1")) {
					share.setShareState("2");
				} else if (state.equals("0")) {
					share.setShareState("-1");
				} else if (state.equals(REPORT_HOURS)) {
					share.setShareState("-1");
				}
				HomeFragment.sNeedUpdate = true;
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
