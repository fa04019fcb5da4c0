/*
 * Runs the home screen: a merchant list whose header holds a banner pager with dot indicators,
 * category icons and an entertainment-merchant grid. onCreate builds one ClientNetWork with its
 * loading indicator off and this activity as the response listener. initView then sends the
 * banner, recommended-merchant and play-merchant requests, and every reply returns through
 * response(), which picks a branch by request URL and refreshes the matching adapter.
 * Pull-to-refresh resets paging and sends all three requests again, while load-more asks for the
 * next page and response() advances the page counter. Clicks open search with a numeric type,
 * login or the user centre, or ZingCodeActivity, whose returned code is resolved to a merchant ID
 * that opens ProductActivity.
 */
package com.brabelia.client.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelia.client.R;
import com.brabelia.client.adapter.RecreationGridViewAdapter;
import com.brabelia.client.adapter.RmdMerchantListAdapter;
import com.brabelia.client.adapter.ViewPagerImagesAdapter;
import com.brabelia.client.base.BaseActivity;
import com.brabelia.client.base.BrabeLiaApplication;
import com.brabelia.client.base.LSBLocationClient;
import com.brabelia.client.base.User;
import com.brabelia.client.bean.Recreation;
import com.brabelia.client.bean.RmdMerchant;
import com.brabelia.client.broadcastreceive.MyClientNotification;
import com.brabelia.client.customview.pullableview.PullToRefreshLayout;
import com.brabelia.client.interfaces.IResponseListener;
import com.brabelia.client.net.ClientNetWork;
import com.brabelia.client.net.JsonParseUtils;
import com.brabelia.client.net.RequestConfig;
import com.brabelia.client.net.ResponseResult;
import com.brabelia.client.net.TpisViewConfig;
import com.brabelia.client.net.URLConstant;
import com.brabelia.client.utils.ScreenSwitch;
import com.brabelia.client.utils.Tools;
import com.brabelia.client.utils.UtilSharedPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 首页
 * </p>
 */
public class MainActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, IResponseListener
{
	/**
	 * Built in setBannerAdapter around the initial, empty vpUrl list, so later banner lists reach
	 * it through refrushData in response().
	 */
	private ViewPagerImagesAdapter vpAdapter;
	private ViewPager vp;
	private ImageView image_homepage;
	private RecreationGridViewAdapter gridViewAdapter;
	private GridView gridview;
	private RelativeLayout classify_rel;
	private TextView img_back, tv_title;
	private RelativeLayout head_view;
	private LinearLayout search_lin;
	private ImageView left_img, cate, recommend;
	private RelativeLayout my_rel, loadmore_view;
	private ListView listview;
	private RmdMerchantListAdapter listAdapter;
	private PullToRefreshLayout layout;

	/**
	 * Container for the banner dot indicators, rebuilt by initPoint with one dot per banner URL.
	 */
	private LinearLayout linear_point;
	/**
	 * Set to this in onCreate and used as the Context for views, adapters and navigation.
	 */
	private MainActivity context;

	/**
	 * Request code for ZingCodeActivity, matched in onActivityResult to read the returned code.
	 */
	private static final int CHECKCODE = 10001;

	private ClientNetWork clientNetWork;

	/**
	 * Banner image URLs. response() replaces the whole list on each successful banner reply
	 * instead of editing it.
	 */
	private ArrayList<String> vpUrl = new ArrayList<String>();

	private int currentItem = 0;
	/**
	 * Dot views kept index-aligned with vpUrl. onPageScrolled indexes this list up to
	 * vpUrl.size(), so initPoint must rebuild it whenever vpUrl changes.
	 */
	private List<TextView> points = new ArrayList<TextView>();

	/** 列表推荐商户 */
	private List<RmdMerchant> list = new ArrayList<RmdMerchant>();
	/** 判断是在加载还是刷新 */
	private boolean flag = false;
	/** 当前请求的是第多少页 */
	private int page = 1;
	/** 每页加载数据的条数 */
	private int limit = 10;
	/** 娱乐业态商户列表 */
	private List<Recreation> gridList = new ArrayList<Recreation>();
	/**
	 * Category icons. Each loads TypesImg/N.png and sends the same N as the search type when
	 * clicked, for example ms_classify loads 1.png and sends type 1.
	 */
	private ImageView mrmf_classify, ms_classify, jjjf_classify, yyqz_classify, jd_classify, xxyl_classify, qcff_classify, bx_classify;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		// The loading indicator is turned off before the config is handed to ClientNetWork, so the
		// requests made on this screen show no loading view.
		TpisViewConfig tpisViewConfig = new TpisViewConfig(context);
		tpisViewConfig.isShowLoading = false;
		clientNetWork = new ClientNetWork(context, this,tpisViewConfig);
		// initView must run after clientNetWork exists, because it sends the first three requests
		// straight away.
		initView();
		
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent, so getIntent() returns the newest one when the activity is
		// reused.
		setIntent(intent);
	}

	private void initView()
	{
		img_back = (TextView) findViewById(R.id.img_back);
		search_lin = (LinearLayout) findViewById(R.id.search_lin);
		left_img = (ImageView) findViewById(R.id.left_img);
		search_lin.setOnClickListener(this);
		left_img.setOnClickListener(this);

		image_homepage = (ImageView) findViewById(R.id.image_homepage);
		image_homepage.setOnClickListener(this);

		classify_rel = (RelativeLayout) findViewById(R.id.classify_rel);
		classify_rel.setOnClickListener(this);

		my_rel = (RelativeLayout) findViewById(R.id.my_rel);
		my_rel.setOnClickListener(this);

		// Inflated with a null parent, so the layout params are set by hand below as AbsListView
		// params, the type a list header needs.
		View header = LayoutInflater.from(context).inflate(R.layout.activity_main_head, null);
		initHeaderView(header);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

		listview = (ListView) findViewById(R.id.listview);
		layout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		// Turns on both pull-down refresh and pull-up load-more. response() later switches
		// load-more on or off depending on whether the last page was full.
		layout.setOnRefresh(true);
		layout.setOnLoadMore(true);
		layout.setOnRefreshListener(this);

		loadmore_view = (RelativeLayout) findViewById(R.id.loadmore_view);
		loadmore_view.setBackgroundColor(Color.parseColor("#F3F3F3"));
		head_view = (RelativeLayout) findViewById(R.id.head_view);
		head_view.setBackgroundColor(Color.parseColor("#F3F3F3"));

		// The adapter is given the list field's current object. Because response() may assign a
		// new list object on page 1, it also passes each new list through refrushData.
		listAdapter = new RmdMerchantListAdapter(context, list, new RmdMerchantListAdapter.CheckInterfaces()
		{

			@Override
			public void checking(View v, int position)
			{
				// position indexes the list field directly, and the empty check avoids a get() on
				// an empty list.
				if (list.size() == 0)
				{// 没数据情况
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("txtID", list.get(position).getTxtID());
				ScreenSwitch.switchActivity(context, ProductActivity.class, bundle);
			}

			@Override
			public void checkUpdate(View v, int position)
			{

			}
		});
		// The banner adapter needs vp, which initHeaderView has already found inside the header.
		setBannerAdapter();

		setBanner();

		// The header is added before setAdapter, which ListView requires before API 19.
		listview.addHeaderView(header);
		listview.setAdapter(listAdapter);
		setList();
		setGridList();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Push registration is attempted only while the stored flag is false and a user is logged
		// in, using the lower-cased user name.
		boolean pushRegistered = UtilSharedPreference.getBooleanValue(BrabeLiaApplication.getInstance(), "client_xg_push");
		if (!pushRegistered)
		{
			if (User.getInstance().userInfo.isLOGIN())
			{
				MyClientNotification.registXGByAccount(BrabeLiaApplication.BrabeLia_Application,
						User.getInstance().userInfo.getUserName().toLowerCase());
			}
		}

	}

	/**
	 * 设置展示列表数据
	 */
	private void setList()
	{
		// Page and limit are sent as strings, together with the static coordinates held by
		// LSBLocationClient. With flag false, the reply replaces the list instead of adding to it.
		clientNetWork.RecommendMerchants(page + "", limit + "", LSBLocationClient.LOCATION_LONGITUDE, LSBLocationClient.LOCATION_LATITUDE);
	}

	/**
	 * 设置展示的娱乐列表数据
	 */
	private void setGridList()
	{
		// The reply is handled in the PLAYMERCHANTS branch of response(), which replaces gridList
		// with the parsed list.
		clientNetWork.PlayMerchants("3");
	}

	/**
	 * Views are looked up on the inflated header rather than the activity, because the header is
	 * not part of the content view until it is added to the list.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initHeaderView(View header)
	{
		setImageClassify(header);

		cate = (ImageView) header.findViewById(R.id.cate);
		recommend = (ImageView) header.findViewById(R.id.recommend);
		cate.setOnClickListener(this);
		recommend.setOnClickListener(this);

		vp = (ViewPager) header.findViewById(R.id.vp);

		linear_point = (LinearLayout) header.findViewById(R.id.linear_point);

		gridview = (GridView) header.findViewById(R.id.gridview);
		// Same pattern as the list adapter: a tap opens ProductActivity with the tapped merchant's
		// txtID, and nothing happens while gridList is empty.
		gridViewAdapter = new RecreationGridViewAdapter(context, gridList, new RecreationGridViewAdapter.CheckInterfaces()
		{

			@Override
			public void checking(View v, int position)
			{
				if (gridList.size() == 0)
				{// 没数据情况
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("txtID", gridList.get(position).getTxtID());
				ScreenSwitch.switchActivity(context, ProductActivity.class, bundle);
			}

			@Override
			public void checkUpdate(View v, int position)
			{

			}
		});
		gridview.setAdapter(gridViewAdapter);

	}

	/**
	 * Finds the eight category icons, makes this activity their click listener, and asks
	 * Tools.getImage to load each icon's server image, passing a bundled drawable along with it.
	 */
	private void setImageClassify(View header)
	{
		mrmf_classify = (ImageView) header.findViewById(R.id.mrmf_classify);
		ms_classify = (ImageView) header.findViewById(R.id.ms_classify);
		jjjf_classify = (ImageView) header.findViewById(R.id.jjjf_classify);
		yyqz_classify = (ImageView) header.findViewById(R.id.yyqz_classify);
		jd_classify = (ImageView) header.findViewById(R.id.jd_classify);
		xxyl_classify = (ImageView) header.findViewById(R.id.xxyl_classify);
		qcff_classify = (ImageView) header.findViewById(R.id.qcff_classify);
		bx_classify = (ImageView) header.findViewById(R.id.bx_classify);

		mrmf_classify.setOnClickListener(this);
		ms_classify.setOnClickListener(this);
		jjjf_classify.setOnClickListener(this);
		yyqz_classify.setOnClickListener(this);
		jd_classify.setOnClickListener(this);
		xxyl_classify.setOnClickListener(this);
		qcff_classify.setOnClickListener(this);
		bx_classify.setOnClickListener(this);

		Tools.getImage(context, mrmf_classify, URLConstant.URL + "Photos/TypesImg/8.png", getResources().getDrawable(
				R.mipmap.mrmf_img));
		Tools.getImage(context, ms_classify, URLConstant.URL + "Photos/TypesImg/1.png", getResources().getDrawable(R.mipmap.ms_img));
		Tools.getImage(context, jjjf_classify, URLConstant.URL + "Photos/TypesImg/6.png", getResources().getDrawable(R.mipmap.jjjf_img));
		Tools.getImage(context, yyqz_classify, URLConstant.URL + "Photos/TypesImg/10.png", getResources().getDrawable(R.mipmap.yyqz_img));
		// jd_classify is paired with the qt_img drawable, not an image named after itself.
		Tools.getImage(context, jd_classify, URLConstant.URL + "Photos/TypesImg/12.png", getResources().getDrawable(R.mipmap.qt_img));
		Tools.getImage(context, xxyl_classify, URLConstant.URL + "Photos/TypesImg/2.png", getResources().getDrawable(R.mipmap.xxyl_img));
		Tools.getImage(context, qcff_classify, URLConstant.URL + "Photos/TypesImg/5.png", getResources().getDrawable(R.mipmap.qcff_img));
		Tools.getImage(context, bx_classify, URLConstant.URL + "Photos/TypesImg/3.png", getResources().getDrawable(R.mipmap.bx_img));
	}

	@Override
	public void onClick(View v)
	{

		// A fresh bundle is made for each click. Every search case puts an int "type" into it: 0
		// for the search bar and the classify panel, 1 for ms_classify, cate and recommend.
		Bundle bundle = new Bundle();
		switch (v.getId())
		{
			case R.id.classify_rel:
			{
				bundle.putInt("type", 0);
				ScreenSwitch.switchActivity(context, SearchActivity.class, bundle);
			}
				break;
			case R.id.my_rel:
			{
				if (!User.getInstance().userInfo.isLOGIN())
				{// 未登录情况
					// Login is started for a result with request code 111. onActivityResult below
					// only checks CHECKCODE.
					ScreenSwitch.switchActivity(context, LoginActivity.class, null, 111);
				}
				else
				{
					ScreenSwitch.switchActivity(context, MyCenterActivity.class, null);
				}
			}
				break;
			case R.id.ms_classify:
			{
				bundle.putInt("type", 1);
				ScreenSwitch.switchActivity(context, SearchActivity.class, bundle);
			}
				break;
			case R.id.xxyl_classify:
			{
				bundle.putInt("type", 2);
				ScreenSwitch.switchActivity(context, SearchActivity.class, bundle);
			}
				break;
			case R.id.mrmf_classify:
			{
				bundle.putInt("type", 8);
				ScreenSwitch.switchActivity(context, SearchActivity.class, bundle);
			}
				break;
			case R.id.jjjf_classify:
			{
				bundle.putInt("type", 6);
				ScreenSwitch.switchActivity(context, SearchActivity.class, bundle);
			}
				break;
			case R.id.yyqz_classify:
			{
				bundle.putInt("type", 10);
				ScreenSwitch.switchActivity(context, SearchActivity.class, bundle);
			}
				break;
			case R.id.qcff_classify:
			{
				bundle.putInt("type", 5);
				ScreenSwitch.switchActivity(context, SearchActivity.class, bundle);
			}
				break;
			case R.id.bx_classify:
			{
				bundle.putInt("type", 3);
				ScreenSwitch.switchActivity(context, SearchActivity.class, bundle);
			}
				break;
			case R.id.jd_classify:
			{
				bundle.putInt("type", 12);
				ScreenSwitch.switchActivity(context, SearchActivity.class, bundle);
			}
				break;
			
			case R.id.cate:
			{
				bundle.putInt("type", 1);
				ScreenSwitch.switchActivity(context, SearchActivity.class, bundle);
			}
				break;
			case R.id.recommend:
			{
				bundle.putInt("type", 1);
				ScreenSwitch.switchActivity(context, SearchActivity.class, bundle);
			}
				break;
			case R.id.search_lin:
			{
				bundle.putInt("type", 0);
				ScreenSwitch.switchActivity(context, SearchActivity.class, bundle);
			}

				break;
			case R.id.left_img:
				// Started for a result with CHECKCODE. onActivityResult reads the "code" extra
				// from it.
				ScreenSwitch.switchActivity(context, ZingCodeActivity.class, null, CHECKCODE);

				break;
		}

	}

	/**
	 * 设置广告
	 */
	private void setBanner()
	{
		clientNetWork.Banner();
	}

	/**
	 * Failed requests are ignored. Each parser returns a map with an Integer "StatusCode", and
	 * only 1 is applied. Any exception, such as a bad cast or a missing key, is printed and that
	 * reply is dropped.
	 */
	@Override
	public void response(boolean isSuccess, RequestConfig rc, ResponseResult rt)
	{
		if (isSuccess)
		{
			try
			{
				if (rc.url.equals(URLConstant.BANNER))
				{// 广告列表
					SimpleArrayMap<String, Object> map = JsonParseUtils.Banner(rt.responseData.toString().trim());
					int StatusCode = (Integer) map.get("StatusCode");
					if (StatusCode == 1)
					{
						// The order matters: initBanner rebuilds the dots from the new vpUrl, then
						// the adapter receives the same list.
						vpUrl = (ArrayList<String>) map.get("list");
						initBanner();
						vpAdapter.refrushData(vpUrl);
					}
				}
				else if (rc.url.equals(URLConstant.PLAYMERCHANTS))
				{// 娱乐
					SimpleArrayMap<String, Object> map = JsonParseUtils.PlayMerchants(rt.responseData.toString().trim());
					int StatusCode = (Integer) map.get("StatusCode");
					if (StatusCode == 1)
					{
						gridList = (ArrayList<Recreation>) map.get("list");
						gridViewAdapter.refrushData(gridList);
					}
				}
				else if (rc.url.equals(URLConstant.RECOMMENDMERCHANTS))
				{
					SimpleArrayMap<String, Object> map = JsonParseUtils.RecommendMerchants(rt.responseData.toString().trim());
					int StatusCode = (Integer) map.get("StatusCode");
					if (StatusCode == 1)
					{
						// Worked example with limit 10: a refresh (flag false, page 1) that
						// returns 10 rows keeps load-more on, since 10 >= 1*10. A load-more reply
						// then raises page to 2 and appends 5 rows, and 15 < 2*10 turns load-more
						// off.
						if (flag)
						{// 加载
							page++;
						}
						ArrayList<RmdMerchant> list1 = (ArrayList<RmdMerchant>) map.get("list");
						if (page > 1)
						{
							list.addAll(list1);
						}
						else
						{
							// On page 1 the field gets the parsed list object itself. The click
							// callback reads the field, so it sees the new rows.
							list = list1;
						}
						// If the parsed list is null, neither branch runs and the load-more
						// setting stays as it was.
						if (list != null && list.size() >= page * limit)
						{
							layout.setOnLoadMore(true);
						}
						else if (list != null && list.size() < page * limit)
						{
							layout.setOnLoadMore(false);
						}
						listAdapter.refrushData(list);
					}
				}
				else if (rc.url.equals(URLConstant.GETMERCHANTSID))
				{
					SimpleArrayMap<String, Object> map = JsonParseUtils.GetMerchantsID(rt.responseData.toString().trim());
					int StatusCode = (Integer) map.get("StatusCode");
					if (StatusCode == 1)
					{
						// The "" + makes MerchantsID a String whatever type the map holds.
						String MerchantsID = "" + map.get("MerchantsID");
						Bundle bundle = new Bundle();
						bundle.putString("txtID", MerchantsID);
						ScreenSwitch.switchActivity(context, ProductActivity.class, bundle);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets up the pager once with the empty vpUrl list. Dots and data arrive later through
	 * initBanner and refrushData.
	 */
	private void setBannerAdapter()
	{
		vpAdapter = new ViewPagerImagesAdapter(context, vpUrl, 2);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				// The dots are recoloured in onPageScrolled rather than onPageSelected, so they
				// change while the user drags. The white dot marks the position that is passed in.
				currentItem = position;
				for (int i = 0; i < vpUrl.size(); i++)
				{
					if (position == i)
					{
						points.get(i).setBackgroundResource(R.drawable.point_white);
					}
					else
					{
						points.get(i).setBackgroundResource(R.drawable.point_black);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
		vp.setAdapter(vpAdapter);
		vp.setCurrentItem(0);
	}

	// 初始化广告
	private void initBanner()
	{
		// An empty banner list returns early, so the previous dots and points stay as they were.
		if (vpUrl.size() == 0)
		{
			return;
		}
		initPoint();
		vpAdapter.notifyDataSetChanged();

	}

	/**
	 * Clears both the points list and the dot views before adding new ones, so the two always
	 * match. Each dot is 5 dp square, and only the first starts white.
	 */
	private void initPoint()
	{
		linear_point.setVisibility(View.VISIBLE);
		points.clear();
		linear_point.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are raw pixels, while the dot size below is converted from dp.
		params.setMargins(6, 4, 6, 2);
		for (int i = 0; i < vpUrl.size(); i++)
		{
			TextView tv = new TextView(context);
			tv.setWidth(Tools.dp2px(context, 5));
			tv.setHeight(Tools.dp2px(context, 5));
			if (i == 0)
			{
				tv.setBackgroundResource(R.drawable.point_white);
			}
			else
			{
				tv.setBackgroundResource(R.drawable.point_black);
			}
			points.add(tv);
			linear_point.addView(tv, params);
		}
		// With one banner or none the dots are made INVISIBLE, which hides them but keeps their
		// space in the layout.
		if (vpUrl.size() > 1)
		{
			linear_point.setVisibility(View.VISIBLE);
		}
		else
		{
			linear_point.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
	{
		// The reload waits 200 ms, then finishes the refresh animation. The requests are sent only
		// in onFinish, after the animation ends.
		layout.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				layout.refreshFinish(0, new PullToRefreshLayout.OnRefresFinish()
				{
					@Override
					public void onFinish()
					{
						// flag and page are reset before setList, so the reply replaces the list
						// from page 1. The grid and banner are requested again too.
						flag = false;
						page = 1;
						setList();
						setGridList();
						setBanner();
					}
				});

			}
		}, 200);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
	{
		layout.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				layout.refreshFinish(0, new PullToRefreshLayout.OnRefresFinish()
				{
					@Override
					public void onFinish()
					{
						// flag true marks the coming reply as a load-more, so response() raises
						// page and appends the rows.
						flag = true;
						// Asks for the next page but leaves page untouched. page only advances in
						// response() after a successful reply while flag is true, so a failed load
						// asks for the same page again.
						clientNetWork.RecommendMerchants((page + 1) + "", limit + "", LSBLocationClient.LOCATION_LONGITUDE, LSBLocationClient.LOCATION_LATITUDE);
					}
				});

			}
		}, 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from ZingCodeActivity is used. Its "code" extra is sent to
		// GetMerchantsID, and that reply opens ProductActivity in response().
		if (resultCode == RESULT_OK)
		{
			if (requestCode == CHECKCODE)
			{
				Bundle b = data.getExtras();
				if (b != null)
				{
					String code = b.getString("code");
					if (!Tools.isNull(code))
					{
						clientNetWork.GetMerchantsID(code);
					}
				}
			}
		}
	}

	@Override
	public void onDestroy()
	{
		if (clientNetWork != null)
		{
			// Removes the response listener that onCreate registered as this activity.
			clientNetWork.setCallBackResponseListener(null);
		}
		// Stops the shared location client, whose static coordinates setList and onLoadMore send,
		// and records in the application that the main activity is destroyed.
		LSBLocationClient.getInstance().stop();
		BrabeLiaApplication.MainActivityIsDestroy = true;
		super.onDestroy();
	}
}
