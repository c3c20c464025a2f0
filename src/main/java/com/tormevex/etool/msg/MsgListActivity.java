/*
 * Shows the current user's stored messages, newest first, and lets the user open or delete them.
 * The adapter reads items, a list shared with this activity, so every reload clears and refills it
 * and then notifies the adapter. On each resume the screen first shows what the database holds. It
 * then asks MsgDataMan for new messages and reloads only if some were saved. Deleting and marking
 * as read go straight to MsgSQLDataMan, keyed by the message's update time.
 */
package com.tormevex.etool.msg;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.CommentLauncher;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class MsgListActivity extends EToolActivity implements EListView.EListViewListener {
    SwipeListView mListView;
    /**
     * This is the same instance the adapter reads from; replacing the reference would detach it
     * from the adapter.
     */
    List<Msg> items = new ArrayList<Msg>();
    MsgListAdapter mAdapter;
    Handler handler = new Handler();
    private View listViewBtn;
    private TextView desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.msgList);

        listViewBtn = findViewById(AppResources.IdRes.listViewBtn);
        desc = (TextView) findViewById(AppResources.IdRes.desc);
        mListView = (SwipeListView) findViewById(AppResources.IdRes.msgListView);
        mAdapter = new MsgListAdapter(this, items, mListView);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnRightItemClickListener(new MsgListAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                // Deletes every stored row with this update time, then rebuilds the list from the
                // database.
                Msg msg = items.get(position);
                if(msg!=null){
                    MsgSQLDataMan.getDbDataManager().deleteMsgByUpdateTime(msg.getUpdateTime());
                    onLoad();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // a tap on a swiped-open row only closes it
                if (mListView.isRightShowing()) {
                    mListView.setRightShowing(false);
                } else {
                    // getItem returns null for out-of-range positions, hence the check.
                    Msg msg = mAdapter.getItem(position);
                    if(msg!=null){
                        MsgSQLDataMan.getDbDataManager().setMsgReadByTime(msg.getUpdateTime());
                        if(msg.isCommentMsg()){
                            // targetId must parse as a long, or this throws NumberFormatException.
                            CommentLauncher.launch(MsgListActivity.this, Long.parseLong(msg.getTargetId()),msg.getContent(),msg.getSource());
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Local rows are loaded first; the fetch below reloads only when it saved something.
        onLoad();
        refreshNewMsgs();
    }

    private void refreshNewMsgs() {
        MsgDataMan.getDataMan().receiveMsgsFromUI("audio,radio", new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String error) {
            }

            @Override
            public void onComplete(Object tag, Object data) {
               // data is the count of newly saved messages from receiveMsgsFromUI.
               int num = (Integer) data;
                if(num>0){
                    onLoad();
                }
            }
        });
    }


    @Override
    public void loginBack(View view) {
        finish();
    }


    @Override
    public void onRefresh() {
        onLoad();
    }

    @Override
    public void onLoadMore() {
    }


    /**
     * Reads from offset 0, up to 400 rows. When rows exist, refreshPullData makes listViewBtn
     * visible, the next line hides it again, and desc keeps the "Loading..." text. When there are
     * none, desc changes to a "list is empty" message.
     */
    final void onLoad() {
        clearData();
        desc.setText("正在加载...");
        List<Msg> msgs = MsgSQLDataMan.getDbDataManager().listMsg(0, 400);
        if (msgs != null && msgs.size() > 0) {
            refreshPullData(msgs);
            listViewBtn.setVisibility(View.GONE);
        } else {
            desc.setText("当前列表没有内容");
        }
    }

    public void clearData() {
        items.clear();
        mAdapter.notifyDataSetChanged();
    }

    public void refreshPullData(List<Msg> datas) {
        if (datas != null) {
            if (datas.size() > 0)
                listViewBtn.setVisibility(View.VISIBLE);
            items.addAll(datas);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
