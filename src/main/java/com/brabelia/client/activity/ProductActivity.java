/*
 * Shows one merchant's detail page for a merchant ID taken from the launching intent. onCreate
 * reads that ID, binds the views and sets up an image pager, then asks the server for the
 * merchant's details. response() handles two chained requests. The details reply fills the
 * address, name and dial number and builds the pager's image URLs, then starts the activity
 * request, whose first event fills the discount, title, HTML content and dates. Clicks use that
 * loaded state to open the purchase screen, dial the merchant or open a map, and onDestroy
 * detaches the network callback.
 */
package com.brabelia.client.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabelia.client.R;
import com.brabelia.client.adapter.ViewPagerImagesAdapter;
import com.brabelia.client.base.BaseActivity;
import com.brabelia.client.bean.Event;
import com.brabelia.client.bean.MerchantInfo;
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

public class ProductActivity extends BaseActivity {
    private ProductActivity context;
    private ViewPager vp;
    private ViewPagerImagesAdapter vpAdapter;
    /**
     * Image URLs shared with vpAdapter; it starts empty and is filled only by a successful details
     * response.
     */
    private ArrayList<String> vpUrl = new ArrayList<String>();
    private ClientNetWork netWork;
    private ImageView img_back;
    private LinearLayout location_layout;
    private ImageView order_phone;
    private LinearLayout zk_brg;
    private int currentItem = 0;
    /**
     * Indicator dots, one per entry in vpUrl, indexed by pager position; rebuilt by initPoint.
     */
    private List<TextView> points = new ArrayList<TextView>();
    private LinearLayout linear_point;
    private TextView tv_title, login_btn, txtContent, txtDateStart, txtDateEnd,
            txtTitle, txtDiscount, txtFullName, order_tv, address_name;
    /**
     * Merchant ID from the intent extras, sent with both the details and the activity requests.
     */
    private String txtID = "";
    private Bundle bundle;
    private TextView cost_price, address;
    private MerchantInfo info;
    private ArrayList<Event> event;
    /**
     * Event ID and discount text from the first event, forwarded to BuyDetailsActivity; both stay
     * empty until the activity response has been handled.
     */
    private String id = "", discount = "";
    /**
     * Number dialled by the phone button, taken from the merchant's account name in the details
     * response.
     */
    private String accountName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        context = this;
        TpisViewConfig tpisViewConfig = new TpisViewConfig(context);
        // Disables the loading indicator for requests made through this network client.
        tpisViewConfig.isShowLoading = false;
        netWork = new ClientNetWork(context, this, tpisViewConfig);
        gainIntent();
        initView();
    }


    /**
     * 从上个界面提取数据
     */
    private void gainIntent() {
        // With no extras, or an empty txtID, the screen is closed because neither request can be
        // made without a merchant ID.
        bundle = getIntent().getExtras();
        if (bundle == null) {
            ScreenSwitch.finish(this);
        } else {
            txtID = bundle.getString("txtID");
            if (Tools.isNull(txtID)) {
                ScreenSwitch.finish(this);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenSwitch.finish(context);
            }
        });
        tv_title.setText("商品详情");
        cost_price = (TextView) findViewById(R.id.cost_price);
        // setFlags replaces all of the paint's flags with the strike-through flag alone, so this
        // price is drawn crossed out.
        cost_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        vp = (ViewPager) findViewById(R.id.vp);
        linear_point = (LinearLayout) findViewById(R.id.linear_point);
        zk_brg = (LinearLayout) findViewById(R.id.zk_brg);
        location_layout = (LinearLayout) findViewById(R.id.location_layout);
        // The activity itself handles these clicks in onClick, switching on the view ID.
        location_layout.setOnClickListener(this);
        login_btn = (TextView) findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
        order_tv = (TextView) findViewById(R.id.order_tv);
        txtDiscount = (TextView) findViewById(R.id.txtDiscount);
        txtFullName = (TextView) findViewById(R.id.txtFullName);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDateStart = (TextView) findViewById(R.id.txtDateStart);
        txtDateEnd = (TextView) findViewById(R.id.txtDateEnd);
        txtContent = (TextView) findViewById(R.id.txtContent);
        address = (TextView) findViewById(R.id.address);
        address_name = (TextView) findViewById(R.id.address_name);
        order_phone = (ImageView) findViewById(R.id.order_phone);
        order_phone.setOnClickListener(this);

        // The adapter is attached before the request goes out, so the response only has to fill
        // vpUrl and refresh it.
        setBannerAdapter();
        setData();
    }

    private void setData() {
        // The reply arrives asynchronously in response() under URLConstant.DETAILSMERCHANTS.
        netWork.DetailsMerchants(txtID, "", "");
    }

    /**
     * vp的适配器
     */
    private void setBannerAdapter() {

        vpAdapter = new ViewPagerImagesAdapter(context, vpUrl);
        // Dot colours are updated on every scroll frame rather than on selection. position is the
        // page at the left edge, so while swiping from page 0 to page 1 dot 0 stays white until
        // page 1 fully covers it. With 3 images and position 1, dot 1 is white and dots 0 and 2
        // are black.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentItem = position;
                // points has the same size as vpUrl once initPoint has run, which happens before
                // any image is added to the adapter.
                for (int i = 0; i < vpUrl.size(); i++) {
                    if (position == i)
                        points.get(i).setBackgroundResource(R.drawable.point_white);
                    else
                        points.get(i).setBackgroundResource(R.drawable.point_black);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vp.setAdapter(vpAdapter);
        vp.setCurrentItem(0);
    }

    /**
     * vp图片的数据
     */
    private void initBanner() {
        // With no image URLs, no dots are built and the pager stays empty.
        if (vpUrl.size() != 0) {
            initPoint();
            vpAdapter.notifyDataSetChanged();
        }
    }

    /**
     * banner圆点的初始化
     */
    private void initPoint() {
        linear_point.setVisibility(View.VISIBLE);
        // Clearing both the list and the layout keeps the dots in step with vpUrl if this runs
        // again.
        points.clear();
        linear_point.removeAllViews();
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, while the dot size below is converted from 5dp.
        mParams.setMargins(6, 4, 6, 2);
        for (int i = 0; i < vpUrl.size(); i++) {
            TextView tv = new TextView(context);
            tv.setWidth(Tools.dp2px(context, 5));
            tv.setHeight(Tools.dp2px(context, 5));
            if (i == 0)
                tv.setBackgroundResource(R.drawable.point_white);
            else
                tv.setBackgroundResource(R.drawable.point_black);
            points.add(tv);
            linear_point.addView(tv, mParams);
        }
        // A single image gets no visible dots; INVISIBLE still keeps the row's space in the
        // layout.
        if (vpUrl.size() > 1)
            linear_point.setVisibility(View.VISIBLE);
        else
            linear_point.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.login_btn:
                bundle.clear();
                // If the activity response has not arrived yet, empty ID and discount strings are
                // sent.
                bundle.putString("txtID", id);
                bundle.putString("discount", discount);
                ScreenSwitch.switchActivity(context, BuyDetailsActivity.class, bundle);
                break;
            case R.id.order_phone:
                if (!Tools.isNull(accountName)) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + accountName));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.location_layout:
                // info is set only after a successful details response, so the map button does
                // nothing before then.
                if (info != null) {
                    bundle.clear();
                    bundle.putString("txtLongitude", info.getTxtLongitude());
                    bundle.putString("txtLatitude", info.getTxtLatitude());
                    bundle.putString("txtAddress", info.getTxtAddress());
                    ScreenSwitch.switchActivity(context, BaiduMapActivity.class, bundle);
                }
                break;
        }
    }


    @Override
    public void response(boolean isSuccess, RequestConfig rc, ResponseResult rt) {
        if (isSuccess) {
            try {
                if (rc.url.equals(URLConstant.DETAILSMERCHANTS)) {
                    SimpleArrayMap<String, Object> map = JsonParseUtils.DetailsMerchants(rt.responseData.toString().trim());
                    // The cast unboxes an Integer; a missing StatusCode throws, which is caught
                    // below and shown as a server error.
                    int StatusCode = (int) map.get("StatusCode");
                    String Message = "" + map.get("Message");
                    if (StatusCode == 1) {
                        info = ((MerchantInfo) map.get("info"));
                        address.setText(info.getTxtAddress());
                        txtFullName.setText(info.getTxtFullName());
                        address_name.setText(info.getTxtFullName());
                        accountName = info.getTxtAccountName();
                        // Each non-empty picture name is prefixed with URLConstant.URLIMG and
                        // appended in this order: main picture, then info pictures 1 to 4.
                        if (!Tools.isNull(info.getTxtMainPic()))
                            vpUrl.add(URLConstant.URLIMG + info.getTxtMainPic());
                        if (!Tools.isNull(info.getTxtInfoPic1()))
                            vpUrl.add(URLConstant.URLIMG + info.getTxtInfoPic1());
                        if (!Tools.isNull(info.getTxtInfoPic2()))
                            vpUrl.add(URLConstant.URLIMG + info.getTxtInfoPic2());
                        if (!Tools.isNull(info.getTxtInfoPic3()))
                            vpUrl.add(URLConstant.URLIMG + info.getTxtInfoPic3());
                        if (!Tools.isNull(info.getTxtInfoPic4()))
                            vpUrl.add(URLConstant.URLIMG + info.getTxtInfoPic4());
                        // initBanner rebuilds the dots and notifies the adapter, and refrushData
                        // then hands it the same list.
                        initBanner();
                        vpAdapter.refrushData(vpUrl);
                        // The activity request is chained here, so it is only sent after the
                        // merchant details have loaded successfully.
                        netWork.MerchantsActivity(txtID, "1", "1");
                    } else
                        CommToast.showToast(context, Message);
                } else if (rc.url.equals(URLConstant.MERCHANTSACTIVITY)) {
                    SimpleArrayMap<String, Object> map = JsonParseUtils.MerchantsActivity(rt.responseData.toString().trim());
                    int StatusCode = (int) map.get("StatusCode");
                    String Message = "" + map.get("Message");
                    if (StatusCode == 1) {
                        event = ((ArrayList<Event>) map.get("list"));
                        // A successful reply with no events is reported as a server error;
                        // otherwise only the first event is shown.
                        if (event.size() == 0)
                            CommToast.showToast(context, getResources().getString(R.string.server_error));
                        else
                            setContent(event.get(0));
                    } else
                        CommToast.showToast(context, Message);
                }
            } catch (Exception e) {
                // Any parse failure, including a bad cast or a missing key, ends here with the
                // server-error toast.
                e.printStackTrace();
                CommToast.showToast(context, getResources().getString(R.string.server_error));
            }
        } else
            CommToast.showToast(context, getResources().getString(R.string.server_error));
    }

    private void setContent(Event event) {
        if (event != null) {
            id = event.getTxtID();
            discount = "" + event.getTxtDiscount();
            // A discount of 10 means full price under the 折 convention. In that case the summary
            // shows a generic "some items discounted" line and the discount badge is hidden; a
            // value of 8 would show "8折".
            if (event.getTxtDiscount() != null && event.getTxtDiscount() == 10) {
                order_tv.setText("部分商品有折扣");
                zk_brg.setVisibility(View.GONE);
            } else
                order_tv.setText("" + event.getTxtDiscount() + "折");
            txtDiscount.setText("" + event.getTxtDiscount() + "折");
            txtTitle.setText(event.getTxtTitle());
            // The event content is HTML, so it is rendered through Html.fromHtml rather than shown
            // as raw markup.
            txtContent.setText(Html.fromHtml(event.getTxtContent()));
            txtDateStart.setText("活动开始时间：" + event.getTxtDateStart());
            txtDateEnd.setText("活动结束时间：" + event.getTxtDateEnd());
        }
    }

    public void onDestroy() {
        // Removing the listener stops late network replies from calling back into the destroyed
        // activity.
        if (netWork != null)
            netWork.setCallBackResponseListener(null);
        super.onDestroy();
    }
}
