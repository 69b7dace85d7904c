/*
 * Loads a city list over HTTP, parses it into a CateyeCityList and shows it as an alphabetized
 * ListView with one letter header row before each group, plus a SideBar letter index for jumping.
 * The request callback drives setup: Success stores citylist and then runs initView, which needs
 * characterParser and pinyinComparator to be set before filledData runs. Choosing a city row, or
 * the label showing the application's "city" value, puts that name into the launching intent under
 * "city", returns it with result code 2 and closes the screen.
 */
package com.tortalia.shafamoviedx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortalia.shafamoviedx.adapter.PositionAdapter;
import com.tortalia.shafamoviedx.bean.CateyeCityList;
import com.tortalia.shafamoviedx.constants.CateyeAddress;
import com.tortalia.shafamoviedx.constants.CharacterParser;
import com.tortalia.shafamoviedx.network.HttpGetFromXutils;
import com.tortalia.shafamoviedx.parser.JsonParseToObject;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.PinyinComparator;
import com.tortalia.shafamoviedx.view.SideBar;
import com.tortalia.shafamoviedx.view.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommonLocationActivity extends Activity implements View.OnClickListener {
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private List<SortModel> SourceDateList;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private PositionAdapter adapter;
	private Intent intent;
	private LinearLayout back;
	private TextView GPS;
	private CateyeCityList citylist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent=getIntent();
		// The content view is set only inside initView, which runs only from Success. Failure
		// shows a message and closes the screen, so the user can open it again to retry.
		HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
		newIntence.HttpWithGet(CateyeAddress.URL_CITY);
		newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {
			@Override
			public void Success(String getString) {
				JsonParseToObject jason=new JsonParseToObject();
				// The parser is given the fully qualified class name to build, and its result is
				// cast to CateyeCityList.
				citylist = (CateyeCityList) jason.AllJsonParseToObject(getString, "com.tortalia.shafamoviedx.bean.CateyeCityList");
				initView();
			}
			@Override
			public void Failure(String getError) {
				Toast.makeText(CommonLocationActivity.this, R.string.withoutwebstate, Toast.LENGTH_SHORT).show();
				finish();
			}
		});		
	}
	
	/**
	 * Builds the rows in two passes: first it sorts the cities by the first letter of their
	 * getSelling spelling using pinyinComparator, then it walks the sorted names and emits a type
	 * 1 header row whenever the first letter changes, followed by a type 2 city row. For example,
	 * if the spellings begin B, B, C, the result is header B, city, city, header C, city. An empty
	 * list gives an empty result, and any name whose getSelling result is empty makes substring(0,
	 * 1) throw.
	 */
	private List<SortModel> filledData(List<CateyeCityList.City> citylist) {
		List<SortModel> msortList=new ArrayList<SortModel>();
		for (int i = 0; i < citylist.size(); i++) {
			SortModel sortModel = new SortModel();
			String pinyin = characterParser.getSelling(citylist.get(i).getNm());
			String sortString = pinyin.substring(0, 1).toUpperCase();
		   sortModel.setSortLetters(sortString);
		   sortModel.setName(citylist.get(i).getNm());         
		   msortList.add(sortModel);
		}
		Collections.sort(msortList, pinyinComparator);
		List<String> mStringList=new ArrayList<String>();
		for (int i = 0; i < msortList.size(); i++) {
			mStringList.add(msortList.get(i).getName());
		}
		String[] newData=mStringList.toArray(new String[mStringList.size()]);
		
		List<SortModel> mSortList=new ArrayList<SortModel>();
		for (int i = 0; i < newData.length; i++) {
			Log.d("newData[i]", newData[i]+"");
			SortModel sortModel = new SortModel();
			sortModel.setType(2);
			sortModel.setName(newData[i]);
			String pinyin = characterParser.getSelling(newData[i]);
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// Letters outside A-Z are grouped under "#" in both the city row and its header.
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			if (i==0) {
				SortModel sortModel0 = new SortModel();
				sortModel0.setType(1);
				if (sortString.matches("[A-Z]")) {
					sortModel0.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel0.setSortLetters("#");
				}
				mSortList.add(sortModel0);
			}else {
				// The previous name's raw upper-cased first character is compared with this one's,
				// so a header is added only where that character changes.
				String s = characterParser.getSelling(newData[i-1]).substring(0, 1).toUpperCase();
				if (!s.equals(sortString)) {
					SortModel sortModelT = new SortModel();
					sortModelT.setType(1);
					if (sortString.matches("[A-Z]")) {
						sortModelT.setSortLetters(sortString.toUpperCase());
					} else {
						sortModelT.setSortLetters("#");
					}
					mSortList.add(sortModelT);
				}
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.positionBack:
			ClickStatistics.addClick(this, "android1_event79");
			finish();
			break;
		case R.id.GPS:
			ClickStatistics.addClick(this, "android1_event78");
			// Returns the same application-wide "city" value that initView shows on this label.
			intent.putExtra("city", (String)SofaApplication.getInstence().getMap().get("city"));
			// Result code 2 with the "city" extra is the same contract used for list rows, so the
			// caller sees no difference between the two sources.
			setResult(2, intent);
			finish();
			break;

		default:
			break;
		}
	}

	private void initView() {
		setContentView(R.layout.activity_position);
		characterParser = CharacterParser.getInstance();
		
		pinyinComparator = new PinyinComparator();
		GPS=(TextView) findViewById(R.id.GPS);
		GPS.setText((String)SofaApplication.getInstence().getMap().get("city"));
		GPS.setOnClickListener(this);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		back=(LinearLayout) findViewById(R.id.positionBack);
		back.setOnClickListener(this);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// getPositionForSection returns -1 when no row has that letter, and in that case
				// the list is left where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position!=-1) {
					sortListView.setSelection(position);
				}		
			}
		});
		
		sortListView = (ListView) findViewById(R.id.positionlistview);
		
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click is counted for every row, but only rows of view type 2 (city rows from
				// filledData) return a result, so tapping a header does nothing else.
				ClickStatistics.addClick(CommonLocationActivity.this, "android1_event78");
				int type=adapter.getItemViewType(position);
				
				
				if (type==2) {
					String positionName=((SortModel)adapter.getItem(position)).getName();
					intent.putExtra("city", positionName);
					setResult(2, intent);
					finish();
				}	
			}
		});
		// citylist is always set here, because initView is called only after Success has assigned
		// it.
		List<CateyeCityList.City> data = citylist.getData();
		SourceDateList = filledData(data);
		adapter = new PositionAdapter(CommonLocationActivity.this, SourceDateList);
		sortListView.setAdapter(adapter);
	}
}
