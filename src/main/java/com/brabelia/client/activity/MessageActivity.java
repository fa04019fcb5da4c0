/*
 * Shows the current user's stored notifications, newest first, in a pull-to-refresh list with an
 * empty-state text. onCreate creates a CarNet with its loading indicator turned off. It loads the
 * list from a per-user file, reverses it, then initView binds it to MessageListAdapter and picks
 * the list or the empty text. The fields list, page and flag are shared by every path. Refresh
 * rebinds the in-memory list without a network call. Load-more requests the next page via
 * MyMerchants, and response() appends or replaces the list and decides whether load-more stays
 * enabled.
 */
package com.brabelia.client.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelia.client.R;
import com.brabelia.client.adapter.MessageListAdapter;
import com.brabelia.client.base.BaseActivity;
import com.brabelia.client.base.User;
import com.brabelia.client.bean.XGNofity;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, IResponseListener{
	private MessageActivity mContext;
	private ImageView img_back, right_img;
	private TextView tv_title, empty;
	private PullToRefreshLayout layout;
	private ListView listview;
	private RelativeLayout loadmore_view, head_view, linearLayout;
	private MessageListAdapter arrayAdapter;

	/**
	 * Last page counted as loaded. It starts at 1, is reset to 1 on refresh and on an ADDCHECKCODE
	 * result, and is advanced in response() only after a successful load-more.
	 */
	private int page = 1;
	private int limit = 10;
	private View emptyView;
	private Dialog showDialog;
	private LoadingDialog loadingDialog;
	private String account;
	private CarNet netWork;
	/**
	 * True while the pending MyMerchants request came from onLoadMore, so response() knows to
	 * advance page; false after refresh.
	 */
	private boolean flag = false;
	private final static int CHECKCODE = 10001;
	private EditText referrer;
	private LinearLayout add_check;
	private final static int ADDCHECKCODE = 10002;
	private String MESSAGE = "";
	private XGNofity xgNofity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		mContext = this;
		// Requests from this CarNet run with the loading indicator off, and this activity is
		// passed as the listener whose response() gets the results.
		TpisViewConfig tpisViewConfig = new TpisViewConfig(mContext);
		tpisViewConfig.isShowLoading = false;
		netWork = new CarNet(mContext, this, tpisViewConfig);
		// If reading the file fails, the exception is only printed and list keeps its initial
		// empty ArrayList, so the screen shows the empty text.
		try {
			initMessage();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Must run after initMessage and before initView so the adapter is built on the reversed
		// list.
		sortList();
		initView();
	}

    private ArrayList<XGNofity> list = new ArrayList<>();
    private ArrayList<XGNofity> initMessage() throws IOException, ClassNotFoundException {
        String username = "";
        if(User.getInstance().userInfo!=null && !TextUtils.isEmpty(User.getInstance().userInfo.getUserName())){
            username=User.getInstance().userInfo.getUserName();
        }
        // The file name is "carment_client" + user name + ".txt"; without a logged-in user or name
        // the middle part is empty. An empty ArrayList is passed as the default, and the cast
        // assumes the stored object is an ArrayList of XGNofity.
        list= (ArrayList<XGNofity>) Tools.getData(mContext,"carment_client"+username+".txt",new ArrayList<XGNofity>());
        return list;
    }
    /**
     * Reverses the order rather than sorting, e.g. [a, b, c] becomes [c, b, a]. It reassigns the
     * field to a new list, so any holder of the old reference is unaffected until setList.
     */
    public void sortList() {
        ArrayList<XGNofity> sortlist = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            sortlist.add(list.get(i));
        }
        list = sortlist;
    }
	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("消息列表");
		linearLayout = (RelativeLayout) findViewById(R.id.linearLayout);
		linearLayout.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		layout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		layout.setOnRefresh(false);
		layout.setOnLoadMore(false);
		layout.setOnRefreshListener(this);
		loadmore_view = (RelativeLayout) findViewById(R.id.loadmore_view);
		loadmore_view.setBackgroundColor(Color.parseColor("#F3F3F3"));
		head_view = (RelativeLayout) findViewById(R.id.head_view);
		head_view.setBackgroundColor(Color.parseColor("#F3F3F3"));

        // Tapping an item opens MessageDetailsActivity with that item's content under "content".
        // Only an empty list is guarded; position is taken as valid.
        arrayAdapter = new MessageListAdapter(this, list, new MessageListAdapter.CheckInterfaces() {
            @Override
            public void checking(View v, int position) {
                if(list.size()!=0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("content", list.get(position).getContent());
                    ScreenSwitch.switchActivity(mContext, MessageDetailsActivity.class, bundle);
                }
            }

            @Override
            public void checkUpdate(View v, int position) {

            }
        });
		initEmptyView();
		listview.setAdapter(arrayAdapter);
		setList();
		// Hides the pull layout and shows the empty TextView when nothing was loaded; otherwise
		// the reverse.
		if (list.size() == 0) {
			layout.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
		}

	}

	/**
	 * Pushes the current list field to the adapter; needed after the field is reassigned by
	 * sortList or response().
	 */
	public void setList() {
	   arrayAdapter.refrushData(list);
	}

	private void initEmptyView() {
		empty = (TextView) findViewById(R.id.empty);
	}

	/**
	 * Only the back button is handled; clicks on linearLayout match no case and do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.img_back:
				ScreenSwitch.finish(mContext);
				break;
		}
	}

	public void showDialog() {
		loadingDialog = new LoadingDialog(mContext, "");
		loadingDialog.show();
	}

	/**
	 * After a 200 ms delay, ends the refresh animation with 0, then resets paging and rebinds the
	 * same in-memory list; no request is sent.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
//		 下拉刷新操作
		layout.postDelayed(new Runnable() {
			@Override
			public void run() {
				layout.refreshFinish(0, new PullToRefreshLayout.OnRefresFinish() {
					@Override
					public void onFinish() {
                        flag = false;
                        page = 1;
                        setList();
					}
				});

			}
		}, 200);
	}

	/**
	 * After 200 ms, ends the animation and asks for page + 1 with limit, e.g. page 1 sends "2" and
	 * "10". page itself changes only when response() succeeds. userInfo must be non-null here.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		layout.postDelayed(new Runnable() {
			@Override
			public void run() {
				layout.refreshFinish(0, new PullToRefreshLayout.OnRefresFinish() {
					@Override
					public void onFinish() {
                        flag = true;
                        netWork.MyMerchants(User.getInstance().userInfo.getAccountKey(), "" + (page + 1), "" + limit);
					}
				});

			}
		}, 200);
	}

	/**
	 * Full match of "[0-9]*", so "" returns true, "42" true, "4a" false.
	 */
	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	/**
	 * For CHECKCODE the returned "code" is copied into referrer when both exist; data is read
	 * without a null check. ADDCHECKCODE resets paging like a refresh.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CHECKCODE) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String code = bundle.getString("code");
					if (!Tools.isNull(code)) {
						if (referrer != null) {
							referrer.setText("" + code);
						}
					}
				}
			} else if (requestCode == ADDCHECKCODE) {
				flag = false;
				page = 1;
				setList();
			}
		}
	}

	private void cancelDialog() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	/**
	 * Dismisses any loading dialog first, then handles only the MYMERCHANTS URL; StatusCode 1
	 * means success, anything else shows the server Message.
	 */
	@Override
	public void response(boolean isSuccess, RequestConfig rc, ResponseResult rt) {
		cancelDialog();
		if (isSuccess) {
			try {
				if (rc.url.equals(URLConstant.MYMERCHANTS)) {
					SimpleArrayMap<String, Object> map = JsonParseUtils.Messages(rt.responseData.toString().trim());
					int StatusCode = (int) map.get("StatusCode");
					String Message = "" + map.get("Message");
					if (StatusCode == 1) {
						// page is advanced before merging, so it equals the number of pages now
						// held.
						if (flag) {
							page += 1;
						}
						ArrayList<XGNofity> list1 = (ArrayList<XGNofity>) map.get("list");
						// Appends for later pages and replaces the whole list for page 1.
						if (page > 1) {
							list.addAll(list1);
						} else {
							list = list1;
						}

						// Load-more stays on only when the list fills every page so far, e.g. page
						// 2, limit 10: 20 items enables it, 15 disables it.
						if (list != null && list.size() >= page * limit) {
							layout.setOnLoadMore(true);
						} else if (list != null && list.size() < page * limit) {
							layout.setOnLoadMore(false);
						}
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
				CommToast.showToast(mContext, getResources().getString(R.string.server_error));
			}
		} else {
			CommToast.showToast(mContext, getResources().getString(R.string.server_error));
		}
	}

	/**
	 * Clears the response listener on netWork before the activity is torn down.
	 */
	@Override
	public void onDestroy() {
		if (netWork != null) {
			netWork.setCallBackResponseListener(null);
		}
		super.onDestroy();
	}
}
