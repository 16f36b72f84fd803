/*
 * Shows the gallery images handed in through the fragment arguments as a three-column grid and
 * marks the one whose gallery number equals selectedNo. The first mark comes from the hosting
 * RoomDefaultBgActivity's current choice. After that, selectedNo changes only in
 * onGallerySelected, when a RoomBgIconEvent arrives on the main thread. A tap never sets the mark
 * directly: it posts the event, and the mark moves when that event comes back, so every page
 * receiving it redraws with the same number.
 */
package com.telsanex.v5.main.home.room.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telsanex.networkmodule.bean.areasetting.Gallery;
import com.telsanex.networkmodule.event.RoomBgIconEvent;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.main.home.room.activity.RoomDefaultBgActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One gallery type's stock backgrounds in a grid. Tapping one posts it as the chosen background
 * (RoomBgIconEvent), which the screen saves; every page marks the one chosen on any page.
 */
public class DefaultBackgroundFragment extends BaseFragment {

    @BindView(R.id.rv_bg)
    RecyclerView rvBg;

    /**
     * Replaced in onCreateView by the argument list; newInstance always stores a list, an empty
     * one for null input, so getItemCount has a list to count.
     */
    private List<Gallery> gallerys = new ArrayList<>();
    /**
     * Null when nothing is chosen; a cell with a null gallery number is then never marked, because
     * the bind checks for null before equals.
     */
    private String selectedNo;
    private GalleryAdapter adapter;

    public static DefaultBackgroundFragment newInstance(List<Gallery> gallerys) {
        DefaultBackgroundFragment fragment = new DefaultBackgroundFragment();
        Bundle bundle = new Bundle();
        // putParcelableArrayList takes an ArrayList, so any List is copied into one.
        bundle.putParcelableArrayList("gallerys", gallerys == null ? new ArrayList<>() : new ArrayList<>(gallerys));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getFragmentView(R.layout.fragment_default_background, inflater, container);
        ButterKnife.bind(this, view);
        // Without arguments the field keeps its empty list and the grid shows no cells.
        if (getArguments() != null) {
            gallerys = getArguments().getParcelableArrayList("gallerys");
        }
        // Under any other host the page starts with no mark until the first event arrives.
        if (getActivity() instanceof RoomDefaultBgActivity) {
            Gallery chosen = ((RoomDefaultBgActivity) getActivity()).getSelectGallery();
            selectedNo = chosen == null ? null : chosen.getGalleryNo();
        }
        rvBg.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new GalleryAdapter();
        rvBg.setAdapter(adapter);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGallerySelected(RoomBgIconEvent event) {
        // A null gallery in the event clears the mark on this page.
        selectedNo = event.getGallery() == null ? null : event.getGallery().getGalleryNo();
        // An event that arrives before the view exists only sets selectedNo; onCreateView then
        // reads the choice again from the activity.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class GalleryAdapter extends RecyclerView.Adapter<GalleryHolder> {

        @NonNull
        @Override
        public GalleryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GalleryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_select, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GalleryHolder holder, int position) {
            Gallery gallery = gallerys.get(position);
            Glide.with(DefaultBackgroundFragment.this).load(gallery.getImageURL()).into(holder.image);
            // Matching is by number rather than by object, so an event built from another page's
            // Gallery still marks the cell with the same number here.
            holder.selected.setVisibility(gallery.getGalleryNo() != null && gallery.getGalleryNo().equals(selectedNo)
                    ? View.VISIBLE : View.INVISIBLE);
            // The gallery is captured per bind; the mark moves only when this event reaches
            // onGallerySelected.
            holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new RoomBgIconEvent(gallery)));
        }

        @Override
        public int getItemCount() {
            return gallerys.size();
        }
    }

    static class GalleryHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView selected;

        GalleryHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_dynamic);
            selected = itemView.findViewById(R.id.iv_select);
            // item_dynamic_select carries an index label, which these picture cells hide.
            itemView.findViewById(R.id.tv_index).setVisibility(View.GONE);
        }
    }
}
