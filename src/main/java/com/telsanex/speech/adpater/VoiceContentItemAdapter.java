package com.telsanex.speech.adpater;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsanex.speech.bean.Controller;
import com.telsanex.speech.bean.SpeechContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows the voice conversation as one list: each entry as a full row (type 0 what was said, type
 * 1 the answer), followed by one item of type 2 per control button of the answer, which
 * ContentGridLayout lays four to a row.
 */
public class VoiceContentItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_QUESTION = 0;
    public static final int TYPE_ANSWER = 1;
    public static final int TYPE_CONTROL = 2;

    /**
     * Told of a tap on a control button; isText is true for a step shown as a text link (the
     * "action_detail" entry) rather than as a command button.
     */
    public interface OnControllerClickListener {
        void onControllerClick(boolean isText, String title, Controller controller);
    }

    private final List<Object[]> items = new ArrayList<>();
    private OnControllerClickListener listener;

    public void setOnControllerClickListener(OnControllerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the rows from the conversation, in order.
     */
    public void setContents(List<SpeechContent> contents) {
        items.clear();
        for (SpeechContent content : contents) {
            items.add(new Object[]{content.getType() == TYPE_QUESTION ? TYPE_QUESTION : TYPE_ANSWER, content.getTiltle()});
            if (content.getControllerList() == null) continue;
            for (Controller controller : content.getControllerList()) {
                for (Map.Entry<String, Controller.Cmd> entry : controller.getDeviceControlMap().entrySet()) {
                    items.add(new Object[]{TYPE_CONTROL, entry.getKey(), controller, entry.getValue()});
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return (Integer) items.get(position)[0];
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(viewType == TYPE_QUESTION ? Gravity.END : viewType == TYPE_CONTROL ? Gravity.CENTER : Gravity.START);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object[] item = items.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText((String) item[1]);
        if ((Integer) item[0] != TYPE_CONTROL) {
            view.setOnClickListener(null);
            view.setSelected(false);
            return;
        }
        String title = (String) item[1];
        Controller controller = (Controller) item[2];
        Controller.Cmd cmd = (Controller.Cmd) item[3];
        view.setSelected(cmd.isSelected());
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onControllerClick("action_detail".equals(cmd.getKey()), title, controller);
            }
        });
    }
}
