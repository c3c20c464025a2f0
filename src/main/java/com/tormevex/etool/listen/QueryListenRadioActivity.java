/*
 * Takes a keyword, hides the keyboard and asks ListenDataMan.listRadioArticleByKeyword for
 * matching ListenArticle items, then shows them through QueryListenRadioAdapter. listViewBtn and
 * desc form a status panel that shows a loading or empty message and is hidden once a search
 * returns rows. A tapped row opens in ListenerBrowserActivity.
 */
package com.tormevex.etool.listen;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen for radio articles. It uses the same layout and flow as QueryListenActivity but
 * queries listRadioArticleByKeyword and uses its own adapter.
 */
public class QueryListenRadioActivity extends EToolActivity{

	View listViewBtn;
	TextView desc;
	Handler handler = new Handler();

	private InputMethodManager imm;
	QueryListenRadioAdapter mAdapter;
	private ListView mListView;
	
	private EditText queryText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.activity_query_listen);

		listViewBtn = findViewById(AppResources.IdRes.list_view_btn);
		desc = (TextView) findViewById(AppResources.IdRes.desc);
		
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		queryText = (EditText) findViewById(AppResources.IdRes.query_text);
		
		mListView = (ListView) findViewById(AppResources.IdRes.list_view);
		// The adapter holds on to this list and overwrites it with each search's results, so
		// earlier searches do not pile up.
		mAdapter = new QueryListenRadioAdapter(this, new ArrayList<ListenArticle>());  
		mListView.setAdapter(mAdapter); 
		

		findViewById(AppResources.IdRes.query_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onLoad();
					}
				});
		
		queryText.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_ENTER){
					onLoad();
				}
				// Returning false lets the EditText go on to handle the key itself.
				return false;
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListenArticle entity = mAdapter.getItem(position);
				// Taps on positions the adapter does not cover give null from getItem and are
				// ignored here.
				if(entity != null){
					ListenerBrowserActivity.open(entity,QueryListenRadioActivity.this);
				}
			}
		});
		
		// The screen starts with the empty-list message until a search runs.
		desc.setText("当前列表没有内容");
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void loginBack(View view) {
		finish();
	}

	public void onRefresh() {
		onLoad();
	}
	
	
	final void onLoad(){
		
		imm.hideSoftInputFromWindow(queryText.getWindowToken(), 0);
		desc.setText("正在加载...");
		listViewBtn.setVisibility(View.VISIBLE);
		String query = queryText.getText().toString();
		// Only null or zero-length text stops here; a query made of spaces is still sent to the
		// server call.
		if(TextUtils.isEmpty(query)){
			ToastUtil.show("请输入搜索关键字");
			return; 
		}
		
		ListenDataMan.getListenDataMan().listRadioArticleByKeyword(query,new HttpModuleHandleListener() {
			

			@Override
			public void onComplete(Object tag, Object result) {
				// The result is cast without a check, so it must be a List of ListenArticle or
				// null. A null result leaves the list untouched and shows the empty message.
				List<ListenArticle>entitys =  (List<ListenArticle>)result;
				refreshPullData(entitys);
				// An empty list has already cleared the previous rows through refreshPullData,
				// whereas null kept them; either way the empty message and a toast are shown.
				if(entitys != null && entitys.size() >= 1){
					listViewBtn.setVisibility(View.GONE);
				}else{
					desc.setText("当前列表没有内容");
					listViewBtn.setVisibility(View.VISIBLE);
					ToastUtil.show("搜索无内容");
				}
			}
			
			@Override
			public void onFail(Object tag, String msg) {
				// On failure the rows from the last successful search stay in the list, and only
				// the status panel changes.
				desc.setText("当前列表没有内容");
				listViewBtn.setVisibility(View.VISIBLE);
			}
		});

	}
	
	public void clearData() {
		mAdapter.clear();
		mAdapter.notifyDataSetChanged();
	}
	
	public void refreshPullData(List<ListenArticle> datas) {
		// Null input changes nothing; any other list replaces the adapter's rows, and the
		// callback's check after this call sets the panel's final visibility.
		if(datas != null){
			if(datas.size() > 0){
				listViewBtn.setVisibility(View.VISIBLE);
			}
			mAdapter.addAll(datas);
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
