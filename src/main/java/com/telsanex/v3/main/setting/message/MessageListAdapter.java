package com.telsanex.v3.main.setting.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telsanex.core.model.SingleMessage;
import com.telsanex.v3.R;
import com.telsanex.v3.widget.HelveticaTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Backs the message list with its own copy of the list passed in. Share rows in type 2 are
 * coloured and labelled by share state.
 */
public class MessageListAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<SingleMessage> mMessages;

	private ProgressBar mProgressBar;

	private LayoutInflater mInflater;

	private int mColor;

	private int mType;

	/**
	 * Copying means later changes to the caller's list do not show up in the adapter.
	 */
	public MessageListAdapter(Context context, List<SingleMessage> messages, ProgressBar progressBar,
			int color, int type) {
		this.mContext = context;
		this.mMessages = new ArrayList<>();
		this.mMessages.addAll(messages);
		this.mProgressBar = progressBar;
		this.mInflater = LayoutInflater.from(context);
		this.mColor = color;
		this.mType = type;
	}

	/**
	 * Swaps in a new list object, so a reference taken earlier from getMessages() no longer tracks
	 * the adapter.
	 */
	public void setMessages(List<SingleMessage> messages) {
		mMessages = new ArrayList<>();
		mMessages.addAll(messages);
		notifyDataSetChanged();
	}

	public void addMessages(List<SingleMessage> messages) {
		mMessages.addAll(messages);
		notifyDataSetChanged();
	}

	public void removeMessage(SingleMessage message) {
		mMessages.remove(message);
		notifyDataSetChanged();
	}

	/**
	 * Returns the live internal list, not a copy.
	 */
	public List<SingleMessage> getMessages() {
		return this.mMessages;
	}

	@Override
	public int getCount() {
		return mMessages == null ? 0 : mMessages.size();
	}

	@Override
	public SingleMessage getItem(int position) {
		return mMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		boolean clickable = true;
		final SingleMessage message = mMessages.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_message_detail, null);
			holder.tvMessageContent = (HelveticaTextView) convertView.findViewById(R.id.tv_content);
			holder.tvMessageTime = (HelveticaTextView) convertView.findViewById(R.id.tv_date);
			holder.tvMessageStatus = (HelveticaTextView) convertView.findViewById(R.id.tv_status);
			holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.background_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getLastTime() must match this format. On a parse failure newDate stays null, and
		// format1.format(null) throws.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date newDate = null;
		try {
			newDate = format.parse(message.getLastTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");

		holder.tvMessageTime.setText(format1.format(newDate));
		holder.tvMessageContent.setText(message.getContetnt());

		// Both drawables are fetched fresh for each row before being tinted by setColor, because
		// one tint per row is required.
		Drawable drawablePressed = mContext.getResources().getDrawable(R.drawable.bg_message_pressed);
		Drawable drawableNormal = mContext.getResources().getDrawable(R.drawable.bg_message_normal).mutate();

		if (mType == 2) {
			// A missing share, a missing share number, or state "-1" all show as refused. State
			// "2" shows as accepted, and any other state invites a tap.
			if (message.getShare() != null && message.getShare().getShareNo() != null &&
					!message.getShare().getShareState().equals("-1")) {
				if (message.getShare().getShareState().equals("2")) {
					((GradientDrawable) drawableNormal).setColor(mContext.getResources().getColor(R.color.gray));
					holder.tvMessageStatus.setText(R.string.accepted);
					clickable = false;
				} else {
					((GradientDrawable) drawableNormal).setColor(mColor);
					holder.tvMessageStatus.setText(R.string.click_accept);
					convertView.setEnabled(true);
				}
			} else {
				((GradientDrawable) drawableNormal).setColor(mContext.getResources().getColor(R.color.gray));
				holder.tvMessageStatus.setText(R.string.refused);
				clickable = false;
			}
		} else {
			((GradientDrawable) drawableNormal).setColor(mColor);
			holder.tvMessageStatus.setText(R.string.empty);
		}
		// A non-clickable row keeps the pressed background with no state list, so it does not
		// react to touch.
		if (clickable) {
			StateListDrawable listDrawable = new StateListDrawable();
			listDrawable.addState(new int[]{android.R.attr.state_pressed}, drawablePressed);
			listDrawable.addState(new int[]{android.R.attr.state_selected}, drawablePressed);
			listDrawable.addState(new int[]{}, drawableNormal);
			holder.relativeLayout.setBackgroundDrawable(listDrawable);
		} else {
			holder.relativeLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_message_pressed));
		}
		return convertView;
	}

	public class ViewHolder {
		HelveticaTextView tvMessageContent;
		HelveticaTextView tvMessageTime;
		HelveticaTextView tvMessageStatus;
		RelativeLayout relativeLayout;
	}
}
