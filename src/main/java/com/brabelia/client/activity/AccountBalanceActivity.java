/*
 * Shows the current user's balance-flow records as a paged list inside a pull-to-refresh layout,
 * with an empty-text view when no records come back. onCreate builds a CarNet helper with this
 * activity as its response listener. initView then wires the views and sends the first request for
 * page 1. A refresh, a tap on linearLayout or an ADDCHECKCODE result resets page to 1 and flag to
 * false before requesting, while load-more sets flag and asks for page + 1. response() uses page
 * and flag to decide whether to replace or append records, and turns load-more on or off by
 * comparing the list size with page * limit.
 */
package com.brabelia.client.activity;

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
import com.brabelia.client.adapter.AccountListAdapter;
import com.brabelia.client.base.BaseActivity;
import com.brabelia.client.base.User;
import com.brabelia.client.bean.Account;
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

public class AccountBalanceActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, IResponseListener {

    private ListView listview;
    private PullToRefreshLayout layout;
    /**
     * The list handed to the adapter; first-page responses replace this reference with the parsed
     * list, so the adapter is given the current list through refrushData after every successful
     * load.
     */
    private ArrayList<Account> list = new ArrayList<Account>();
    private AccountListAdapter arrayAdapter;

    private EditText referrer;

    private TextView empty;

    private Dialog showDialog;

    private ImageView img_back;
    private TextView tv_title;

    private AccountBalanceActivity mContext;
    private RelativeLayout linearLayout;
    private View emptyView;

    private LinearLayout add_check;
    /**
     * Request codes matched in onActivityResult: CHECKCODE fills the referrer field, ADDCHECKCODE
     * reloads from page 1.
     */
    private static final int CHECKCODE = 10001;
    private static final int ADDCHECKCODE = 10002;

    private LoadingDialog loadingDialog;

    private String account;

    /**
     * page is the last page loaded successfully, and limit is the page size sent to the server.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * True while the pending request is a load-more, so response() advances page only for those
     * requests.
     */
    private boolean flag = false;
    private CarNet netWork;
    private RelativeLayout head_view;
    private RelativeLayout loadmore_view;
    private ImageView right_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        mContext = AccountBalanceActivity.this;
        TpisViewConfig tpisViewConfig = new TpisViewConfig(mContext);
        tpisViewConfig.isShowLoading = false;
        // Passing this activity as the IResponseListener routes every result to response();
        // onDestroy detaches it again.
        netWork = new CarNet(mContext, this, tpisViewConfig);
        initView();
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title
                .setText("余额流水");
        linearLayout = (RelativeLayout) findViewById(R.id.linearLayout);
        linearLayout.setOnClickListener(this);

        listview = (ListView) findViewById(R.id.listview);
        layout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        // Pull-down and pull-up both start enabled; response() later turns load-more off when a
        // page comes back short.
        layout.setOnRefresh(true);
        layout.setOnLoadMore(true);
        layout.setOnRefreshListener(this);
        loadmore_view = (RelativeLayout) findViewById(R.id.loadmore_view);
        loadmore_view.setBackgroundColor(Color.parseColor("#F3F3F3"));
        head_view = (RelativeLayout) findViewById(R.id.head_view);
        head_view.setBackgroundColor(Color.parseColor("#F3F3F3"));
        arrayAdapter = new AccountListAdapter(AccountBalanceActivity.this, list, new AccountListAdapter.CheckInterfaces() {
            @Override
            public void checking(View view, int position) {
                if (list.size() == 0) {

                }
            }

            @Override
            public void checkUpdate(View view, int position) {

            }
        });

        initEmptyView();
        listview.setAdapter(arrayAdapter);
        // The loading dialog is shown before the request and dismissed at the start of response().
        showDialog();
        setList();
        // The list starts empty, so unless a response has already been delivered, the empty text
        // shows until response() updates the views.
        if (list.size() == 0) {
            layout.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }
    }

    /**
     * 请求服务器的数据
     */
    public void setList() {
        // Sends the account key from the User singleton with page and limit as strings, e.g. "1"
        // and "10" for the first page.
        netWork.MyBalanceFlow(User.getInstance().userInfo.getAccountKey(), page + "", limit + "");
    }

    private void initEmptyView() {
        empty = (TextView) findViewById(R.id.empty);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout:
                // Restarts from the first page, so the response replaces the list instead of
                // appending to it.
                flag = false;
                page = 1;
                setList();
                showDialog();
                break;
            case R.id.img_back:
                ScreenSwitch.finish(mContext);
                break;
            default:
                break;
        }
    }

    public void showDialog() {
        loadingDialog = new LoadingDialog(mContext, "");
        loadingDialog.show();
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Waits 200 ms, ends the refresh animation, and only once that finishes resets to page 1
        // and reloads.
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


    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        layout.postDelayed(new Runnable() {

            @Override
            public void run() {
                layout.refreshFinish(0, new PullToRefreshLayout.OnRefresFinish() {
                    @Override
                    public void onFinish() {
                        // Requests page + 1 without changing page; response() increments page only
                        // on StatusCode 1, so a failed load-more leaves page where it was and can
                        // be retried.
                        flag = true;
                        netWork.MyBalanceFlow(User.getInstance().userInfo.getAccountKey(), (page + 1) + "", limit + "");
                    }
                });
            }
        }, 200);
    }


    /**
     * The whole string must consist of digits, e.g. "123" gives true and "12a" gives false.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; for CHECKCODE the "code" extra is copied into
        // referrer when it is non-empty and the field is set.
        if (resultCode == RESULT_OK) {
            if (requestCode == CHECKCODE) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String code = bundle.getString("code");
                    if (!Tools.isNull(code) && referrer != null) {
                        referrer.setText(code + "");
                    }
                }
            } else if (requestCode == ADDCHECKCODE) {
                flag = false;
                page = 1;
                setList();
            }
        }

    }

    /**
     * Dismisses only a dialog that is currently showing, so repeated calls do nothing.
     */
    private void cancelDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void response(boolean isSuccess, RequestConfig requestConfig, ResponseResult responseResult) {
        // Runs for every callback, whether it succeeded or failed.
        cancelDialog();
        if (isSuccess) {
            try {
                // Only balance-flow responses are processed; others just dismiss the dialog.
                if (requestConfig.url.equals(URLConstant.MYBALANCEFLOW)) {
                    SimpleArrayMap<String, Object> map = JsonParseUtils.Account(responseResult.responseData.toString().trim());
                    // Parse or cast failures in this block are caught below and shown as the
                    // server-error toast.
                    int StatusCode = (Integer) map.get("StatusCode");
                    String Message = map.get("Message") + "";
                    if (StatusCode == 1) {
                        // A successful load-more moves page forward, e.g. from 1 to 2, before the
                        // records are merged.
                        if (flag) {
                            page++;
                        }
                        ArrayList<Account> list1 = (ArrayList<Account>) map.get("list");
                        // Pages after the first are appended; page 1 replaces the list outright.
                        if (page > 1) {
                            list.addAll(list1);
                        } else {
                            list = list1;
                        }
                        // With page 2 and limit 10, 20 records keep load-more enabled, while 15
                        // records mean the last page was short and load-more is disabled.
                        if (list != null && list.size() >= (page * limit)) {
                            layout.setOnLoadMore(true);
                        } else if (list != null && list.size() < (page * limit)) {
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

    @Override
    public void onDestroy() {
        if (netWork != null) {
            // Detaches this activity from the network helper before the activity is destroyed.
            netWork.setCallBackResponseListener(null);
        }
        super.onDestroy();
    }
}
