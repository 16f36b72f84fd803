/*
 * An Android list adapter that shows linkage triggers as rows. Each row has a name, an on/off
 * switch (or a drag grip while sorting) and icon clusters for the linkage's conditions and
 * executes. Entries with a null or empty linkage number render as a separator row; clicking it
 * toggles showVisibleDevices, and while collapsed getCount drops the last invisibleCount entries.
 * Switch clicks and the delete and copy dialogs start AsyncTasks that call LinkageAct on a worker
 * thread with the stored user's account and password. When Utils.isExpiredPassword and the user's
 * lock setting are both true, the task goes to a password dialog instead of running directly. The
 * tasks show mProgressBar before the request and hide it afterwards, then update mLinkages and
 * either redraw or ask the owner to reload through RefreshListInterface.
 */
package com.telsanex.v3.main.linkagetrigger;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.GripView;
import com.nhaarman.listviewanimations.util.Swappable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.LinkageAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.LinkageCondition;
import com.telsanex.core.model.LinkageExecute;
import com.telsanex.core.model.LinkageTrigger;
import com.telsanex.core.model.User;
import com.telsanex.core.result.LinkageResult;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.main.home.ScrollListViewInterface;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.CircleLayout;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.observalview.ObservableListView;

import java.util.List;

/**
 * Implements Swappable so the drag-and-drop list can reorder rows through swapItems, and
 * OnTouchListener with a handler that never consumes events.
 */
public class LinkageTriggerAdapter extends BaseAdapter implements
        View.OnTouchListener, Swappable {

	private static final String TAG = "LinkageTriggerAdapter";

	private Context mContext;
	private LayoutInflater mInflater;
	public ImageLoader imageLoader;
	private ProgressBar mProgressBar;
	protected boolean showLastRight;
	/**
	 * Time in milliseconds when a delete or copy dialog was last allowed; it drives the one-second
	 * guard in showDeleteDialog and showCopyDialog. Zero means no dialog has been shown yet.
	 */
	private long mLastTime;
	private List<LinkageTrigger> mLinkages;
	/**
	 * Captured from the parent in getView. The switch listener reads its first visible position.
	 */
	private ObservableListView ObservablelistView;
	private boolean mHorizontalScrolling;
	private boolean mVerticalScrolling;
	public boolean isSorting;
	private AlertDialog mDialog;
	/**
	 * Number of hidden linkages. getCount subtracts it while the list is collapsed, and
	 * setSeparatorText shows it.
	 */
	public int invisibleCount;
	/**
	 * True while the separator is expanded and every entry, hidden ones included, is counted. The
	 * separator row's click listener toggles it.
	 */
	public boolean showVisibleDevices;

    /**
     * Passed to addLinkageFromServer as its decimal string when a copy is created, together with
     * linkageValue.
     */
    protected int linkageType = 0;
    protected String linkageValue = "";


    public ScrollListViewInterface scrollListViewInterface;

    public RefreshListInterface refreshListInterface;

	public LinkageTriggerAdapter(Context context,List<LinkageTrigger> linkages, ProgressBar progressBar, ScrollListViewInterface scrollListViewInterface, RefreshListInterface listeners, int linkageType, String linkageValue) {
		mLinkages = linkages;
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.mProgressBar = progressBar;
		imageLoader = MyApplication.getImageLoader(context);
		this.scrollListViewInterface = scrollListViewInterface;
        this.refreshListInterface = listeners;
		mHorizontalScrolling = false;
		mVerticalScrolling = false;
		invisibleCount = 0;
        this.linkageType = linkageType;
        this.linkageValue = linkageValue;
		// Counts every hidden entry in the list as given. setData, by contrast, skips entries
		// without a linkage number.
		for (LinkageTrigger linkage : mLinkages) {
			if (linkage.isHidden()) {
				invisibleCount++;
			}
		}
	}

	/** 设置是否是编辑模式 */
	public void setIsSorting(boolean sorting){
		// The redraw makes every visible row switch between the on/off switch and the drag grip.
		this.isSorting = sorting;
		notifyDataSetChanged();
	}
	/** 获取隐藏联动的数量 */
	public int getInvisibleCount() {
		return invisibleCount;
	}


	/** 检查listView是否正在滑动*/
	public boolean isScrolling() {
		// True if either flag is set. Only the vertical flag has a setter here; both flags are
		// reset by setData.
		return mHorizontalScrolling || mVerticalScrolling;
	}

	public void setVerticalScrolling(boolean scrolling) {
		mVerticalScrolling = scrolling;
	}

	/** 根据传入的数据重新加载列表 */
	public void setData(List<LinkageTrigger> linkageTriggers) {
		mLinkages = linkageTriggers;
		mHorizontalScrolling = false;
		mVerticalScrolling = false;
		invisibleCount=0;
		// Only real linkage rows are counted, so a separator entry (null, or with a null or empty
		// linkage number) never adds to the hidden count even if its hidden flag is set.
		for (LinkageTrigger linkage : mLinkages) {
			if(linkage != null && linkage.getLinkageNo() != null && !linkage.getLinkageNo().isEmpty()){
				if (linkage.isHidden()) {
					invisibleCount++;
				}
			}
		}

		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is a linkage row and type 1 is a separator row. The test must match the one in
		// setData so that counting and rendering agree on which entries are separators.
		return (mLinkages.get(position) != null && mLinkages.get(position).getLinkageNo() != null && !mLinkages.get(position).getLinkageNo().isEmpty())? 0: 1;
	}

	@Override
	public int getViewTypeCount() {
		// ITEM + SEPARATOR
		return 2;
	}

	@Override
	public boolean hasStableIds() {
		// Ids come from each item's hashCode in getItemId, so they follow the object rather than
		// its position, which drag-and-drop reordering relies on.
		return true;
	}

	@Override
	public int getCount() {
		if (mLinkages == null) {
			return 0;
		}
		// Example: 10 entries with 3 hidden gives 7 rows while collapsed and 10 once
		// showVisibleDevices is true. When collapsed, the rows dropped are always the last entries
		// of mLinkages, whatever they are.
		if (invisibleCount == 0 || showVisibleDevices) {
			return mLinkages.size();
		} else {
			return mLinkages.size() - invisibleCount;
		}
	}

	public void setSeparatorText(TextView textView) {
		// The expanded state shows the collapse text and the collapsed state shows the expand
		// text. Each format string receives invisibleCount as a string, for example "3".
		if (showVisibleDevices) {
			textView.setText(String.format(mContext.getResources().getString(
                    R.string.collapse), String.valueOf(invisibleCount)));
		} else {
			textView.setText(String.format(mContext.getResources().getString(
                    R.string.expand), String.valueOf(invisibleCount)));
		}
	}

	@Override
	public LinkageTrigger getItem(int i) {
		// An out-of-range index, such as -1 or size(), silently falls back to the first entry. On
		// an empty list, get(0) throws IndexOutOfBoundsException.
		int index = 0;
		if (i >= 0 && i < mLinkages.size()) {
			index = i;
		}
		return mLinkages.get(index);
	}

	@Override
	public long getItemId(int i) {
		// A null entry, such as a separator placeholder, gets id 0.
		return getItem(i) == null ? 0 : getItem(i).hashCode();
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {

		// The parent is assumed to be an ObservableListView; any other ListView makes this cast
		// throw ClassCastException.
		ObservablelistView = (ObservableListView)viewGroup;
		ViewHolder holder;

		// Views are inflated only when none is recycled. Because getViewTypeCount is 2, a recycled
		// view always has the layout matching this position's type.
		if (view == null) {
			if (getItemViewType(position) == 0) {
				holder = new ViewHolder();

				view = mInflater.inflate(R.layout.item_linkage_trigger, null);
				holder.nameTextView = (HelveticaTextView) view.findViewById(R.id.linkage_name);
				holder.itemLayout = (LinearLayout)view.findViewById(R.id.item_linearlayout);
				// ViewHolder caches the child lookups so that recycled rows skip findViewById.
				holder.itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				holder.conditionImages = (CircleLayout)view.findViewById(R.id.linkage_condition_images);
				holder.executeImages = (CircleLayout)view.findViewById(R.id.linkage_execute_images);
				holder.onOffSwitch = (Switch)view.findViewById(R.id.switch_view);
				ColorUtils.setSwitchDrawable(mContext, holder.onOffSwitch);
				holder.sortingThumb = (GripView) view.findViewById(R.id.list_row_draganddrop_touchview);
				view.setTag(holder);
			} else {
				view = mInflater.inflate(R.layout.item_device_title, null);
				view.findViewById(R.id.separator_text).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggling showVisibleDevices changes getCount, so the redraw adds or
						// removes the hidden rows and flips the separator text.
						showVisibleDevices = !showVisibleDevices;
						notifyDataSetChanged();
					}
				});
			}
		}

		if (getItemViewType(position) == 0) {
			holder = (ViewHolder) view.getTag();
			// The row's view id becomes its index in mLinkages; showDeleteDialog and
			// showCopyDialog read it back with layout.getId() to find the linkage.
			view.setId(position);

			holder.nameTextView.setText(mLinkages.get(position).getLinkageName());
			if(isSorting){
				holder.onOffSwitch.setVisibility(View.GONE);
				holder.sortingThumb.setVisibility(View.VISIBLE);
			} else {
				holder.onOffSwitch.setVisibility(View.VISIBLE);
				// The switch state is redrawn from the model on every bind. Only the exact string
				// "1" counts as on.
				holder.onOffSwitch.setChecked(getItem(position).getIsUse().equals("1") ? true : false);
				holder.sortingThumb.setVisibility(View.GONE);
			}

			// A recycled row still holds the previous linkage's icons, so they are cleared before
			// new ones are added.
			holder.conditionImages.removeAllViews();
			holder.executeImages.removeAllViews();

			List<LinkageCondition> lcs = getItem(position).getLinkageConditions();
			// Counts 1 to 3 inflate the layout with that many image slots. Four or more use
			// image_4 and show only the first four; for example, 6 conditions display items 0 to
			// 3.
			if (lcs != null && lcs.size() > 0){
				int count = lcs.size();
				if(count == 1){

					View view1 = mInflater.inflate(R.layout.image_1, null);
					holder.conditionImages.addView(view1);

					ImageView imageView1 =	(ImageView)view1.findViewById(R.id.img_1);
					// Conditions pass null for identifyIcon and value, so only the execute icons
					// can use the "M" and "P" branches of setIcon with real values.
					setIcon(imageView1, lcs.get(0).getViewType(),lcs.get(0).getIsCustomImage(),lcs.get(0).getImage(),lcs.get(0).getConditionType(), null, null);
				} else if (count == 2){

					View view2 = mInflater.inflate(R.layout.image_2, null);
					holder.conditionImages.addView(view2);

					ImageView imageView1 =	(ImageView)view2.findViewById(R.id.img_1);
					setIcon(imageView1, lcs.get(0).getViewType(),lcs.get(0).getIsCustomImage(),lcs.get(0).getImage(),lcs.get(0).getConditionType(), null, null);

					ImageView imageView2 =	(ImageView)view2.findViewById(R.id.img_2);
					setIcon(imageView2, lcs.get(1).getViewType(),lcs.get(1).getIsCustomImage(),lcs.get(1).getImage(),lcs.get(1).getConditionType(), null, null);
				} else if (count == 3){

					View view3 = mInflater.inflate(R.layout.image_3, null);
					holder.conditionImages.addView(view3);

					ImageView imageView1 =	(ImageView)view3.findViewById(R.id.img_1);
					setIcon(imageView1, lcs.get(0).getViewType(),lcs.get(0).getIsCustomImage(),lcs.get(0).getImage(),lcs.get(0).getConditionType(), null, null);

					ImageView imageView2 =	(ImageView)view3.findViewById(R.id.img_2);
					setIcon(imageView2, lcs.get(1).getViewType(),lcs.get(1).getIsCustomImage(),lcs.get(1).getImage(),lcs.get(1).getConditionType(), null, null);

					ImageView imageView3 =	(ImageView)view3.findViewById(R.id.img_3);
					setIcon(imageView3, lcs.get(2).getViewType(),lcs.get(2).getIsCustomImage(),lcs.get(2).getImage(),lcs.get(2).getConditionType(), null, null);
				}  else {
					View view4 = mInflater.inflate(R.layout.image_4, null);
					holder.conditionImages.addView(view4);

					ImageView imageView1 =	(ImageView)view4.findViewById(R.id.img_1);
					setIcon(imageView1, lcs.get(0).getViewType(),lcs.get(0).getIsCustomImage(),lcs.get(0).getImage(),lcs.get(0).getConditionType(), null, null);

					ImageView imageView2 =	(ImageView)view4.findViewById(R.id.img_2);
					setIcon(imageView2, lcs.get(1).getViewType(),lcs.get(1).getIsCustomImage(),lcs.get(1).getImage(),lcs.get(1).getConditionType(), null, null);

					ImageView imageView3 =	(ImageView)view4.findViewById(R.id.img_3);
					setIcon(imageView3, lcs.get(2).getViewType(),lcs.get(2).getIsCustomImage(),lcs.get(2).getImage(),lcs.get(2).getConditionType(), null, null);

					ImageView imageView4 =	(ImageView)view4.findViewById(R.id.img_4);
					setIcon(imageView4, lcs.get(3).getViewType(),lcs.get(3).getIsCustomImage(),lcs.get(3).getImage(),lcs.get(3).getConditionType(), null,  null);
				}
			}

			List<LinkageExecute> les = getItem(position).getLinkageExecutes();
			if (les != null && les.size() > 0){
				int count = les.size();
				if(count == 1){

					View view1 = mInflater.inflate(R.layout.image_1, null);
					holder.executeImages.addView(view1);
					ImageView imageView1 =	(ImageView)view1.findViewById(R.id.img_1);
					// Execute icons also pass identifyIcon and value, which setIcon uses for scene
					// ("P") and message ("M") types.
					setIcon(imageView1, les.get(0).getViewType(),les.get(0).getIsCustomImage(),les.get(0).getImage(),les.get(0).getType(), les.get(0).getIdentifyIcon(), les.get(0).getValue());
				} else if (count == 2){

					View view2 = mInflater.inflate(R.layout.image_2, null);
					holder.executeImages.addView(view2);
					ImageView imageView1 =	(ImageView)view2.findViewById(R.id.img_1);
					setIcon(imageView1, les.get(0).getViewType(),les.get(0).getIsCustomImage(),les.get(0).getImage(),les.get(0).getType(), les.get(0).getIdentifyIcon(), les.get(0).getValue());

					ImageView imageView2 =	(ImageView)view2.findViewById(R.id.img_2);
					setIcon(imageView2, les.get(1).getViewType(),les.get(1).getIsCustomImage(),les.get(1).getImage(),les.get(1).getType(), les.get(1).getIdentifyIcon(), les.get(1).getValue());
				} else if (count == 3){
					View view3 = mInflater.inflate(R.layout.image_3, null);
					holder.executeImages.addView(view3);

					ImageView imageView1 =	(ImageView)view3.findViewById(R.id.img_1);
					setIcon(imageView1, les.get(0).getViewType(),les.get(0).getIsCustomImage(),les.get(0).getImage(),les.get(0).getType(), les.get(0).getIdentifyIcon(), les.get(0).getValue());

					ImageView imageView2 =	(ImageView)view3.findViewById(R.id.img_2);
					setIcon(imageView2, les.get(1).getViewType(),les.get(1).getIsCustomImage(),les.get(1).getImage(),les.get(1).getType(), les.get(1).getIdentifyIcon(), les.get(1).getValue());

					ImageView imageView3 =	(ImageView)view3.findViewById(R.id.img_3);
					setIcon(imageView3, les.get(2).getViewType(),les.get(2).getIsCustomImage(),les.get(2).getImage(),les.get(2).getType(), les.get(2).getIdentifyIcon(), les.get(2).getValue());
				} else {
					View view4 = mInflater.inflate(R.layout.image_4, null);
					holder.executeImages.addView(view4);
					ImageView imageView1 =	(ImageView)view4.findViewById(R.id.img_1);
					setIcon(imageView1, les.get(0).getViewType(),les.get(0).getIsCustomImage(),les.get(0).getImage(),les.get(0).getType(), les.get(0).getIdentifyIcon(), les.get(0).getValue());

					ImageView imageView2 =	(ImageView)view4.findViewById(R.id.img_2);
					setIcon(imageView2, les.get(1).getViewType(),les.get(1).getIsCustomImage(),les.get(1).getImage(),les.get(1).getType(), les.get(1).getIdentifyIcon(), les.get(1).getValue());

					ImageView imageView3 =	(ImageView)view4.findViewById(R.id.img_3);
					setIcon(imageView3, les.get(2).getViewType(),les.get(2).getIsCustomImage(),les.get(2).getImage(),les.get(2).getType(), les.get(2).getIdentifyIcon(), les.get(2).getValue());

					ImageView imageView4 =	(ImageView)view4.findViewById(R.id.img_4);
					setIcon(imageView4, les.get(3).getViewType(),les.get(3).getIsCustomImage(),les.get(3).getImage(),les.get(3).getType(), les.get(3).getIdentifyIcon(), les.get(3).getValue());
				}
			}

			final ViewHolder myHolder = holder;
			holder.onOffSwitch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					// The click has already flipped the switch. For a row before the first visible
					// position (position 0 excluded), the flip is undone and no request is sent.
					if (position > 0 && position < ObservablelistView.getFirstVisiblePosition()) {
						if (myHolder.onOffSwitch.isChecked()) {
							myHolder.onOffSwitch.setChecked(false);
						} else {
							myHolder.onOffSwitch.setChecked(true);
						}
					} else {
						if (Utils.isExpiredPassword(mContext) && (new UserAct(mContext)).getUser().isLockSetting()) {
							// The task is built now, so it captures the switch's already-toggled
							// state as the requested value. Cancelling the password dialog
							// redraws, which resets the switch from the model's unchanged isUse.
							AlertDialog dialog = DialogUtils.showPasswordDialog(mContext, 1,
									new UpdateLinkageStateTask(getItem(position), myHolder.onOffSwitch),null, null, null);
							dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									notifyDataSetChanged();
								}
							});
						} else {
							// The thread pool executor lets this request run alongside other
							// AsyncTasks instead of waiting in the serial queue.
							new UpdateLinkageStateTask(getItem(position), myHolder.onOffSwitch).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}	
					}
				}
			});
		} else {
			HelveticaTextView separatorText = (HelveticaTextView) view.findViewById(R.id.separator_text);
			setSeparatorText(separatorText);
		}
		return view;
	}

	public void setTextSize(HelveticaTextView tv){
		// Text longer than two characters gets 12 and anything shorter gets 16.
		// TextView.setTextSize(float) interprets the value in sp.
		String text = tv.getText().toString();
		if (text.length() > 2){
			tv.setTextSize(12);
		} else {
			tv.setTextSize(16);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed, so the list and row views still handle it.
		return false;
	}

	public class ViewHolder {
		HelveticaTextView nameTextView;
		LinearLayout itemLayout;
		CircleLayout conditionImages;
		CircleLayout executeImages;
		Switch onOffSwitch;
		GripView sortingThumb;
	}
	/**
	 * Chooses a drawable and background colour from type, then loads either a custom image or that
	 * drawable into iv. type must be non-null, since equals is called on it. Unmatched types, and
	 * "R" or "F" with a null viewType, keep the default icon.
	 */
	private void setIcon(ImageView iv, String viewType, String isCustomImage, String image, String type, String identifyIcon, String value){
		int imageId = R.drawable.icon_sb_mr ;
		if (type.equals("R") || type.equals("F")) {
			if(viewType != null){
				imageId = Utils.getDeviceImage(viewType);
				// The background is cast to GradientDrawable, so the image slot layouts must use a
				// shape drawable as the background, otherwise this throws ClassCastException.
				GradientDrawable myGrad = (GradientDrawable)iv.getBackground();
				myGrad.setColor(Utils.getDeviceColor(mContext, Utils.getClass(viewType)));
			}
		} else if (type.equals("T")) {
			imageId = R.drawable.icon_ld_time;
			GradientDrawable myGrad = (GradientDrawable)iv.getBackground();
			myGrad.setColor(Utils.getDeviceColor(mContext, "05"));
		} else if (type.equals("M")) {
			GradientDrawable myGrad = (GradientDrawable)iv.getBackground();
			myGrad.setColor(ColorUtils.getColor(mContext, 0));
			// Only values "1", "2" and "4" pick a specific icon; any other value keeps the
			// default. Passing a null value throws NullPointerException here.
			if(value.equals("1")){
				imageId = R.drawable.icon_ldsz_yy;
			} else if(value.equals("2")){
				imageId = R.drawable.icon_ldsz_e_mail;
			}else if(value.equals("4")){
				imageId = R.drawable.icon_ldsz_dx;
			}
		}else if(type.equals("P")) {
			if(identifyIcon != null){
				GradientDrawable myGrad = (GradientDrawable)iv.getBackground();
				myGrad.setColor(Utils.getSceneColor(mContext, identifyIcon));
				imageId = Utils.getSceneImage(identifyIcon);
			}
		}
		DisplayImageOptions options = Utils.getImageOptions(imageId, 5);

		if(isCustomImage.equals("1") && !image.isEmpty()){
			imageLoader.displayImage(ImageUtils.getImageUrl(image),iv,options);
		} else {
			imageLoader.displayImage("drawable://" + imageId, iv, options);
		}
	}

	public void showDeleteDialog(final View layout) {
		showLastRight = false;
		// Guards against double taps. Example: with mLastTime at 5000, a call at 5600 is ignored
		// and a call at 6100 proceeds and stores 6100.
		if (mLastTime == 0 || System.currentTimeMillis() - mLastTime > 1000) {
			mLastTime = System.currentTimeMillis();

			// Only one adapter dialog is kept at a time; an open one is dismissed before the new
			// one replaces mDialog.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog = new AlertDialog.Builder(mContext)
					.setTitle(R.string.delete).setMessage(R.string.delete_message)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();

									if (Utils.isExpiredPassword(mContext) && (new UserAct(mContext)).getUser().isLockSetting()) {
										// On this path the delete task is handed to the password
										// dialog rather than executed here.
										DialogUtils.showPasswordDialog(mContext, 1,
												new DeleteLinkageTask(mLinkages.get(layout.getId())),null,null, null);
									} else {
										new DeleteLinkageTask(mLinkages.get(layout.getId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									}

								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
								}
							}).show();
		}
	}
	public void showCopyDialog(final View layout) {
		showLastRight = false;
		if (mLastTime == 0 || System.currentTimeMillis() - mLastTime > 1000) {
			mLastTime = System.currentTimeMillis();

			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog = new AlertDialog.Builder(mContext)
					.setTitle(R.string.alert).setMessage(R.string.whether_create_copy)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();

									// Same password gate as delete. The AddLinkageTask constructor
									// already renames the linkage when it is built, before the
									// dialog even appears.
									if (Utils.isExpiredPassword(mContext) && (new UserAct(mContext)).getUser().isLockSetting()) {
										DialogUtils.showPasswordDialog(mContext, 1,
												new AddLinkageTask(mLinkages.get(layout.getId()), true),null, null, null);
									} else {
										new AddLinkageTask(mLinkages.get(layout.getId()), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									}
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
								}
							}).show();
		}
	}

	public void updateLinkageTrigger(LinkageTrigger linkageTrigger) {
		// Matches by linkage number and replaces each matching entry. indexOf finds the first
		// element equal to the matched one. Entries in the list must have a non-null linkage
		// number or equals throws.
		for (LinkageTrigger linkage : mLinkages) {
			if(linkage != null && linkageTrigger !=null){
				if (linkage.getLinkageNo().equals(
						linkageTrigger.getLinkageNo())) {
					mLinkages.set(mLinkages.indexOf(linkage), linkageTrigger);

				}
			}

		}
		notifyDataSetChanged();
	}

	@Override
	public void swapItems(int positionOne, int positionTwo) {
		// Only positionTwo is bounds-checked. positionOne is written first with the item from
		// positionTwo, and the old item returned by set is then written to positionTwo.
		if(positionTwo < mLinkages.size()) {
			LinkageTrigger firstItem = mLinkages.set(positionOne, getItem(positionTwo));
			notifyDataSetChanged();
			mLinkages.set(positionTwo, firstItem);
		}
	}

	class UpdateLinkageStateTask extends AsyncTask<Void, Integer, Integer> {
		LinkageTrigger mLinkage;
		Switch mUseSwitch;
		String isuse;

		/**
		 * The new state is read from the switch at construction, right after the click flipped it:
		 * checked gives "1" and unchecked gives "0".
		 */
		public UpdateLinkageStateTask(LinkageTrigger linkage, Switch useSwitch) {
			mLinkage = linkage;
			mUseSwitch = useSwitch;
			isuse = mUseSwitch.isChecked() ? "1" : "0";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {
			UserAct userAct = new UserAct(mContext);
			User user = userAct.getUser();

			LinkageAct linkageAct = new LinkageAct(mContext);
			// Runs on the worker thread. The result code is an Integer, where 1 means success.
			return linkageAct.setSingleLinkageOnOff(user.getUserAccount(),
                    user.getPassword(),  mLinkage.getLinkageNo(), isuse);
		}

		@Override
		protected void onPostExecute(Integer integer) {
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.GONE);
			}
			// Only success writes isuse into the model and the switch. Other codes go to
			// AlertUtil, and a null result is reported as code 204.
			if (integer != null && integer == 1) {
				mLinkage.setIsUse(isuse);
				mUseSwitch.setChecked(isuse.equals("1") ? true : false);
			} else if (integer != null){
				AlertUtil.showDialog(mContext, integer);
			} else {
			    AlertUtil.showDialog(mContext, 204);
            }
		}
	}

	class DeleteLinkageTask extends AsyncTask<Void, Integer, Integer> {
		LinkageTrigger mLinkage;

		public DeleteLinkageTask(LinkageTrigger linkage) {
			mLinkage = linkage;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {
			UserAct userAct = new UserAct(mContext);
			User user = userAct.getUser();

			LinkageAct linkageAct = new LinkageAct(mContext);
			// Deletes by linkage number using the stored user's account and password.
			return linkageAct.deleteLinkage(user.getUserAccount(),
                    user.getPassword(), mLinkage.getLinkageNo());
		}

		@Override
		protected void onPostExecute(Integer integer) {
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.GONE);
			}
			if (integer != null && integer == 1) {
				// On success the same object is removed locally, and the owner reloads through
				// refreshListInterface rather than this adapter redrawing itself.
				mLinkages.remove(mLinkage);
				refreshListInterface.refreshListView();
			} else if (integer != null) {
				AlertUtil.showDialog(mContext, integer);
			} else {
			    AlertUtil.showDialog(mContext, 204);
            }
		}
	}
	class AddLinkageTask extends AsyncTask<Void, LinkageResult, LinkageResult> {
		LinkageTrigger linkage;
		String name;
		boolean isCopy;

		/**
		 * For a copy, the source linkage's name gets the copy suffix appended here. onPostExecute
		 * restores the saved name after the request.
		 */
		public AddLinkageTask(LinkageTrigger _linkage, boolean _isCopy){
			linkage = _linkage;
			isCopy = _isCopy;

			if(isCopy) {
				name = linkage.getLinkageName();
				linkage.setLinkageName(name + mContext.getString(R.string.copy));
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected LinkageResult doInBackground(Void... params) {
			UserAct userAct = new UserAct(mContext);
			User user = userAct.getUser();

			LinkageAct linkageAct = new LinkageAct(mContext);
			// The linkage is sent with the copy suffix in its name, together with linkageType as a
			// string and linkageValue.
			return linkageAct.addLinkageFromServer(user.getUserAccount(),
                    user.getPassword(), linkage, String.valueOf(linkageType), linkageValue);

		}

		@Override
		protected void onPostExecute(LinkageResult result) {
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.GONE);
			}

			if(isCopy) {
				// Restores the original name on every outcome, before the result is checked.
				linkage.setLinkageName(name);
			}
			if (result != null &&result.getCode() == 1) {
                // New linkages from the server are inserted at the top of the list, keeping their
                // order.
                mLinkages.addAll(0, result.getLinkages());
                notifyDataSetChanged();

            } else if (result != null){
			    AlertUtil.showDialog(mContext, result.getCode());
			} else {
			    AlertUtil.showDialog(mContext, 204);
            }
		}
	}
	public class HideLinkageTask extends AsyncTask<Void, Void,Integer> {

		LinkageTrigger linkageTrigger;

		public HideLinkageTask(LinkageTrigger linkageTrigger) {
			this.linkageTrigger = linkageTrigger;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {
			UserAct userAct = new UserAct(mContext);
			User user = userAct.getUser();
			// The hidden flag on the model is flipped before the request ("1" becomes "0" and
			// back), so the server receives the new state.
			linkageTrigger.setIsHidden(linkageTrigger.isHidden()? "0":"1");

			LinkageAct linkageAct = new LinkageAct(mContext);
			return linkageAct.hideLinkage(user.getUserAccount(),
                    user.getPassword(), linkageTrigger.getLinkageNo(), linkageTrigger.isHidden());
		}

		@Override
		protected void onPostExecute(Integer integer) {
			super.onPostExecute(integer);
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.GONE);
			}
			// Success asks the owner to reload the list; any other code is shown through
			// AlertUtil. The result is unboxed with no null check.
			if (integer == 1) {
				refreshListInterface.refreshListView();
			} else {
				AlertUtil.showDialog(mContext, integer);
			}
		}

	}
	/**
	 * Implemented by the list's owner. The delete and hide tasks call refreshListView after a
	 * successful request.
	 */
	public interface RefreshListInterface{
		void refreshListView();
	}
}
