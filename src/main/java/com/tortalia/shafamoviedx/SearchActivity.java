/*
 * Runs the search screen, which shows up to five saved search records and a server-supplied
 * hot-keyword list, suggests movie names while the user types, and posts the chosen keyword to the
 * search endpoint to list results. The text of serach_or_cancle acts as the screen state: "取消" for
 * empty input (tap closes the screen), "搜索" while typing (tap searches) and "返回" once results are
 * shown (tap clears and returns to the hot list). Taps on record and hot rows, the keyboard action
 * and the button all go through toSearch. toSearch also stores the keyword in the local database
 * so that a repeated keyword is kept only once. initData builds the lists and request parameters
 * that initWidget's callbacks and toSearch use, so both must have run before any response or
 * search arrives.
 */
package com.tortalia.shafamoviedx;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.adapter.HotSearchAdapter;
import com.tortalia.shafamoviedx.adapter.SearchAdapter;
import com.tortalia.shafamoviedx.adapter.SearchResultAdapter;
import com.tortalia.shafamoviedx.bean.SearchHotMovieNameBean;
import com.tortalia.shafamoviedx.bean.SearchMovieNameBean;
import com.tortalia.shafamoviedx.bean.SearchResultBean;
import com.tortalia.shafamoviedx.constants.PersonAddress;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.network.HttpGetFromXutils;
import com.tortalia.shafamoviedx.parser.JsonParseToObject;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity {

	//搜索结果列表
	private PullToRefreshListView search_result_list;
	//搜索适配
	private SearchResultAdapter adapter_search_result;
	//输入的搜索内容
	private EditText edit_search;
	//搜索记录
	private ListView search_list;
	/**
	 * Full movie-name list from /REST/moviename, used only for typed suggestions; stays empty
	 * until that response succeeds.
	 */
	private ArrayList<String> mList;
	/**
	 * Saved records after trimming to the last five rows and reversing, so the last stored row is
	 * shown first.
	 */
	private List<String> mList_search_records;
	/**
	 * Suggestions for the current input; the same instance is cleared on every text change and
	 * refilled, and each suggestion adapter is built over it.
	 */
	private ArrayList<String> newlist = new ArrayList<String>();
	private ArrayList<SearchResultBean> mList_result;
	
	//后续控制搜索结果框搜索框打开或者关闭
	private TextView serach_or_cancle;
	/**
	 * Clear-history control; hidden while search_list shows suggestions instead of records.
	 */
	private TextView clean_searched;
	
	//热门搜索列表
	private ListView hot_search_list;
	private SearchAdapter adapter_search;
	private HotSearchAdapter adapter_search_hot;
	/**
	 * Hot keywords in server order, cut to the first 30.
	 */
	private List<String> mList_hot_movie;
	//请求实例
	private HttpGetFromXutils newIntence1;
	/**
	 * newIntence1 loads movie names in initData, newIntence2 the hot keywords in initWidget,
	 * newIntence3 the results in toSearch; each has its own completion listener.
	 */
	private HttpGetFromXutils newIntence2;
	private HttpGetFromXutils newIntence3;
	//跟随搜索结果列表显示的线性布局和相对布局
	private LinearLayout search_layout;
	private LinearLayout hot_search_layout;
	private RelativeLayout clean_searched_below;
	//搜索的关键词
	private String keyword;
	//请求参数
	private RequestParams rp_result;
	/**
	 * rp_search and rp_hot are posted with no body; rp_result gets a new JSON body on every
	 * search.
	 */
	private RequestParams rp_search;
	private RequestParams rp_hot;
	/**
	 * "-1" is sent as the user id for guests.
	 */
	private String userid;
	private InputMethodManager imm;
	
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_search);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		edit_search = (EditText) findViewById(R.id.search_content);
		edit_search.addTextChangedListener(new TextWatcher_Enum());
		edit_search.setOnClickListener(this);
		search_layout = (LinearLayout) findViewById(R.id.search_layout);
		clean_searched_below = (RelativeLayout) findViewById(R.id.clean_searched_below);
		hot_search_layout = (LinearLayout) findViewById(R.id.hot_search_layout);
		clean_searched = (TextView) findViewById(R.id.clean_searched);
		serach_or_cancle = (TextView) findViewById(R.id.serach_or_cancle);
		serach_or_cancle.setOnClickListener(this);
		clean_searched.setOnClickListener(this);
		search_list = (ListView) findViewById(R.id.search_list);
		hot_search_list = (ListView) findViewById(R.id.hot_search_list);
		search_result_list = (PullToRefreshListView) findViewById(R.id.search_result_list);
		if(!sofaApplication.isLogin())
			userid = "-1";
		else
			userid = sofaApplication.userInfo.getId();
		search_layout.setVisibility(View.VISIBLE);
		mList_search_records = mgr.queryAllSearchRecords();
		Log.i("list",mList_search_records.size()+"aa");
		if(mList_search_records.size()!=0){
			// Keeps the last five rows; with 8 rows, subList(3, 8) keeps rows 3–7, then the
			// reverse puts row 7 first.
			if(mList_search_records.size()>5){
				mList_search_records = mList_search_records.subList(mList_search_records.size()-5, mList_search_records.size());
			}
			Collections.reverse(mList_search_records);
			adapter_search = new SearchAdapter(mList_search_records, this);
			search_list.setAdapter(adapter_search);
		}else{
			// With no records, the whole record block is hidden rather than shown empty.
			search_layout.setVisibility(View.GONE);
		}
		newIntence2 = HttpGetFromXutils.getNewIntence();
		rp_hot = new RequestParams();
		rp_hot.setContentType("application/json"); 
		//热门搜索
		newIntence2.HttpWithPost(rp_hot, PersonAddress.URL_BASE+"/REST/search/hotMovie");
		newIntence2.setRequestComplete(new HttpGetFromXutils.requestComplete() {
			private ArrayList<SearchHotMovieNameBean.HotMovie> hot_list;
			private SearchHotMovieNameBean record;
			@Override
			public void Success(String get) {
				record = (SearchHotMovieNameBean) new JsonParseToObject()
						.AllJsonParseToObject(get,
								"com.tortalia.shafamoviedx.bean.SearchHotMovieNameBean");
				// Both errCode "0" and this exact message are required; any other reply leaves the
				// hot list hidden and shows no toast.
				if (record.getErrCode().equals("0")&&record.getMsg().equals("请求成功")) {
					hot_list = record.getList();
					Log.i("ppppppp", record.getList().size()+"");
					for(int i = 0; i < hot_list.size(); i++){
						// Appends to the list made in initData, so initData must have run before
						// this response is handled.
						mList_hot_movie.add(hot_list.get(i).getKeyword());
					}
					// Example: 45 keywords become subList(0, 30), the first 30.
					if(mList_hot_movie.size()>30){
						mList_hot_movie = mList_hot_movie.subList(0, 30);
						Log.i("memememeedadaada",mList_hot_movie.size()+"");
					}
					hot_search_layout.setVisibility(View.VISIBLE);
					// pics supplies the six row background images to the hot adapter.
					adapter_search_hot = new HotSearchAdapter(mList_hot_movie, SearchActivity.this,pics);
					hot_search_list.setAdapter(adapter_search_hot);
					
				} 
			}

			@Override
			public void Failure(String getError) {
				Log.i("mmm---11---", "mmm---22---");
				CustomToast.showToast(SearchActivity.this, "网络连接不畅", 2000);
			}
		});
		
		// Results stay hidden until a search response arrives.
		search_result_list.setVisibility(View.GONE);
		/**
		 * 搜索记录
		 */
		search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private TextView search_text;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				search_layout.setVisibility(View.GONE);
				// Reads the keyword from the row's own TextView, so the tap works whether the list
				// shows saved records or typed suggestions.
				search_text = (TextView) view.findViewById(R.id.search_text);
				// setText fires the TextWatcher first, which shows suggestions and sets the label
				// to "搜索"; toSearch's success callback then hides them again.
				edit_search.setText(search_text.getText().toString());
				toSearch();
			}
		});
		/**
		 * 热门搜索
		 */
		hot_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private TextView hot_search_text;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				search_layout.setVisibility(View.GONE);
				hot_search_text = (TextView) view.findViewById(R.id.hot_search_text);
				Log.i("eeeeeee123", hot_search_text.getText().toString());
				edit_search.setText(hot_search_text.getText().toString());
				toSearch();
			}
		});
		// Any editor action, such as the keyboard's search or enter key, submits; returning true
		// consumes the event.
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				toSearch();
				return true;
			}
		});
	}
	
	
	@Override
	public void initData() {
		// These lists must exist before the network callbacks add to them.
		mList = new ArrayList<String>();
		mList_hot_movie = new ArrayList<String>();
		newIntence1 = HttpGetFromXutils.getNewIntence();
		newIntence3 = HttpGetFromXutils.getNewIntence();
		rp_search = new RequestParams();
		rp_search.setContentType("application/json"); 
		rp_result = new RequestParams();
		rp_result.setContentType("application/json"); 
		newIntence1.HttpWithPost(rp_search, PersonAddress.URL_BASE+"/REST/moviename");
		newIntence1.setRequestComplete(new HttpGetFromXutils.requestComplete() {
			private SearchMovieNameBean record;

			@Override
			public void Success(String get) {
				Log.i("444444444", "555555555");
				record = (SearchMovieNameBean) new JsonParseToObject()
						.AllJsonParseToObject(get,
								"com.tortalia.shafamoviedx.bean.SearchMovieNameBean");
				Log.i("666666666", String.valueOf(record.getMovieName()));
				if (record.getErrCode().equals("0")&&record.getMsg().equals("请求成功")) {
					// Names are appended on each successful response, never replaced.
					mList.addAll(record.getMovieName());
					Log.i("33333333333333333", record.toString());
				} 
			}

			@Override
			public void Failure(String getError) {
				Log.i("mmm---11---", "mmm---22---");
				CustomToast.showToast(SearchActivity.this, "网络连接不畅", 2000);
			}
		});
	}
	//热门推荐背景图片
	int pics[] = { R.drawable.hot_first, R.drawable.hot_second,
			R.drawable.hot_third, R.drawable.hot_forth, R.drawable.hot_fifh,
			R.drawable.hot_sixth };

	/**
	 * Switches the screen between the hot-list state and the suggestion state on every edit; the
	 * other two callbacks do nothing.
	 */
	class TextWatcher_Enum implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Cleared first so suggestions from the previous text never carry over.
			newlist.clear();
			// Empty input restores the hot list and the "取消" label, so a tap on the button now
			// closes the screen.
			if(edit_search.getText().toString().equals("")){
				serach_or_cancle.setText("取消");
				search_result_list.setVisibility(View.GONE);
				hot_search_list.setAdapter(adapter_search_hot);
				search_layout.setVisibility(View.GONE);
				hot_search_layout.setVisibility(View.VISIBLE);
				
			}else if(!edit_search.getText().toString().equals("")) {
				String input_info = edit_search.getText().toString();
				toShowSearchMach(input_info);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	/**
	 * Plain case-sensitive substring match in list order; for example, input "Man" matches "Iron
	 * Man" but not "Batman" or "man".
	 */
	private void toShowSearchMach(String input_info) {
		for (int i = 0; i < this.mList.size(); i++) {
			String domain = this.mList.get(i);
			if (domain.contains(input_info)) {
				String domain2 = domain;
				newlist.add(domain2);
			}
		}
		// A new adapter is bound on each keystroke, all sharing newlist.
		SearchAdapter adapter = new SearchAdapter(newlist,
				SearchActivity.this);
		search_list.setAdapter(adapter);
		hot_search_layout.setVisibility(View.GONE);
		search_layout.setVisibility(View.VISIBLE);
		// Clear controls are hidden because the list now holds suggestions, not saved records.
		clean_searched.setVisibility(View.GONE);
		clean_searched_below.setVisibility(View.GONE);
		serach_or_cancle.setText("搜索");
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.serach_or_cancle:
			// The three checks are separate ifs; toSearch leaves the label as "搜索" until its
			// callback runs, so the later branches do not fire on the same tap.
			if(serach_or_cancle.getText().toString().equals("搜索")&&edit_search.getText().toString().equals("")==false)
				toSearch();
			if(serach_or_cancle.getText().toString().equals("取消")){
				search_result_list.setVisibility(View.GONE);
				finish();
			}
			// Clearing the text below also fires the TextWatcher, which sets "取消" and hides
			// search_layout again.
			if(serach_or_cancle.getText().toString().equals("返回")){
				serach_or_cancle.setText("取消");
				search_result_list.setVisibility(View.GONE);
				hot_search_layout.setVisibility(View.VISIBLE);
				edit_search.setText("");
				adapter_search_hot = new HotSearchAdapter(mList_hot_movie, SearchActivity.this,pics);
				hot_search_list.setAdapter(adapter_search_hot);
			}
			break;
		case R.id.clean_searched:
			// A separate DBManager is opened for the delete and closed right after.
			DBManager mgrClean = new DBManager(this);
			mgrClean.deleteAllSearched();
			mgrClean.closeDB();
			hot_search_layout.setVisibility(View.VISIBLE);
			search_layout.setVisibility(View.GONE);
			adapter_search_hot = new HotSearchAdapter(mList_hot_movie, SearchActivity.this,pics);
			hot_search_list.setAdapter(adapter_search_hot);
			break;
		default:
			break;
		}
	}
	protected ArrayList<SearchResultBean.PageBean.RecordList> result_list;
	private void toSearch(){
		// Hides the keyboard so the results list is not covered.
		imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
		 keyword = edit_search.getText().toString();
		Log.i("zazazaaz", edit_search.getText().toString());
		// JSONObject.quote escapes and wraps the keyword, e.g. a"b becomes "a\"b"; pageNum and
		// pageSize are sent as strings, asking for the first 100 hits.
		try {
			// 关键词按JSON字符串转义后再拼接
			rp_result.setBodyEntity(new StringEntity("{\"userId\":\"" + userid
					+ "\",\"Keyword\":" + JSONObject.quote(keyword)
					+ ",\"pageNum\":\"1\",\"pageSize\":\"100\"}", "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		DBManager mgrq = new DBManager(mContext);
		ArrayList<String> rList = mgrq.queryAllSearchRecords();
		// Deletes any equal stored keyword before adding it again, so searching "x" twice leaves
		// one "x", stored as the newest row.
		for (int i = 0; i < rList.size(); i++) {
			if (rList.get(i).equals( edit_search.getText().toString())) {
				mgrq.deleteRecord(rList.get(i));
			}
		}
		mgrq.addSearchRecords(edit_search.getText().toString());
		mgrq.closeDB();
		// A fresh listener is set on each search, replacing the previous one.
		newIntence3.HttpWithPost(rp_result, PersonAddress.URL_BASE+"/REST/search/movie");
		newIntence3.setRequestComplete(new HttpGetFromXutils.requestComplete() {
			private SearchResultBean record;

			@Override
			public void Success(String get) {
				// The record and hot panels are hidden on any server reply, even one whose errCode
				// is not "0".
				search_layout.setVisibility(View.GONE);
				hot_search_layout.setVisibility(View.GONE);
				search_result_list.setVisibility(View.VISIBLE);
				record = (SearchResultBean) new JsonParseToObject()
						.AllJsonParseToObject(get,
								"com.tortalia.shafamoviedx.bean.SearchResultBean");
				if (record.getErrCode().equals("0")&&record.getMsg().equals("请求成功")) {
					// If getPageBean() returns null or the list cannot be read, the catch falls
					// back to an empty list so the adapter still gets a list.
					try{
						result_list = record.getPageBean().getRecordList();
						Log.i("sss", result_list.toString());
						if(result_list==null||result_list.size()==0)
							CustomToast.showToast(SearchActivity.this, "很抱歉，没有您要找的影片", 2000);
					}catch (Exception e) {
						result_list = new ArrayList<SearchResultBean.PageBean.RecordList>();
						CustomToast.showToast(SearchActivity.this, "很抱歉，没有您要找的影片", 2000);
					}
					adapter_search_result = new SearchResultAdapter(result_list, SearchActivity.this);
					search_result_list.setAdapter(adapter_search_result);
					// "返回" lets the next button tap go back to the hot list.
					serach_or_cancle.setText("返回");
				} 
			}

			@Override
			public void Failure(String getError) {
				Log.i("mmm---11---", "mmm---22---");
				CustomToast.showToast(SearchActivity.this, "网络连接不畅", 2000);
			}
		});
	}
}
