/*
 * Shows accounts in a RecyclerView as one header row at position 0 followed by one swipeable row
 * per account, so adapter position p maps to accountList index p - 1. Each account row shows an
 * avatar loaded by Glide and cropped to a circle, the name and the phone. It also shows a marker
 * on the account whose phone equals the value given to setSelected, and top and bottom divider
 * lines chosen by position. Tapping the row or its delete image closes open swipe rows and passes
 * the position and account to the listener set through setOnItemClickListener, and opening one
 * row's swipe closes the others.
 */
package com.telsanex.v5.main.my.accountset;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.telsanex.networkmodule.bean.user.TbAccount;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.uimodule.swipelayout.adapters.RecyclerSwipeAdapter;
import com.telsanex.v5.R;

import java.util.List;

public class AccountListAdapter extends RecyclerSwipeAdapter {

    private Context context;
    /**
     * Kept by reference, so later changes to the caller's list show up on the next bind; a null
     * list makes the adapter empty, header included.
     */
    private List<TbAccount> accountList;
    /**
     * Phone of the account to mark; compared by string equality, so only rows bound after
     * setSelected reflect a new value.
     */
    private String selectedPhone;
    private OnItemClickListener onItemClickListener;


    public AccountListAdapter(Context context, List<TbAccount> accountList) {
        this.context = context;
        this.accountList = accountList;
    }

    @Override
    public int getItemCount() {
        if (accountList == null) {
            return 0;
        } else {
            // One extra slot for the header: with 3 accounts the count is 4, and positions 1 to 3
            // are the accounts.
            return accountList.size() + 1;
        }

    }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every position reports the same swipe layout ID, the header's included.
        return R.id.account_list_swipe_layout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // View type 1 is the header, which getItemViewType returns only for position 0.
        if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_header, parent, false);
            return new ListHeaderViewHolder(view);
        }

        view = LayoutInflater.from(context).inflate(R.layout.item_account_list, parent, false);
        return new AccountItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // The header has nothing to bind.
        if (getItemViewType(position) == 1) {

            return;
        }

        // Shifts past the header: position 1 reads index 0.
        TbAccount currentAccount = accountList.get(position - 1);

        if (currentAccount == null) {
            return;
        }
        final AccountItemViewHolder itemHolder = (AccountItemViewHolder) holder;
        itemHolder.setAccountInfo(currentAccount, position);

        // These listeners are set again on every bind, so a reused holder reports the position and
        // account of its latest bind.
        itemHolder.deleteItem.setOnClickListener(v -> {
            mItemManger.closeAllItems();
            if (onItemClickListener != null) {
                onItemClickListener.onDeleteItem(position, currentAccount);
            }


        });

        itemHolder.itemLayout.setOnClickListener(v -> {
            mItemManger.closeAllItems();
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, currentAccount);
            }
        });


        // While a row is open it is kept out of recycling, so its open state is not carried onto
        // another account; closing the row allows recycling again.
        itemHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                // Keeps at most one row open at a time.
                mItemManger.closeAllExcept(layout);
                itemHolder.setIsRecyclable(false);
            }

            @Override
            public void onClose(SwipeLayout layout) {
                itemHolder.setIsRecyclable(true);
            }
        });


        mItemManger.bind(itemHolder.itemView, position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setSelected(String phone) {
        this.selectedPhone = phone;
    }

    /**
     * Position 0 is the header (type 1), and every other position is an account row (type 0).
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }

        return 0;
    }

    class ListHeaderViewHolder extends RecyclerView.ViewHolder {


        public ListHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    class AccountItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.account_list_swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.item_layout)
        ConstraintLayout itemLayout;

        @BindView(R.id.delete_account_image)
        ImageView deleteItem;
        @BindView(R.id.full_top)
        ImageView fullTopLine;
        @BindView(R.id.padding_bottom)
        ImageView paddingBottomLine;
        @BindView(R.id.full_bottom)
        ImageView fullBottomLine;

        @BindView(R.id.imageView8)
        ImageView accountIcon;
        @BindView(R.id.textView)
        TextView accountName;
        @BindView(R.id.account_phone)
        TextView accountPhone;
        @BindView(R.id.selected_img)
        ImageView selectedImg;

        public AccountItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        /**
         * Resets every state the holder may keep from an earlier bind before applying this
         * account's state. The selection marker is hidden and swiping is enabled, and then the
         * selected account shows the marker and cannot be swiped, so its delete image cannot be
         * reached.
         */
        public void setAccountInfo(TbAccount account, int position) {
            Glide.with(context).load(account.getImageUrl())
                    .asBitmap().centerCrop()
                    .placeholder(R.drawable.img_avatar_default)
                    .error(R.drawable.img_avatar_default)
                    .into(new BitmapImageViewTarget(accountIcon) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Replaces the plain bitmap with a circular drawable, so the avatar
                            // shows as a circle.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            accountIcon.setImageDrawable(circularBitmapDrawable);
                        }

                    });
            accountName.setText(account.getName());
            accountPhone.setText(account.getPhone());
            selectedImg.setVisibility(View.GONE);

            swipeLayout.setSwipeEnabled(true);

            // The emptiness check lets a null selectedPhone skip the comparison.
            if (!TextUtils.isEmpty(selectedPhone)) {
                if (selectedPhone.equals(account.getPhone())) {
                    selectedImg.setVisibility(View.VISIBLE);
                    swipeLayout.setSwipeEnabled(false);
                }
            }

            // Both lines are reset first because the holder may have been used at another
            // position.
            setFullLineBottom(false);
            setFullLineTop(false);
            // Only the first account row, position 1, gets the full-width top line.
            if (position == 1) {
                setFullLineTop(true);
            }

            // The last account row gets the full-width bottom line; with 3 accounts that is
            // position 3. The other rows keep the padded bottom line.
            if (position == accountList.size()) {
                setFullLineBottom(true);
            }
        }

        public void setFullLineBottom(boolean isFullBottom) {
            // Exactly one of the two bottom lines is visible at a time.
            fullBottomLine.setVisibility(isFullBottom ? View.VISIBLE : View.GONE);
            paddingBottomLine.setVisibility(isFullBottom ? View.GONE : View.VISIBLE);
        }

        public void setFullLineTop(boolean isFullTop) {
            fullTopLine.setVisibility(isFullTop ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Both callbacks get the adapter position, which is one more than the list index, along with
     * the account.
     */
    public interface OnItemClickListener {

        void onDeleteItem(int position, TbAccount item);

        void onClick(int position, TbAccount item);

    }
}
