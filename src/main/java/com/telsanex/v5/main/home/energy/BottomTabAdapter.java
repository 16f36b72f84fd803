/*
 * RecyclerView adapter for the energy screen's bottom tabs. Each item shows one BottomTabBean, and
 * exactly one position is highlighted. A tap reports the position to the listener, moves the
 * highlight, and rebinds every item so the old highlight is cleared.
 */
package com.telsanex.v5.main.home.energy;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.v5.R;
import com.telsanex.v5.main.home.energy.bean.BottomTabBean;

import java.util.List;

public class BottomTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;


    /**
     * Taken from the context when it implements OnBottomTabClickListener; setListener can replace
     * it later.
     */
    private OnBottomTabClickListener listener ;
    private List<BottomTabBean> bottomTabBeans;

    /**
     * Index of the highlighted tab. It starts at the first item and changes only through item
     * clicks.
     */
    private int selected;

    public BottomTabAdapter(Context context ,List<BottomTabBean> bottomTabBeans){
        this.context = context;

        if (this.context instanceof OnBottomTabClickListener){
            listener = (OnBottomTabClickListener) context;
        }

       this. bottomTabBeans = bottomTabBeans;
        selected = 0;
    }

    @Override
    public int getItemCount() {

        // A null list shows no tabs instead of failing.
        if (bottomTabBeans!=null){
            return bottomTabBeans.size();
        }else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {

        EnergyViewHolder holder = (EnergyViewHolder) viewHolder;
        // setValues must run before setSelectStatus, because setSelectStatus reads the stored bean
        // to choose the icon.
        holder.setValues(bottomTabBeans.get(i));
// Recycled holders may still show an earlier highlight, so each bind resets to unselected first.
holder.setSelectStatus(false);
if (i == selected){
    holder.setSelectStatus(true);
}

        // The listener receives the position captured at bind time before the highlight moves.
        // notifyDataSetChanged then rebinds every item so only the new index looks selected.
        holder.setOnClickListener(v -> {
            if (listener!=null){
                listener.onClick(i);
            }

            selected = i;
            notifyDataSetChanged();
        });

        }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.energy_bottom_tab_layout,viewGroup,false);


        EnergyViewHolder energyViewHolder = new EnergyViewHolder(view);

        return energyViewHolder;
    }


    public void setListener(OnBottomTabClickListener listener) {
        this.listener = listener;
    }

    /**
     * Non-static so it can reach the adapter's context for color resources.
     */
    class EnergyViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.energy_value)
        TextView energyValue;
        @BindView(R.id.day_nenghao)
        TextView dayNenghao;
        @BindView(R.id.energy_img)
        ImageView energyImg;
        @BindView(R.id.nenghaobili)
        TextView nenghaobili;

        @BindView(R.id.tab_item_layout)
        ConstraintLayout constraintLayout;
        private BottomTabBean bottomTabBean;

        public EnergyViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);


        }
        public void setOnClickListener(View.OnClickListener listener){
            constraintLayout.setOnClickListener(listener);
        }

        /**
         * Selected items use white text and the bean's selected icon; unselected items use
         * resource colors and the normal icon.
         */
        public void setSelectStatus(boolean isChecked){
            constraintLayout.setSelected(isChecked);

            energyValue.setTextColor(isChecked ? Color.WHITE:context.getResources().getColor(R.color.color_ff6e00));
            dayNenghao.setTextColor(isChecked?Color.WHITE:context.getResources().getColor(R.color.color_999999));
            energyImg.setImageResource(isChecked?bottomTabBean.getSelectImg():bottomTabBean.getImg());
            nenghaobili.setTextColor(!isChecked?context.getResources().getColor(R.color.color_999999):Color.WHITE);

        }
        /**
         * Stores the bean for later calls to setSelectStatus and fills text and icon in the
         * unselected style.
         */
        public void setValues(BottomTabBean bottomTabBean){

            this.bottomTabBean = bottomTabBean;

            energyValue.setText(bottomTabBean.getValues());
            dayNenghao.setText(bottomTabBean.getTypeName());
            energyImg.setImageResource(bottomTabBean.getImg());
            nenghaobili.setText(bottomTabBean.getBottomName());
        }
    }
}
