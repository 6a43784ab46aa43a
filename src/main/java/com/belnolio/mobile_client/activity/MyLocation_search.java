/*
 * Runs a place search screen. On create it starts the shared map manager, reads the intent extras
 * to pick the input icon, title and hint, may start a nearby search around a passed point, and
 * fills the shared cachedList and history list from the comma-joined history string in
 * preferences. The search button appends the trimmed keyword to that string if it is new, shows a
 * spinner and starts a city search. PoiSearchListener and the three list click listeners receive
 * this activity to handle results and taps.
 */
package com.belnolio.mobile_client.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;

import java.util.ArrayList;

/**
 * Place search screen: shows saved history, live suggestions and Baidu POI results. History is one
 * comma-joined string under "AddreNanem" in the "belnolio" preferences.
 */
public class MyLocation_search extends Activity implements View.OnClickListener {
	private TextView backView;
	private TextView listTitleView;
	EditText searchInput;// 输入文字的区域
	private Button searchButton;
	ListView searchResultList;// 显示结果采用listView方式
	ListView suggestionList;// suggestion
	ListView historyList;// Listview
	LinearLayout historyLayout;
	/**
	 * Static, so one value is shared by every instance; onClick resets it to false before each
	 * city search.
	 */
	public static boolean searching = false;
	/**
	 * Emptied before each city search so rows from the previous search are not kept.
	 */
	public ArrayList resultList = new ArrayList();
	SearchTextWatcher textWatcher;// 对输入框添加事件处理
	MKSearch poiSearch;// 百度地图的位置搜索
	ProgressDialog progressDialog;
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 百度的:启动mapManager
		MainActivity.mapManager.start();
		setContentView(R.layout.search_poi_layout);
		preferences = getSharedPreferences("belnolio", Context.MODE_APPEND);

		preferencesEditor = preferences.edit();
		initViews();// 初始化布局
		// Needs the views found by initViews and creates poiSearch, so it has to sit between
		// initViews and bindListeners.
		applyIntentExtras();// 执行跳转时携带的Extras属性
		bindListeners();// 对listView 和一些基本控件进行绑定

	}

	// 执行跳转时携带的Extras属性
	private void applyIntentExtras() {
		// Expects extras to be present and Sear_hrit to be non-null, since str.equals is called on
		// it below.
		Bundle bundle = getIntent().getExtras();
		int[] pt;
		String str = bundle.getString("Sear_hrit");
		String title = bundle.getString("Sear_tilte");
		int img = bundle.getInt("search_img");
		pt = bundle.getIntArray("pt");
		// A missing search_img reads as 0 and also gives the start icon; any nonzero value gives
		// the dsa icon.
		if (img == 0) {
			Drawable d1 = getResources().getDrawable(R.drawable.start);
			d1.setBounds(5, 0, 50, 50); // 必须设置图片大小，否则不显示
			// 设置到最左
			searchInput.setCompoundDrawables(d1, null, null, null);
		} else {
			Drawable d1 = getResources().getDrawable(R.drawable.dsa);
			d1.setBounds(5, 0, 50, 50); // 必须设置图片大小，否则不显示
			searchInput.setCompoundDrawables(d1, null, null, null);
		}

		listTitleView.setText(title);
		searchInput.setHint("  " + str);
		initSearch();
		if (pt != null && pt.length > 0) {
			// pt[0] and pt[1] go into the GeoPoint in the order NaviMapActivity builds one,
			// latitude then longitude times 1E6, so pt needs at least two entries.
			GeoPoint startPoint = new GeoPoint(pt[0], pt[1]);
			// 现在是获取到了出发点的坐标,在指定的范围([startPoint,m])内搜寻，m是以米为单位的

			poiSearch.poiSearchNearBy("酒店", startPoint, 3000);

		}
		// 查找是否缓存为空
		if (BelnolioMobileClientApplication.cachedList.size() > 0) {
			// cachedList lives on the application, so it is emptied here to keep entries from an
			// earlier visit from being added twice.
			BelnolioMobileClientApplication.cachedList.clear();
		}
		// 读取本地数据并显示
		String[] history = preferences.getString("AddreNanem", "").split(",");
		// Only the hint text decides the mode: the origin prompt hides the history list, any other
		// hint shows it.
		if (str.equals("您从哪里出发")) {
			historyList.setVisibility(View.GONE);
			historyLayout.setVisibility(View.GONE);
		} else {
			historyLayout.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.VISIBLE);
		}

		if (history.length > 0) {
			for (int i = 0; i < history.length; i++) {
				// On the first entry equal to the trimmed input the method returns, so later
				// entries and the adapter setup below are skipped.
				if (history[i].equals(searchInput.getText().toString().trim())) {
					return;// 出现重复则直接返回
				}
				BelnolioMobileClientApplication.cachedList.add(history[i]);
			}
		}
		if (BelnolioMobileClientApplication.cachedList.size() > 0) {
			HistoryAdapter ha = new HistoryAdapter(this, this,
					BelnolioMobileClientApplication.cachedList);
			historyList.setAdapter(ha);
		}
	}

	// 初始化百度的位置检索
	private void initSearch() {
		poiSearch = new MKSearch();
		poiSearch.init(MainActivity.mapManager, new PoiSearchListener(this));
		textWatcher = new SearchTextWatcher(this);
		searchInput.addTextChangedListener(textWatcher);
	}

	// 对这个Activity的所有控件进行初始化
	private void initViews() {
		backView = (TextView) findViewById(R.id.tv_poi_back);
		listTitleView = (TextView) findViewById(R.id.tv_poi_list);
		searchInput = (EditText) findViewById(R.id.Write_poi_text);
		searchButton = (Button) findViewById(R.id.search_btn);
		searchResultList = (ListView) findViewById(R.id.search_Result_show);
		suggestionList = (ListView) findViewById(R.id.EditAotoSearchList);
		historyList = (ListView) findViewById(R.id.HistoryEditAotoSearchList);
		historyList.setVisibility(View.VISIBLE);
		historyLayout = (LinearLayout) findViewById(R.id.HistoryEditAotoSearchList_layout);
		historyLayout.setVisibility(View.VISIBLE);

	}

	// 对listView和一些基本的控件绑定上监听事件
	private void bindListeners() {
		backView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		// 设置每页最多返回30条搜索结果
		MKSearch.setPoiPageCapacity(30);
		searchResultList.setOnItemClickListener(new LocationResultClickListener(this));
		suggestionList.setOnItemClickListener(new LocationSuggestionClickListener(this));
		historyList.setOnItemClickListener(new LocationHistoryClickListener(this));
	}

	// 所以触点监听事件放在了这里
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_poi_back:
			finish();
			overridePendingTransition(R.anim.slide_left, R.anim.left_out);
			break;

		// 搜索按钮执行触发界面
		case R.id.search_btn:
			// Whitespace-only input counts as empty, because the text is trimmed first.
			if (searchInput.getText().toString().trim().length() == 0) {

				// 如果搜索区域为空的话
				// 弹出提示框讯问消息
				Toast.makeText(this, "搜索内容不能为空,请您重新输入", Toast.LENGTH_SHORT)
						.show();
				searchButton.setFocusable(true);
			} else {
				// 如果输入不为空

				String[] history = preferences.getString("AddreNanem", "").split(
						",");
				// Every stored entry ends with a comma, so appending keyword plus comma keeps the
				// format: "a,b," with input c becomes "a,b,c,".
				StringBuilder sb = new StringBuilder(preferences.getString(
						"AddreNanem", ""));
				if (!history.toString().equals("[]")) {
					// 历史记录库内没有这项记录时才添加
					boolean b = true;
					for (int i = 0; i < history.length; i++) {
						// The match is exact on the trimmed text, so a keyword already stored is
						// not appended again.
						if (history[i].equals(searchInput.getText().toString()
								.trim()))
						// 如果输入的东西已经在数据库中存在则不添加
						{
							b = false;
							break;
						}
					}
					if (b) {
						sb.append(searchInput.getText().toString().trim() + ",");
					}
				} else {
					// 新的地址，直接添加
					sb.append(searchInput.getText().toString().trim() + ",");
				}

				// 将新读入的数据保存
				preferencesEditor.putString("AddreNanem", sb.toString());
				preferencesEditor.commit();
				searching = false;
				// 进行搜索之后suggestion提示把自己先关闭
				suggestionList.setVisibility(View.GONE);
				if (resultList.size() > 0) {
					resultList.clear();
				}
				progressDialog = new
						ProgressDialog(MyLocation_search.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("正在加载数据中,请稍等");
				progressDialog.show();

				// 进行位置的搜索

				// 首先获取我们搜索的内容
				String keyword = searchInput.getText().toString().trim();
				// 在城市内能搜索出来的位置
				poiSearch.poiSearchInCity(
						BelnolioMobileClientApplication.instance.city, keyword);
			}

			break;
		default:
			break;
		}
	}
}
