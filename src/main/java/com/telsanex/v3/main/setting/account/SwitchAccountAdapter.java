/*
 * Binds previously used accounts into rows of an account-switching list, one UserHistory per row.
 * Each row shows the family name, the account and the family image, and the image is loaded
 * asynchronously through the shared ImageLoader. A check mark appears only on the row whose
 * account matches the user currently stored by UserAct. Rows are recycled through a ViewHolder
 * kept in the view's tag.
 */
package com.telsanex.v3.main.setting.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.UserHistory;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class SwitchAccountAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<UserHistory> mHistoryUsers = new ArrayList<UserHistory>();
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	/**
	 * Keeps the caller's list reference as the backing data, so changes made to that list show up
	 * once the adapter is notified.
	 */
	public SwitchAccountAdapter(Context context,List<UserHistory> historyUsers){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mImageLoader = MyApplication.getImageLoader(context);
		mOptions = Utils.getImageOptions(7);
		mHistoryUsers = historyUsers;
	}

	@Override
	public int getCount() {
		return mHistoryUsers.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position rather than the UserHistory, so callers that need the record must
		// index the list themselves.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a freshly inflated row looks up its child views and tints its check mark; a
		// recycled row reuses the holder stored in its tag.
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.item_switch_account_container, null);
			viewHolder = new ViewHolder();
			viewHolder.profile=(ImageView)convertView.findViewById(R.id.image);
			viewHolder.name=(HelveticaTextView)convertView.findViewById(R.id.name);
			viewHolder.account=(HelveticaTextView)convertView.findViewById(R.id.account);
			viewHolder.checkedTextView=
					(CheckedTextView) convertView.findViewById(R.id.account_check_box);
			ColorUtils.setCheckMarkDrawable(mContext, viewHolder.checkedTextView);
			convertView.setTag(viewHolder);
		} 
		else{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		UserHistory item = mHistoryUsers.get(position);

		viewHolder.name.setText(item.getFamilyName());
		viewHolder.account.setText(item.getUserAccount());
		// The placeholder is set before the asynchronous load so a recycled row does not show the
		// previous user's picture until the new one arrives.
		viewHolder.profile.setImageResource(R.drawable.pic_home);

		mImageLoader.displayImage(
				ImageUtils.getImageUrl(item.getFamilyImage()),
				viewHolder.profile,
				mOptions);
		ColorUtils.setDrawableColor(mContext,viewHolder.profile.getBackground(),true);

		// A row is marked when a user is logged in and the row's account string equals that user's
		// account; with no logged-in user every mark is hidden. GONE is set explicitly because a
		// recycled row may still be VISIBLE.
		if(new UserAct(mContext).getUser()!=null
				&&(item.getUserAccount().equals(new UserAct(mContext).getUser().getUserAccount()))){
			viewHolder.checkedTextView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.checkedTextView.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder{
		ImageView profile;
		HelveticaTextView name;
		HelveticaTextView account;
		CheckedTextView checkedTextView;
	}
}
