/*
 * Lists a user's colour schemes, lets the user pick the active one, and deletes or edits entries
 * from the list. On view creation a background task fetches the schemes for the logged-in account.
 * Only a 200 result builds the list adapter. ColorListAdapter reads ColorScheme rows filtered by
 * account and the custom flag, writes selection and order changes back with save, and asks the
 * hosting ColorListActivity to recolour its tabs after a pick. Edits open ColorSettingActivity
 * with request code 2312, and the adapter reloads when that result is forwarded back.
 */
package com.telsanex.v3.main.setting.general;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.ColorScheme;
import com.telsanex.v3.R;
import com.telsanex.v3.main.setting.color.ColorSettingActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.ColorLayout;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class ClassicColorFragment extends Fragment {

    private ListView mListView;
    /**
     * Stays null until GetSchemesTask gets a 200, so every caller checks it first;
     * ColorListActivity also reads it directly.
     */
    public ColorListAdapter adapter;
    public ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_color, container, false);
        mListView = (ListView) view.findViewById(R.id.list_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // Runs on the thread pool so the scheme fetch does not wait behind other AsyncTasks queued
        // on the default serial executor.
        new ClassicColorFragment.GetSchemesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database on each return to the fragment, because schemes may have been
        // edited or selected on another screen.
        if (adapter != null) {
            adapter.setData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 2312 is the same request code the adapter and ColorListActivity use to open
                // ColorSettingActivity; the activity forwards that result here.
                case 2312:
                    if (adapter != null) {
                        adapter.setData();
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One adapter serves both built-in schemes (custom = 0) and user-made ones (custom = 1);
     * isClassic picks which rows it loads and whether names and editing apply.
     */
    class ColorListAdapter extends BaseAdapter {

        boolean isClassic;
        List<ColorScheme> colorSchemes;
        /**
         * Resolved once, when the adapter is built, so a later account change is not picked up by
         * this adapter.
         */
        String user = new UserAct(getActivity()).getUser().getUserAccount();

        public void setData() {
            if (isClassic) {
                // When the account has no built-in rows, one default scheme is made from colour
                // indexes 0 to 10 and saved, so the list is never empty after the first load.
                if (ColorScheme.find(ColorScheme.class, "account = ? and custom = ?", user, "0").size() > 0) {
                    colorSchemes = ColorScheme.find(ColorScheme.class, "account = ? and custom = ?", user, "0");
                } else {
                    ColorScheme colorScheme = new ColorScheme();
                    colorScheme.setAccount(user);
                    colorScheme.setCustom(0);
                    // An order of 10000 places this default far after custom schemes, which are
                    // renumbered from 0.
                    colorScheme.setColorOrder(10000);
                    colorScheme.setColor1(ColorUtils.getColor(getActivity(), 0, true));
                    colorScheme.setColor2(ColorUtils.getColor(getActivity(), 1, true));
                    colorScheme.setColor3(ColorUtils.getColor(getActivity(), 2, true));
                    colorScheme.setColor4(ColorUtils.getColor(getActivity(), 3, true));
                    colorScheme.setColor5(ColorUtils.getColor(getActivity(), 4, true));
                    colorScheme.setColor6(ColorUtils.getColor(getActivity(), 5, true));
                    colorScheme.setColor7(ColorUtils.getColor(getActivity(), 6, true));
                    colorScheme.setColor8(ColorUtils.getColor(getActivity(), 7, true));
                    colorScheme.setColor9(ColorUtils.getColor(getActivity(), 8, true));
                    colorScheme.setColor10(ColorUtils.getColor(getActivity(), 9, true));
                    colorScheme.setColor11(ColorUtils.getColor(getActivity(), 10, true));
                    colorScheme.save();
                    // Appends to the list the adapter already holds instead of replacing it, so
                    // the new row joins whatever that list contained.
                    colorSchemes.add(colorScheme);
                }

            } else {
                // Loads in saved order and then rewrites color_order as 0..n-1, closing gaps left
                // by deletions: orders 0, 2, 5 become 0, 1, 2.
                colorSchemes = ColorScheme.find(ColorScheme.class, "account = ? and custom = ? order by color_order", user, "1");
                for (int i = 0; i < colorSchemes.size(); i++) {
                    colorSchemes.get(i).setColorOrder(i);
                    colorSchemes.get(i).save();
                }
            }
        }

        /**
         * The list must exist before setData, because the classic branch may append to it rather
         * than assign it.
         */
        public ColorListAdapter(boolean isClassic) {
            this.isClassic = isClassic;
            colorSchemes = new ArrayList<>();
            setData();

        }
        @Override
        public int getCount() {
            return colorSchemes.size();
        }

        /**
         * Returns the position rather than the scheme; callers look schemes up in colorSchemes
         * themselves.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ColorScheme colorScheme = colorSchemes.get(position);
            final ViewHolder holder;

            // Standard holder reuse: child views are looked up once per inflated row and kept in
            // the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_color, null);
                holder = new ViewHolder();
                holder.titleTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_count);
                holder.nameTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_name);
                holder.colorLayout = (ColorLayout) convertView.findViewById(R.id.color_layout);
                holder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.checked_text_view);
                ColorUtils.setCheckMarkDrawable(getActivity(), holder.checkedTextView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only built-in schemes show a name row; custom rows hide it completely with GONE.
            if (isClassic) {
                holder.nameTextView.setVisibility(View.VISIBLE);
                holder.nameTextView.setText(colorScheme.getName());

            } else {
                holder.nameTextView.setVisibility(View.GONE);
            }
            // Numbering is 1-based and follows list order, so row 0 shows "1".
            holder.titleTextView.setText(String.valueOf(position + 1));
            holder.colorLayout.setColor(colorScheme);
            holder.checkedTextView.setChecked(colorScheme.isUse());
            holder.checkedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped scheme's colours are applied locally before the branch, whether
                    // the tap selects or clears it.
                    ColorUtils.setLocalColor(getActivity(), colorSchemes.get(position));
                    // A checked row is cleared only on the in-memory object; the else branch makes
                    // this scheme the single active one for the account.
                    if (holder.checkedTextView.isChecked()) {
                        colorScheme.setIsUse("0");
                    } else {
                        // Every stored scheme for the account is reset first, so at most one row
                        // stays marked "1" after the save below.
                        List<ColorScheme> colorSchemeList = ColorScheme.find(ColorScheme.class, "account = ?", user);
                        for (ColorScheme scheme : colorSchemeList) {
                            scheme.setIsUse("0");
                            scheme.save();
                        }

                        // The in-memory copies are cleared too, because they are separate objects
                        // from the rows just re-read from the database.
                        for (ColorScheme scheme : colorSchemes) {
                            scheme.setIsUse("0");
                        }

                        colorScheme.setIsUse("1");
                        colorScheme.save();

                        //更新tabLayOut中的数据
                        ((ColorListActivity) getActivity()).refreshColor();
                        // The cast assumes ColorListActivity hosts this fragment; refreshColor
                        // recolours its tabs and toolbar before the list reloads.
                        setData();
                    }
                    // Reapplies the tinted check mark, since the active colours may just have
                    // changed.
                    ColorUtils.setCheckMarkDrawable(getActivity(), v);
                    notifyDataSetChanged();
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showLongClickItems(position);
                    // Returning false leaves the long press unconsumed after the dialog opens.
                    return false;
                }
            });

            holder.colorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built-in schemes cannot be edited; only custom rows open the editor.
                    if (!isClassic) {
                        Intent intent = new Intent(getActivity(), ColorSettingActivity.class);
                        intent.putExtra("custom_color", colorSchemes.get(position));
                        // Started on the activity, so the result reaches
                        // ColorListActivity.onActivityResult, which passes it on to this fragment.
                        getActivity().startActivityForResult(intent, 2312);
                    }
                }
            });
            return convertView;
        }

        private void showLongClickItems(final int position) {
            // The first choice in delete_choices is treated as delete; any other choice only
            // closes the dialog.
            final String[] choices = getResources().getStringArray(R.array.delete_choices);

            @SuppressWarnings("all")
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.item_image_option, choices) {

                public String getItem(int position) {
                    return choices[position];
                }

                public int getCount() {
                    return choices.length;
                }

                public View getView(int position, View convertView, ViewGroup parent) {
                    convertView = LayoutInflater.from(getActivity())
                            .inflate(R.layout.item_image_option, null);

                    HelveticaTextView choiceTextView =
                            (HelveticaTextView) convertView.findViewById(R.id.item_id);
                    // Only the first option, the delete action, is drawn in red.
                    if (position == 0)
                        choiceTextView.setTextColor(getResources()
                                .getColor(R.color.red));

                    // The styled view is passed in as the view to reuse, so the base adapter binds
                    // text into it and the red colour is kept.
                    return super.getView(position, convertView, parent);
                }

            };
           android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity())
                    .setAdapter(arrayAdapter,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            // The row is removed from the database before the
                                            // list, both at the same index, so the positions shown
                                            // stay aligned with colorSchemes.
                                            colorSchemes.get(position).delete();
                                            colorSchemes.remove(position);
                                            notifyDataSetChanged();
                                            break;
                                        default:
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            });

            final android.app.AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        class ViewHolder {
            HelveticaTextView titleTextView;
            HelveticaTextView nameTextView;
            ColorLayout colorLayout;
            CheckedTextView checkedTextView;
        }
    }

    /**
     * Returns the HTTP-style status from UserAct.getSchemes, or null when the fragment has no
     * activity.
     */
    class GetSchemesTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Activity activity = getActivity();
            // The fragment may already be detached when the task runs, so there is no context to
            // build UserAct with.
            if (activity == null) {
                return null;
            }
            UserAct userAct = new UserAct(activity);
            return userAct.getSchemes(userAct.getUser().getUserAccount(), userAct.getUser().getPassword());
        }

        @Override
        protected void onPostExecute(Integer integer){
            super.onPostExecute(integer);
            // Also re-checks the activity here, since it can detach while the fetch is in
            // progress.
            if (integer == null || getActivity() == null) {
                return;
            }
            // Only 200 builds the classic-mode adapter; any other code is handed to AlertUtil to
            // show.
            if (integer == 200) {
                adapter = new ColorListAdapter(true);
                mListView.setAdapter(adapter);
            } else  {
                AlertUtil.showDialog(getActivity(), integer);
            }
        }
    }


}
