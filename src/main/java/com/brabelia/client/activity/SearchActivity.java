/*
 * Shows either a grid of merchant categories or a paged list of merchants found by category or
 * keyword, and drives both through one network client whose replies all arrive in response().
 * onCreate reads an optional "type" extra: zero loads the category grid, while any other value
 * searches that category at once. The fields page, flag, type, searchFlag and searchContent are
 * shared by every request path. Keyword search and category taps reset paging, load-more asks for
 * the next page, and refresh repeats page one. The choice field records whether the list is
 * showing, so the back key can return to the grid before it leaves the screen.
 */
package com.brabelia.client.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelia.client.R;
import com.brabelia.client.adapter.SearchGridViewAdapter;
import com.brabelia.client.adapter.SearchListAdapter;
import com.brabelia.client.base.BaseActivity;
import com.brabelia.client.base.LSBLocationClient;
import com.brabelia.client.bean.RmdMerchant;
import com.brabelia.client.bean.SearchClassify;
import com.brabelia.client.customview.LoadingDialog;
import com.brabelia.client.customview.pullableview.PullToRefreshLayout;
import com.brabelia.client.interfaces.IResponseListener;
import com.brabelia.client.net.ClientNetWork;
import com.brabelia.client.net.JsonParseUtils;
import com.brabelia.client.net.RequestConfig;
import com.brabelia.client.net.ResponseResult;
import com.brabelia.client.net.TpisViewConfig;
import com.brabelia.client.net.URLConstant;
import com.brabelia.client.utils.CommToast;
import com.brabelia.client.utils.ScreenSwitch;
import com.brabelia.client.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, IResponseListener {
    private GridView gridview;
    private SearchGridViewAdapter gridViewAdapter;
    private RelativeLayout linearLayout;
    private ListView listview;
    private SearchActivity mContext;
    private ClientNetWork netWork;
    private PullToRefreshLayout layout;
    /**
     * Last page merged into list, starting at 1; response raises it only for a successful
     * load-more reply, so a failed load-more leaves it unchanged.
     */
    private int page = 1;
    private int limit = 10;

    private TextView empty;
    private SearchListAdapter arrayAdapter;
    private List<SearchClassify> grid = new ArrayList<>();
    private List<RmdMerchant> list = new ArrayList<>();
    /**
     * True while the pending merchant request is a load-more for page + 1; response uses it to
     * advance page before merging the reply.
     */
    private boolean flag = false;

    private Dialog loadingDialog;
    private EditText editText;
    private ImageView iv_clear_search;
    private String searchContent = "";
    private TextView search_text;
    /**
     * Set once a merchant search reply is handled, even one with a non-1 StatusCode, and cleared
     * when the category grid is shown again; onKeyDown reads it.
     */
    private boolean choice = false;
    /**
     * Category code sent with every search; 0 means no category, and setGridView uses that value
     * to load the grid instead of searching.
     */
    private int type = 0;
    /**
     * True after a keyword search and false after a category tap; refresh and load-more use it to
     * decide whether to resend searchContent or an empty keyword.
     */
    private boolean searchFlag = false;
    private RelativeLayout loadmore_view;
    private RelativeLayout head_view;
    private ImageView qrcode_cancel;
    //扫描二维码的请求码
    private static final int ZINGCODE = 11100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mContext = this;
        TpisViewConfig tpisViewConfig = new TpisViewConfig(mContext);
        // The client's own loading view is turned off because this screen shows its own
        // LoadingDialog through showDialog and dismisses it in response.
        tpisViewConfig.isShowLoading = false;
        netWork = new ClientNetWork(mContext, this, tpisViewConfig);
        // Must run before initView, since initView calls setGridView, which reads type to choose
        // between loading categories and searching straight away.
        getSearchIntent();
        initView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 获取上个Activity传递过来的数据
     */
    private void getSearchIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type", 0);
        }
    }


    /**
     * 初始化布局视图
     */
    private void initView() {
        editText = (EditText) findViewById(R.id.search_edittext);
        iv_clear_search = (ImageView) findViewById(R.id.iv_clear_search);
        qrcode_cancel = (ImageView) findViewById(R.id.qrcode_cancel);
        search_text = (TextView) findViewById(R.id.search_text);
        iv_clear_search.setOnClickListener(this);
        qrcode_cancel.setOnClickListener(this);
        search_text.setOnClickListener(this);
        // IME_ACTION_DONE makes the keyboard's action key report the action that the editor
        // listener below treats as a search submit.
        editText.setHint("搜索关键字");
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        //搜索关键字修改的监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the box holds at least one character.
                if (s.length() > 0) {
                    iv_clear_search.setVisibility(View.VISIBLE);
                } else {
                    iv_clear_search.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                // Only the done action is consumed and triggers search; any other action returns
                // false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    search();

                    consumed = true;
                }
                return consumed;
            }
        });
        //分类
        gridview = (GridView) findViewById(R.id.gridview);
        gridViewAdapter = new SearchGridViewAdapter(mContext, grid, new SearchGridViewAdapter.CheckInterfaces() {
            @Override
            public void checkUpdate(View v, int position) {

            }

            @Override
            public void checking(View v, int position) {
                // A category tap hides the keyboard, resets paging and searches the tapped
                // category with an empty keyword; searchFlag becomes false so later refreshes also
                // send no keyword.
                if (grid.size() != 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    page = 1;
                    flag = false;
                    showDialog();
                    type = grid.get(position).getType();
                    searchFlag = false;
                    netWork.SearchMerchants(type + "", "", LSBLocationClient.LOCATION_LONGITUDE, LSBLocationClient.LOCATION_LATITUDE, limit + "", page + "");
                }
            }
        });
        gridview.setAdapter(gridViewAdapter);
        setGridView();
        linearLayout = (RelativeLayout) findViewById(R.id.linearLayout);
        linearLayout.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        layout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // Turns on both pull-down refresh and pull-up load-more; response later switches load-more
        // off when the last page came back short.
        layout.setOnRefresh(true);
        layout.setOnLoadMore(true);
        layout.setOnRefreshListener(this);
        loadmore_view = (RelativeLayout) findViewById(R.id.loadmore_view);
        loadmore_view.setBackgroundColor(Color.parseColor("#F3F3F3"));
        head_view = (RelativeLayout) findViewById(R.id.head_view);
        head_view.setBackgroundColor(Color.parseColor("#F3F3F3"));
        arrayAdapter = new SearchListAdapter(mContext, list, new SearchListAdapter.CheckInterfaces() {
            @Override
            public void checkUpdate(View v, int position) {

            }

            @Override
            public void checking(View v, int position) {
                if (list.size()!=0){
                    Bundle bundle=new Bundle();
                    // The tapped merchant's txtID is passed to ProductActivity under the key
                    // "txtID".
                    bundle.putString("txtID",list.get(position).getTxtID());
                    ScreenSwitch.switchActivity(mContext,ProductActivity.class,bundle);
                }

            }
        });
        initEmptyView();
        listview.setAdapter(arrayAdapter);
    }

    /**
     * 搜索
     */
    private void search() {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        page = 1;
        flag = false;
        // Keyword searches clear the category (type 0) and save the trimmed text in searchContent
        // so that refresh and load-more can send it again.
        searchFlag = true;
        type = 0;
        searchContent = editText.getText().toString().trim();
        showDialog();
        doSearch(searchContent);
    }

    /**
     * 初始化空视图
     */
    private void initEmptyView() {
        empty = (TextView) findViewById(R.id.empty);
    }

    /**
     * 设置GridView数据
     */
    private void setGridView() {
        // With no category this asks only for the category list, without a loading dialog.
        // Otherwise it searches the given category with whatever is in the box and shows the
        // dialog.
        if (type == 0) {
            netWork.Types();
        } else {
            showDialog();
            netWork.SearchMerchants(type + "", editText.getText().toString().trim(), LSBLocationClient.LOCATION_LONGITUDE, LSBLocationClient.LOCATION_LATITUDE, limit + "", page + "");
        }


    }

    /**
     * 设置ListView的数据
     */
    private void setListView(String content) {
        netWork.SearchMerchants(type + "", content, LSBLocationClient.LOCATION_LONGITUDE, LSBLocationClient.LOCATION_LATITUDE, limit + "", page + "");
    }

    /**
     * 查询数据
     */
    private void doSearch(String content) {
        setListView(content);
    }


    /**
     * 显示加载框
     */
    public void showDialog() {
        // Each call creates a new dialog and overwrites the field, so cancelDialog dismisses only
        // the most recently shown one.
        loadingDialog = new LoadingDialog(mContext, "");
        loadingDialog.show();
    }

    /**
     * 取消加载框
     */
    private void cancelDialog() {
        // Replies can arrive when no dialog was ever created, for example the category list at
        // startup, hence the null check.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_search:
                iv_clear_search.setVisibility(View.GONE);
                editText.getText().clear();
                break;
            case R.id.search_text:
                search();
                break;
            case R.id.qrcode_cancel:
                // Opens the scanner and waits for its result under ZINGCODE; onActivityResult
                // takes it from there.
                ScreenSwitch.switchActivity(this, ZingCodeActivity.class, null, ZINGCODE);
                break;
            default:
                break;
        }
    }

    @Override
    public void response(boolean isSuccess, RequestConfig rc, ResponseResult rt) {
        // The dialog is dismissed for every reply, whether or not it succeeded.
        cancelDialog();
        if (isSuccess) {
            try {
                if (rc.url.equals(URLConstant.SEARCHMERCHANTS)) {
                    choice = true;
                    SimpleArrayMap<String, Object> map = JsonParseUtils.RecommendMerchants(rt.responseData.toString().trim());
                    int StatusCode = (int) map.get("StatusCode");
                    String Message = "" + map.get("Message");
                    if (StatusCode == 1) {
                        // Load-more asked for page + 1 without changing page, so page is advanced
                        // here, and only after a successful reply.
                        if (flag) {
                            page++;
                        }
                        ArrayList<RmdMerchant> list1 = (ArrayList<RmdMerchant>) map.get("list");

                        // Later pages are appended and page one replaces the list. With limit 10,
                        // a first reply of 10 gives 10 items, and a second reply of 7 gives page 2
                        // and 17 items.
                        if (page > 1) {
                            list.addAll(list1);
                        } else {
                            list = list1;
                        }
                        if (list.size() == 0) {
                            CommToast.showToast(mContext, "搜索的内容不存在");
                        } else {
                            gridview.setVisibility(View.GONE);
                            linearLayout.setVisibility(View.VISIBLE);
                        }
                        // Load-more stays enabled only while the list holds at least page * limit
                        // items. With page 2 and limit 10, 20 items keeps it on, while 17 items
                        // (below 20) turns it off.
                        if (list != null && list.size() >= page * limit) {
                            layout.setOnLoadMore(true);
                        } else if (list != null && list.size() < page * limit) {
                            layout.setOnLoadMore(false);
                        }
                        arrayAdapter.refrushData(list);
                        // Only a fresh first page scrolls the list back to the top, so appending
                        // keeps the user's position.
                        if (page == 1) {
                            listview.setSelection(0);
                        }
                    } else {
                        CommToast.showToast(mContext, Message);
                    }
                } else if (rc.url.equals(URLConstant.TYPES)) {
                    // A category reply always switches back to the grid and clears choice, even
                    // before its StatusCode is checked.
                    choice = false;
                    gridview.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.GONE);
                    SimpleArrayMap<String, Object> map = JsonParseUtils.Types(rt.responseData.toString().trim());
                    int StatusCode = (int) map.get("StatusCode");
                    String Message = "" + map.get("Message");
                    if (StatusCode == 1) {
                        ArrayList<SearchClassify> arrayList = (ArrayList<SearchClassify>) map.get("list");
                        // grid is replaced with the parsed list, which category taps and the back
                        // key read afterwards.
                        grid = arrayList;
                        gridViewAdapter.refrushData(grid);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful ZINGCODE result is used. The scanned "code" extra is put into the
        // search box but does not start a search.
        if (resultCode == RESULT_OK && requestCode == ZINGCODE) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String code = bundle.getString("code");
                if (!Tools.isNull(code)) {
                    editText.setText(code + "");
                }
            }
        }

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // After 200 ms the refresh animation is finished, and its callback then reloads page one
        // with the saved keyword or none, keeping the current type.
        layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.refreshFinish(0, new PullToRefreshLayout.OnRefresFinish() {
                    @Override
                    public void onFinish() {
                        flag = false;
                        page = 1;
                        if (searchFlag){
                            setListView(searchContent);
                        }else {
                            setListView("");
                        }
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
                        // Asks for page + 1 with the same type and keyword choice as refresh. flag
                        // tells response to advance page once the reply succeeds.
                        flag = true;
                        if (searchFlag){
                            netWork.SearchMerchants(type + "", searchContent, LSBLocationClient.LOCATION_LONGITUDE, LSBLocationClient.LOCATION_LATITUDE, limit + "", (page + 1) + "");
                        }else {
                            netWork.SearchMerchants(type + "", "", LSBLocationClient.LOCATION_LONGITUDE, LSBLocationClient.LOCATION_LATITUDE, limit + "", (page + 1) + "");
                        }
                    }
                });
            }
        }, 200);
    }

    @Override
    public void onDestroy() {
        if (netWork != null) {
            // Passes null as the client's callback listener before the activity is torn down.
            netWork.setCallBackResponseListener(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back while the list is showing returns to the cached grid and empties the list. If
            // no categories are cached, it requests them again, and the reply shows the grid. Back
            // on the grid finishes the screen, and the key is always consumed.
            if (choice) {
                if (grid != null && grid.size() > 0) {
                    choice = false;
                    gridview.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.GONE);
                    list.clear();
                    gridViewAdapter.refrushData(grid);
                } else {
                    netWork.Types();
                }
            } else {
                ScreenSwitch.finish(mContext);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
