/*
 * Lists the user's coordinators in rows, loading them from the local database through CoordAct.
 * Each row shows the prefixed name, a product icon and logo fetched by the image loader, and a
 * restriction label. Connector images join consecutive entries that share a coordinator sequence.
 * A red dot shows when an upgrade flag is set or a per-coordinator preference says so. The list
 * can be swapped with setData or refilled in place with refreshData, and isGroup and getGroupType
 * rescan the whole list for every bound row.
 */
package com.telsanex.v3.main.coordinator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.CoordAct;
import com.telsanex.core.model.Coordinator;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class CoordinatorAdapter extends BaseAdapter {
	private List<Coordinator> mCoordinators;
	private LayoutInflater mInflater;
	private Context mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptionsLogo, mOptionsIcon;

	/**
	 * Loads the first list synchronously from the database, so a usable list exists before any
	 * setData call.
	 */
	public CoordinatorAdapter(Context context, ProgressBar progressBar) {
		super();
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		CoordAct coordAct = new CoordAct(mContext);
		mCoordinators = coordAct.getCoordsFromDB();
		mImageLoader = MyApplication.getImageLoader(context);
		mOptionsIcon = Utils.getImageOptions(1);
		mOptionsLogo = Utils.getImageOptions(2);
	}

	/**
	 * Keeps the given list object itself and redraws; a null list shows as zero rows through
	 * getCount.
	 */
	public void setData(List<Coordinator> coords) {
		this.mCoordinators = coords;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCoordinators == null ? 0 : mCoordinators.size();	
	}

	@Override
	public Object getItem(int position) {
		return mCoordinators.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Rows are recycled: only a fresh row is inflated and gets its child views cached in a
		// ViewHolder stored as the view's tag.
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.item_coordinator, null);
			
			viewHolder = new ViewHolder();
			
			viewHolder.nameTextView = (HelveticaTextView) convertView.findViewById(R.id.name);
			viewHolder.valueTextView = (HelveticaTextView) convertView.findViewById(R.id.value);
			viewHolder.restrictionTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_restriction);
			
			viewHolder.iconImageView = (ImageView) convertView.findViewById(R.id.left_image);
			viewHolder.logoImageView = (ImageView) convertView.findViewById(R.id.logo);
			viewHolder.topImageView = (ImageView) convertView.findViewById(R.id.top_image);
			viewHolder.bottomImageView = (ImageView) convertView.findViewById(R.id.bottom_image);
			viewHolder.redDotImageView = (ImageView) convertView.findViewById(R.id.img_red_dot);
			// The logo is made visible once, when the row is created, and never hidden afterwards.
			viewHolder.logoImageView.setVisibility(View.VISIBLE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Coordinator coord = mCoordinators.get(position);

		// The prefix is joined straight onto the name with no separator.
		viewHolder.nameTextView.setText(coord.getPrefix() + coord.getName());
		mImageLoader.displayImage("http://img.homecontrol.example/controller/ProductsmallImg/"
				+ coord.getProductImgNew(),
				viewHolder.iconImageView, mOptionsIcon);

		mImageLoader.displayImage("http://img.homecontrol.example/controller/ProductLogo/"
				+ coord.getProductLogoNew(), 
				viewHolder.logoImageView, mOptionsLogo);
		
		// Visibility is set in both branches because a recycled row may still carry the state of
		// another item.
		if (coord.isRestriction()) {
			viewHolder.restrictionTextView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.restrictionTextView.setVisibility(View.GONE);
		}
		
		// Connector images show the item's position inside a group sharing one coordinator sequence
		if (isGroup(coord.getCoordSequence())) {
			// Example: three entries share sequence "A"; the first gets type 0 and only the bottom
			// connector, the last gets type 2 and only the top one, and the middle gets both.
			if (getGroupType(coord) == 0) {
				viewHolder.bottomImageView.setVisibility(View.VISIBLE);
				viewHolder.topImageView.setVisibility(View.GONE);
			} else if(getGroupType(coord) == 2) {
				viewHolder.topImageView.setVisibility(View.VISIBLE);
				viewHolder.bottomImageView.setVisibility(View.GONE);
			} else {
				viewHolder.topImageView.setVisibility(View.VISIBLE);
				viewHolder.bottomImageView.setVisibility(View.VISIBLE);
			}
			
		} else {
			viewHolder.topImageView.setVisibility(View.GONE);
			viewHolder.bottomImageView.setVisibility(View.GONE);
		}
		// The upgrade flag is compared as the string "1", so any other value falls through to the
		// stored preference.
		if (coord.getHasUpgrade().equals("1")) {
			viewHolder.redDotImageView.setVisibility(View.VISIBLE);
		} else {
			// The preference key is the product number with the terminal sequence text replaced by
			// the coordinator sequence. For example, "X-T1" with terminal "T1" and coordinator
			// "C1" gives "X-C1". CoordinatorDeviceFragment builds the same key and stores false,
			// which clears the dot.
			String key = coord.getProductNo().replace(coord.getTerminalSequence(), coord.getCoordSequence());
			boolean isShow = SharedPreferenceUtils.getCoordinatorState(mContext, key);
			if (isShow) {
				viewHolder.redDotImageView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.redDotImageView.setVisibility(View.GONE);
			}
		}
		
		
		return convertView;
	}

	/**
	 * Caches one row's child views so rebinding skips the findViewById lookups.
	 */
	public class ViewHolder {
		ImageView iconImageView;
		ImageView logoImageView;
		HelveticaTextView nameTextView;
		HelveticaTextView valueTextView;
		HelveticaTextView restrictionTextView;
		ImageView topImageView;
		ImageView bottomImageView;
		ImageView redDotImageView;
	}
	
	/**
	 * Counts the entries with an equal sequence and reports a group only for two or more, scanning
	 * the whole list on each call.
	 */
	public boolean isGroup(String coordSeq) {
		int count = 0;
		for (Coordinator coord : mCoordinators) {
			if (coord.getCoordSequence().equals(coordSeq)) {
				count++;
			}
		}
		return count > 1;
	}
	
	/**
	 * Collects the group's members in list order and returns 0 for the first, 2 for the last and 1
	 * otherwise. The position comes from indexOf, so it relies on Coordinator.equals. getView
	 * calls this only after isGroup, so a group always has at least two members.
	 */
	public int getGroupType(Coordinator coord) {
		List<Coordinator> coords = new ArrayList<Coordinator>();
		for (Coordinator coordinator : mCoordinators) {
			if (coordinator.getCoordSequence().equals(coord.getCoordSequence())) {
				coords.add(coordinator);
			}
		}
		
		if (coords.indexOf(coord) == 0) {
			return 0;
		} else if (coords.indexOf(coord) == (coords.size() - 1)) {
			return 2;
		} else {
			return 1;
		}
	}
	
	/**
	 * Returns the live list the adapter draws from.
	 */
	public List<Coordinator> getData() {
		return mCoordinators;
	}

	/**
	 * Clears and refills the current list object in place, so a list handed in through setData is
	 * changed as well.
	 */
	public void refreshData() {
		mCoordinators.clear();
		mCoordinators.addAll(new CoordAct(mContext).getCoordsFromDB());
		this.notifyDataSetChanged();
	}
}
