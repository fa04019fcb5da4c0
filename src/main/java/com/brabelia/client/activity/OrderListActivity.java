/*
 * Shows the current user's orders as a paged list with pull-to-refresh and load-more, ten orders
 * per request. Every load goes through CarNet.OrdersList and comes back in response. There the
 * flag decides whether the reply is a next page to append or a first page that replaces the list,
 * and page advances only after a successful load-more. Tapping an entry opens the details screen
 * under request 1002 and the rating action opens the rating screen under 1001. A RESULT_OK from
 * either of them, or from request 10002, reloads the list from page 1.
 */
package com.brabelia.client.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelia.client.R;
import com.brabelia.client.adapter.OrderListAdapter;
import com.brabelia.client.base.BaseActivity;
import com.brabelia.client.base.User;
import com.brabelia.client.bean.OrderList;
import com.brabelia.client.customview.LoadingDialog;
import com.brabelia.client.customview.pullableview.PullToRefreshLayout;
import com.brabelia.client.interfaces.IResponseListener;
import com.brabelia.client.net.CarNet;
import com.brabelia.client.net.JsonParseUtils;
import com.brabelia.client.net.RequestConfig;
import com.brabelia.client.net.ResponseResult;
import com.brabelia.client.net.TpisViewConfig;
import com.brabelia.client.net.URLConstant;
import com.brabelia.client.utils.CommToast;
import com.brabelia.client.utils.ScreenSwitch;
import com.brabelia.client.utils.Tools;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener,
		IResponseListener {
	private OrderListActivity mContext;
	private CarNet netWork;
	private ImageView img_back;
	private TextView tv_title;
	private LoadingDialog loadingDialog;
	private ListView listview;
	private OrderListAdapter arrayAdapter;
	private PullToRefreshLayout layout;
	private RelativeLayout linearLayout, loadmore_view, head_view;
	/**
	 * Shared with the adapter. A first-page reply replaces this reference, so the adapter is
	 * always handed the current list through refrushData.
	 */
	private ArrayList<OrderList> list = new ArrayList<OrderList>();
	private TextView empty;
	private View emptyView;
	private EditText referrer;

	private LinearLayout add_check;
	/**
	 * page is the last page loaded successfully, and limit is the page size sent with every
	 * request.
	 */
	private int page = 1, limit = 10;
	/**
	 * True only while a load-more request is pending, telling response to advance page and append.
	 */
	private boolean flag = false;
	/**
	 * Request codes checked in onActivityResult: a CHECKCODE result copies the returned "code"
	 * extra into referrer when both exist, and an ADDCHECKCODE result reloads from page 1.
	 */
	private static final int CHECKCODE = 10001;
	private static final int ADDCHECKCODE = 10002;
	private ImageView right_img;
	private Dialog showDialog;
	private String account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_state_activity);
		mContext = this;
		TpisViewConfig tpisViewConfig = new TpisViewConfig(mContext);
		// CarNet's own loading view is turned off because this screen shows its own LoadingDialog
		// and dismisses it in response.
		tpisViewConfig.isShowLoading = false;
		netWork = new CarNet(mContext, this, tpisViewConfig);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.order));
		linearLayout = (RelativeLayout) findViewById(R.id.linearLayout);
		linearLayout.setOnClickListener(this);

		listview = (ListView) findViewById(R.id.listview);
		layout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		// 设置可下拉刷新
		layout.setOnRefresh(true);
		// 设置可上拉加载
		layout.setOnLoadMore(true);
		layout.setOnRefreshListener(this);
		loadmore_view = (RelativeLayout) findViewById(R.id.loadmore_view);
		loadmore_view.setBackgroundColor(Color.parseColor("#F3F3F3"));
		head_view = (RelativeLayout) findViewById(R.id.head_view);
		head_view.setBackgroundColor(Color.parseColor("#F3F3F3"));

		arrayAdapter = new OrderListAdapter(OrderListActivity.this, list,
				new OrderListAdapter.CheckInterfaces() {

					@Override
					public void checking(View view, int position) {
						// The size check stops a tap from indexing into an empty list, for example
						// right after a reload has cleared it.
						if (!(list.size() == 0)) {
							Bundle bundle = new Bundle();
							bundle.putString("txtOrderID", list.get(position)
									.getTxtOrderID());
							ScreenSwitch.switchActivity(mContext,
									OrderDetailsActivity.class, bundle, 1002);
						}

					}

					@Override
					public void checkEvaluate(View view, int position) {
						if (!(list.size() == 0)) {
							Bundle bundle = new Bundle();
							bundle.putString("txtOrderID", list.get(position)
									.getTxtOrderID());
							ScreenSwitch.switchActivity(mContext,
									EvaluateActivity.class, bundle, 1001);
						}

					}
				});
		initEmptyView();// 初始化emptyView
		listview.setAdapter(arrayAdapter);
		// The dialog is shown before the request and is dismissed at the top of response, whatever
		// the outcome.
		showDialog();
		setList();
		// This check sees the list as it stands at this point; response repeats the same
		// visibility switch once data has arrived.
		if(list.size()==0){
			layout.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
		}else{
			layout.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
		}
	}


	/**
	 * 列表
	 */
	public void setList() {
		netWork.OrdersList(User.getInstance().userInfo.getAccountKey(),
				"" + page, "" + limit);
	}

	private void initEmptyView() {
		empty = (TextView) findViewById(R.id.empty);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayout:
			// Tapping this view reloads the list from the first page.
			flag = false;
			page = 1;
			setList();
			// As on first load, the dialog stays up until response calls cancelDialog.
			showDialog();
			break;
		case R.id.img_back:
			ScreenSwitch.finish(mContext);
			break;
		default:
			break;
		}
	}

	// 显示loading按钮
	public void showDialog() {
		loadingDialog = new LoadingDialog(mContext, "");
		loadingDialog.show();
	}

	/**
	 * 刷新监听
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		layout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 千万别忘了告诉控件刷新完毕了哦！
				layout.refreshFinish(0,
						new PullToRefreshLayout.OnRefresFinish() {
							@Override
							public void onFinish() {
								// Runs after the control has finished its refresh animation;
								// resetting flag and page makes the reply replace the list with
								// page 1.
								flag = false;
								page = 1;
								setList();
							}
						});
			}
		}, 200);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		layout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 千万别忘了告诉控件加载完毕了哦！
				layout.refreshFinish(0,
						new PullToRefreshLayout.OnRefresFinish() {

							@Override
							public void onFinish() {
								// The next page is requested as page + 1 without changing page, so
								// a failed load-more leaves page where it was. For example, from
								// page 2 it asks for page 3, and only a successful reply sets page
								// to 3 and appends.
								flag = true;
								netWork.OrdersList(
										User.getInstance().userInfo
												.getAccountKey(), ""
												+ (page + 1), "" + limit);
							}
						});
			}
		}, 200);
	}


	// 验证输入的是否全为数字
	public boolean isNumeric(String str) {
		// The pattern also matches the empty string, so "" counts as numeric while "12a" does not.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every branch requires RESULT_OK, so cancelled child screens leave the list untouched.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CHECKCODE) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String code = bundle.getString("code");
					if (!Tools.isNull(code) && referrer != null) {
						referrer.setText("" + code);
					}
				}
			} else if (requestCode == ADDCHECKCODE) {
				flag = false;
				page = 1;
				// 请求新数据
				setList();
			}else if(requestCode==1001||requestCode==1002){
				flag = false;
				page = 1;
				// 请求新数据
				setList();
			}

		}
	}

	private void cancelDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void response(boolean isSuccess, RequestConfig rc,
			ResponseResult rt) {
		// Dismissed first, so the dialog also closes on failed or unparsable replies.
		cancelDialog();
		if (isSuccess) {
			try {
				if (rc.url.equals(URLConstant.ORDERSLIST)) {
					SimpleArrayMap<String, Object> map = JsonParseUtils
							.Orders((rt.responseData.toString()).trim());
					int StatusCode = (Integer) (map.get("StatusCode"));
					String Message = "" + (map.get("Message"));

					if (StatusCode == 1) {
						// This is the only place page increases: the reply must be a load-more and
						// carry StatusCode 1.
						if (flag) {
							// 加载更多成功，页码加1
							page++;
						}
						ArrayList<OrderList> list1 = (ArrayList<OrderList>) map
								.get("list");
						// After a refresh page is 1, so the parsed list object replaces the old
						// one rather than being appended to it.
						if (page > 1) {
							list.addAll(list1);
						} else {

							list = list1;
						}
						// Load-more stays enabled only while the total reaches page times limit.
						// On page 2 with a limit of 10, 20 orders keep it on, but 17 show that the
						// last page was short and turn it off.
						if (list != null && list.size() >= page * limit) {
							layout.setOnLoadMore(true);
						} else if (list != null && list.size() < page * limit) {
							layout.setOnLoadMore(false);
						}
						// The adapter receives the current reference, which may be a new list
						// after a first-page reload.
						arrayAdapter.refrushData(list);
						if (list.size() == 0) {
							layout.setVisibility(View.GONE);
							empty.setVisibility(View.VISIBLE);
						} else {
							layout.setVisibility(View.VISIBLE);
							empty.setVisibility(View.GONE);
						}
					} else {
						CommToast.showToast(mContext, Message);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				CommToast.showToast(mContext, getResources().getString(
						R.string.server_error));
			}

		} else {
			CommToast.showToast(mContext, getResources().getString(
					R.string.server_error));
		}
	}

	@Override
	public void onDestroy() {
		// The listener is cleared so a reply arriving after destruction does not touch the views
		// or the dialog.
		if (netWork != null) {
			netWork.setCallBackResponseListener(null);
		}
		super.onDestroy();
	}

}
