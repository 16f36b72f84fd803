/*
 * Shows the user's linkage triggers from the server in a draggable list and opens an edit screen
 * to add a trigger or change one. GetLinkageListTask loads the triggers in the background into
 * mLinkageList. getLinkageList then regroups them as visible triggers, an empty placeholder
 * trigger, then hidden triggers, and the result goes to LinkageTriggerAdapter while setHiddenView
 * shows the add button only when the list is empty. Results from the edit screen come back through
 * onActivityResult. Long presses open a copy/hide/delete menu or, in sorting mode, start a drag
 * whose visible order SortLinkageTask sends to the server.
 */
package com.telsanex.v3.main.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.OnItemMovedListener;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager;
import com.telsanex.core.act.LinkageAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.LinkageCondition;
import com.telsanex.core.model.LinkageExecute;
import com.telsanex.core.model.LinkageTrigger;
import com.telsanex.core.model.User;
import com.telsanex.core.result.LinkageResult;
import com.telsanex.v3.R;
import com.telsanex.v3.common.BaseFragment;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.linkagetrigger.LinkageEditActivity;
import com.telsanex.v3.main.linkagetrigger.LinkageTriggerAdapter;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.XListView;
import com.telsanex.v3.widget.observalview.ObservableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LinkageFragment extends BaseFragment implements ScrollListViewInterface, LinkageTriggerAdapter.RefreshListInterface {

    /**
     * Candidate values for linkageType, which is sent as a string in the server query and to the
     * edit screen; the default is TYPE_ALL.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_ROOM = 1;
    public static final int TYPE_CATEGORY = 2;
    public static final int TYPE_FLOOR = 3;

    /**
     * Used as request codes for startActivityForResult, not as result codes: onActivityResult
     * tells an add (100) from an edit (200) by them.
     */
    public static final int RESULT_ADD_SUCCESS = 100;
    public static final int RESULT_EDIT_SUCCESS = 200;
    /**
     * linkageType and linkageValue are handed to the adapter, put in each edit Intent as
     * linkage_type and belong_no, and sent as filters in the server query.
     */
    protected int linkageType = TYPE_ALL;
    protected String linkageValue = "";

    /**
     * Whether this is null decides which way initView goes: it is null only before the first call,
     * which builds the adapter and attaches the listeners.
     */
    public LinkageTriggerAdapter linkageTriggerAdapter;
    /**
     * Replaced rather than refilled by GetLinkageListTask and by getLinkageList; after grouping it
     * may hold the placeholder trigger, which the code recognises by its empty linkage number.
     */
    private List<LinkageTrigger> mLinkageList;

    private ImageButton mAddDeviceButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getFragmentView(R.layout.fragment_xlistview, inflater, container);
    }

    @Override
    public void init() {
        // hasSetPadding is also set by GetLinkageListTask after the first load, so the padding
        // here applies only if that load has not finished yet.
        initView();

        // Set the initial padding once
        if(!hasSetPadding)
            setPadding(true, false);
    }

    /**
     * The first call wires up the list; later calls from refreshListView, onActivityResult and
     * onItemMoved only regroup the current mLinkageList and push it to the adapter, with no fetch
     * from the server.
     */
    public void initView() {
        if (rootView != null) {
            // The progress bar is looked up on the host activity, not inside this fragment's
            // rootView.
            progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
            listView = (ObservableListView) rootView.findViewById(R.id.scroll);
            listView.setPullRefreshEnable(false);
            listView.setPullLoadEnable(false);
            // Pull-to-refresh and load-more are both off, so the header row is only hidden and
            // never used.
            listView.getHeaderView().setVisibility(View.INVISIBLE);

            mAddDeviceButton = (ImageButton) rootView.findViewById(R.id.btn_add_device);
            ColorUtils.setDrawableColor(activity, mAddDeviceButton.getBackground(), true);

            if (linkageTriggerAdapter == null) {
                mLinkageList = new ArrayList<>();

                linkageTriggerAdapter = new LinkageTriggerAdapter(activity, mLinkageList, progressBar, this, this, linkageType, linkageValue);
                listView.setAdapter(linkageTriggerAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Exclude header rows from opening the linkage edit
                        if ((position > 2 || position >= listView.getFirstVisiblePosition()) &&
                                (position <= 2 || position >= listView.getFirstVisiblePosition() + 2)) {
                            LinkageTrigger linkage = (LinkageTrigger) parent.getAdapter().getItem(position);

                            if (linkage != null) {
                                List<LinkageExecute> executes = linkage.getLinkageExecutes();
                                if (executes != null && !executes.isEmpty()) {
                                    // Sorts the trigger's executes in place before it is sent, so
                                    // the edit screen gets them in LinkageExecute's natural order.
                                    Collections.sort(linkage.getLinkageExecutes());
                                }
                                Intent intent = new Intent(activity, LinkageEditActivity.class);
                                // type 1 marks an edit; showLinkageDialog sends 0 for a new
                                // trigger. linkageType goes twice, as a string under linkage_type
                                // and as an int under category.
                                intent.putExtra("type", 1);
                                intent.putExtra("linkage_type", String.valueOf(linkageType));
                                intent.putExtra("belong_no", linkageValue);
                                intent.putExtra("linakge", linkage);
                                intent.putExtra("category", linkageType );
                                activity.startActivityForResult(intent, RESULT_EDIT_SUCCESS);

                                if (linkageTriggerAdapter != null)
                                    linkageTriggerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

                // drag and drop to sort
                listView.enableDragAndDrop();
                // onItemMovedListener is a field of BaseFragment; a drag begins only through
                // startDragging in a long-click handler.
                onItemMovedListener =  new MyOnItemMovedListener(listView);
                listView.setDraggableManager(new TouchViewDraggableManager(R.id.list_row_draganddrop_touchview));
                listView.setOnItemMovedListener(onItemMovedListener);
                listView.setOnItemLongClickListener(new MyOnItemLongClickListener(listView));

                // Load linkage list
                GetLinkageListTask task = new GetLinkageListTask("1");
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                // In sorting mode a long press starts a drag; otherwise it opens the
                // copy/hide/delete menu for a non-null item.
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        // Exclude header rows
                        if ((position > 2 || position >= listView.getFirstVisiblePosition()) &&
                            (position <= 2 || position >= listView.getFirstVisiblePosition() + 2)) {

                            if(isSorting){ //sort
                                // startDragging expects a position relative to the adapter, so the
                                // header rows are subtracted from the list position.
                                listView.startDragging(position - listView.getHeaderViewsCount());
                            } else {
                                if(parent.getAdapter().getItem(position) != null){
                                    showLongClickItems(parent, view, position, id);
                                }
                            }
                            // Returning true consumes the long press; excluded rows return false
                            // so the list handles the event itself.
                            return true;
                        }
                        return false;
                    }
                });

            } else {

                // getLinkageList first removes the old placeholder, so calling this path again
                // does not stack placeholders.
                mLinkageList = getLinkageList();
                linkageTriggerAdapter.setData(mLinkageList);
                setHiddenView(mLinkageList.size() > 0);
            }
        }
    }

    /**
     * isVisory is true when the list has triggers, and then the add button is hidden. The isAdded
     * check skips the view work once the fragment is detached, as when a background task finishes
     * late.
     */
    public void setHiddenView(boolean isVisory) {

        if(!isAdded())
            return ;

        if (isVisory) {
            mAddDeviceButton.setVisibility(View.GONE);
        } else {
            mAddDeviceButton.setVisibility(View.VISIBLE);
            mAddDeviceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLinkageDialog();
                }
            });
        }
    }

    /**
     * Get Linkage nos from mLinkageList.
     */
    private ArrayList<String> getLinkageNos(){
        // Skips triggers with an empty linkage number, so the placeholder is never collected.
        ArrayList<String> linkageNos = new ArrayList<String>();
        for (LinkageTrigger linkage : mLinkageList) {
            if(linkage.getLinkageNo().isEmpty())
                continue;

            linkageNos.add(linkage.getLinkageNo());
        }

        return linkageNos;
    }

    /**
     * Get Linkage List: visible linkages, then a placeholder item, then hidden linkages
     */
    private List<LinkageTrigger> getLinkageList() {

        // Remove Add linkage
        for (LinkageTrigger linkage : mLinkageList) {
            // Stops after the first placeholder it removes; the break also matters because
            // removing from an ArrayList inside a for-each and then continuing would throw
            // ConcurrentModificationException.
            if (linkage != null && linkage.getLinkageNo() != null && linkage.getLinkageNo().isEmpty()) {
                mLinkageList.remove(linkage);
                break;
            }
        }

        List<LinkageTrigger> temps = new ArrayList<>();
        // Example: [A visible, B hidden, C visible] becomes [A, C, placeholder, B]. With no hidden
        // triggers the list is copied unchanged, with no placeholder and with any null entries
        // kept.
        List<LinkageTrigger> hiddens = getTriggers(true);
        if (hiddens.size() > 0) {
            temps.addAll(getTriggers(false));
            // add Add linkage item before the first hidden item.
            LinkageTrigger addLinkage = new LinkageTrigger();
            temps.add(addLinkage);
            temps.addAll(getTriggers(true));
        } else {
            temps.addAll(mLinkageList);
        }

        return temps;
    }

    /**
     * Keeps the order of mLinkageList and drops null entries.
     */
    private List<LinkageTrigger> getTriggers(boolean isHidden) {
        List<LinkageTrigger> linkages = new ArrayList<>();
        for (LinkageTrigger linkage : mLinkageList) {
            if (linkage!= null && linkage.isHidden() == isHidden) {
                linkages.add(linkage);
            }
        }
        return linkages;
    }

    @Override
    public void scrollTo(int scrollY) {
        // setSelection takes a row position, so scrollY is used as an item index, not a pixel
        // offset.
        listView.setSelection(scrollY);
    }

    @Override
    public void updateView() {
        // reload the linkage list
        GetLinkageListTask task = new GetLinkageListTask("1");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void refreshListView() {
        // Called back by the adapter; it only regroups and redisplays the current list, without
        // fetching.
        initView();
    }

    /**
     * The new trigger is seeded with one blank execute and one blank condition, sent with type 0,
     * and its result returns under request code 100.
     */
    public void showLinkageDialog(){
        Intent intent = new Intent(activity, LinkageEditActivity.class);
        intent.putExtra("linkage_type", String.valueOf(linkageType));
        intent.putExtra("belong_no", linkageValue);
        intent.putExtra("type", 0);
        LinkageTrigger linkage = new LinkageTrigger();
        List<LinkageExecute> executes = new ArrayList<>();
        executes.add(new LinkageExecute());
        linkage.setLinkageExecutes(executes);
        List<LinkageCondition> conditions = new ArrayList<>();
        conditions.add(new LinkageCondition());
        linkage.setLinkageConditions(conditions);
        intent.putExtra("linakge", linkage);
        intent.putExtra("category", linkageType );
        activity.startActivityForResult(intent, RESULT_ADD_SUCCESS);
    }

    // 接收从ADD与EDITActivity返回的数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An added trigger is appended and regrouped by initView, so a visible one ends up last
        // among the visible triggers, before the placeholder. An edited trigger is passed to the
        // adapter, and this list is not regrouped.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", "onActivityResult: LinkageFragment");
        // Results are ignored when the fragment's view was never created.
        if (resultCode == Activity.RESULT_OK && rootView != null) {
            if (requestCode == RESULT_ADD_SUCCESS && data != null) {
                LinkageTrigger linkage = (LinkageTrigger) data.getSerializableExtra("linkagetrigger");
                if(linkage != null) {
                    mLinkageList.add(linkage);
                    initView();
                }
            }
            else if(requestCode == RESULT_EDIT_SUCCESS && data != null){
                LinkageTrigger linkage = (LinkageTrigger) data.getSerializableExtra("linkagetrigger");
                if (linkage != null && linkageTriggerAdapter != null) {
                    linkageTriggerAdapter.updateLinkageTrigger(linkage);
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflaterm) {
        // Adds the add-linkage menu; onOptionsItemSelected opens the add screen for action_add.
        inflaterm.inflate(R.menu.menu_add_linkage, menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_add:
                showLinkageDialog();
                break;
            default:
                break;
        }
        // Returns true for every item, including the ones that fall to default, so the event
        // always counts as handled.
        return true;
    }

    @Override
    public void setMenuListener() {
        // activity can still be null here, so it is taken from getActivity and cast to
        // ToolbarActivity; the toolbar's right button then opens the add screen.
        super.setMenuListener();
        if(activity == null)
            activity = (ToolbarActivity)getActivity();

        if (activity != null)
        activity.setToolbarRightButton(R.drawable.button_ld, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLinkageDialog();
            }
        });
    }

    /**
     * Show Sort Title Dialog
     */
    protected void showSortTitleDialog() {

        String [] moreItems;
        if(isSorting){
            moreItems = getResources().getStringArray(R.array.cancel_linkage_sort_choices);
        }
        else{
            moreItems = getResources().getStringArray(R.array.linkage_sort_choices);
        }
        final String[] choices = moreItems;
        final ArrayAdapter<String> adp = new ArrayAdapter<String>(activity, R.layout.item_image_option, moreItems) {
            @Override
            public String getItem(int position) {
                return choices[position];
            }

            @Override
            public int getCount() {
                return choices.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a new row every time, ignoring the recycled view, then lets
                // ArrayAdapter fill in the text.
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_image_option, null);
                return super.getView(position, convertView, parent);
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity).
                setAdapter(adp, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case 0: //setting Sort
                                isSorting = !isSorting;
                                if (linkageTriggerAdapter != null) {
                                    setListViewSortingType(linkageTriggerAdapter);
                                }
                                break;
                            default:
                                dialog.dismiss();
                                break;
                        }
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Show Long Click Items
     */
    private void showLongClickItems(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (linkageTriggerAdapter != null) {
            final LinkageTrigger linkageTrigger = (LinkageTrigger) parent.getAdapter().getItem(position);

            ArrayList<String> items = new ArrayList<String>();
            //根据item的位置获取不同的对话框选项。
            final int index = mLinkageList.indexOf(linkageTrigger);

            // This row view is what the copy and delete dialogs receive.
            final View layout = linkageTriggerAdapter.getView(index, view, parent);

            items.add(activity.getString(R.string.create_copy1));
            // Hidden linkages offer cancel hide
            if (index >= mLinkageList.size() - linkageTriggerAdapter.getInvisibleCount())
                items.add(activity.getString(R.string.cancel_hide));
            else
                items.add(activity.getString(R.string.hide));

            items.add(activity.getString(R.string.delete));

            final String[] choices = items.toArray(new String[items.size()]);
            final ArrayAdapter<String> adp = new ArrayAdapter<String>(activity, R.layout.item_image_option, choices ) {
                @Override
                public String getItem(int position) {
                    return choices[position];
                }

                @Override
                public int getCount() {
                    return choices.length;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.item_image_option, null);
                    HelveticaTextView itemId = (HelveticaTextView)convertView.findViewById(R.id.item_id);

                    // The delete entry is found by comparing its text and is coloured red.
                    if (choices[position].equals(activity.getString(R.string.delete))) {
                        itemId.setTextColor(activity.getResources().getColor(R.color.red));
                    }

                    return super.getView(position, convertView, parent);
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setAdapter(adp, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int btnIndex) {
                    if (linkageTriggerAdapter != null) {
                        // btnIndex follows the fixed order of the items: copy, then hide or cancel
                        // hide, then delete.
                        switch (btnIndex) {
                            case 0: //复制添加 Copy add
                                linkageTriggerAdapter.showCopyDialog(layout);
                                break;
                            case 1: // 隐藏显示 hide or cancel hide
                                // If the password has expired and the user has the lock setting
                                // on, the hide task is given to the password dialog instead of
                                // running at once. HideLinkageTask is an inner class of the
                                // adapter, so it is created through adapter.new.
                                if (Utils.isExpiredPassword(activity) && new UserAct(activity).getUser().isLockSetting()) {
                                    DialogUtils.showPasswordDialog(activity, 1, linkageTriggerAdapter.new HideLinkageTask(linkageTriggerAdapter.getItem(index)), null, null ,null);
                                }
                                else {
                                    linkageTriggerAdapter.new HideLinkageTask(linkageTriggerAdapter.getItem(index)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                                break;
                            case 2: //删除 Delete
                                linkageTriggerAdapter.showDeleteDialog(layout);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });

            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Coming back to the fragment always leaves sorting mode and resets the adapter's sorting
        // type before redrawing.
        if(isSorting) {
            isSorting = false;
            if (linkageTriggerAdapter != null)
                setListViewSortingType(linkageTriggerAdapter);
        }

        if (linkageTriggerAdapter != null)
            linkageTriggerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Task to get Linkage list
     */
    class GetLinkageListTask extends AsyncTask<Void, LinkageResult, LinkageResult>{

        String type;
        public GetLinkageListTask(String type) {
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected LinkageResult doInBackground(Void... params) {
            UserAct userAct = new UserAct(activity);
            User user = userAct.getUser();
            // Uses the stored user's account and password, with linkageType as a string and
            // linkageValue as filters.
            LinkageResult linkageResult = new LinkageAct(activity).getLinkageListFromServer(user.getUserAccount(), user.getPassword(), type, "", String.valueOf(linkageType), linkageValue);

            return linkageResult;
        }

        @Override
        protected void onPostExecute(LinkageResult linkageResult) {

            if (progressBar != null)
                progressBar.setVisibility(View.GONE);

            // Code 1 is success. Any other code is shown through AlertUtil, and a null result is
            // reported as code 204.
            if (linkageResult != null && linkageResult.getCode() == 1) {
                if(mLinkageList != null)
                    mLinkageList.clear();

                mLinkageList = new ArrayList<>();
                if(linkageResult.getLinkages() != null)
                    mLinkageList.addAll(linkageResult.getLinkages());

                // An empty result skips the grouping, so no lone placeholder is added. It still
                // reaches the adapter, which drops the old rows, and setHiddenView, which shows
                // the add button.
                if (mLinkageList.size() > 0) {
                    mLinkageList = getLinkageList();
                }
                if (linkageTriggerAdapter != null)
                    linkageTriggerAdapter.setData(mLinkageList);
                setHiddenView(mLinkageList.size() > 0);
            } else if(linkageResult != null) {
                AlertUtil.showDialog(activity, linkageResult.getCode());
            }
            else{
                AlertUtil.showDialog(activity, 204);
            }

            // Applies the padding once, after the first load, and only while the activity is still
            // alive; the flag keeps later reloads and init from doing it again.
            if(!hasSetPadding && getActivity() != null && !getActivity().isFinishing()){
                setPadding(false, true);
                hasSetPadding = true;
            }
        }
    }

    /**
     * Task for sort Linkage
     */
    class SortLinkageTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct userAct = new UserAct(activity);
            User user = userAct.getUser();
            List<LinkageTrigger> cachedLinkages = new ArrayList<>();
            for (LinkageTrigger linkageTrigger : mLinkageList) {
                // Hidden triggers are left out, and the order sent is that of mLinkageList when
                // the task runs.
                if(linkageTrigger.isHidden() == false)
                cachedLinkages.add(linkageTrigger);
            }
            return  new LinkageAct(activity).sortLinkage(user.getUserAccount(), user.getPassword(), cachedLinkages);
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }
    }

    public class MyOnItemMovedListener implements OnItemMovedListener {
        private XListView listView;

        public MyOnItemMovedListener(XListView listView) {
            this.listView = listView;
        }
        @Override
        public void onItemMoved(int originalPosition, int newPosition) {

            // Counts visible triggers that are not the placeholder. Example: 3 visible, the
            // placeholder and 2 hidden give 3. A move from 0 to 2 sends the new order, but a move
            // to position 3, onto the placeholder, makes initView rebuild the list without sending
            // anything.
            int deviceCout = 0;
            for (LinkageTrigger linkage : mLinkageList) {
                if(!linkage.isHidden() && !linkage.getLinkageNo().isEmpty())
                    deviceCout ++;
            }

            Log.d("onItemMoved", "originalPosition: " + originalPosition + ", " + newPosition);
            if(originalPosition < deviceCout && newPosition<deviceCout && newPosition>=0) {
                SortLinkageTask sortLinkageTask = new SortLinkageTask();
                sortLinkageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else{
                initView();
            }
        }

        /**
         * Does nothing.
         */
        public void onNothing(int originalPosition, int newPosition) {

        }
    }

    public class MyOnItemLongClickListener implements AdapterView.OnItemLongClickListener {
        private XListView listView;

        public MyOnItemLongClickListener(XListView listView) {
            this.listView = listView;
        }
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Example: with 6 triggers of which 2 are hidden, a drag may start from positions up
            // to 4. disableMove is called before startDragging, which takes an adapter position
            // with the headers subtracted.
            int excludeCount = 0;
            for (LinkageTrigger l : mLinkageList) {
                if(l.isHidden())
                    excludeCount++;
            }
            if(position <= mLinkageList.size() - excludeCount){
                listView.disableMove();
                listView.startDragging(position-listView.getHeaderViewsCount());
            }
            return true;
        }
    }
}
