/*
 * Shows the details of one order, whose ID comes from the launching Intent's extras under
 * "txtOrderID", and finishes at once if the extras or the ID are missing. onCreate creates the
 * CarNet client and calls initView, which binds the views and then sends the details request. The
 * reply arrives in response, which stores the parsed OrderDetails and fills the views through
 * setText. The rating and dial buttons rely on that stored object, so they stay inert or show a
 * toast until a successful reply has arrived. The back key and the back image both finish with
 * RESULT_OK.
 */
package com.brabelia.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelia.client.R;
import com.brabelia.client.base.BaseActivity;
import com.brabelia.client.base.User;
import com.brabelia.client.bean.OrderDetails;
import com.brabelia.client.net.CarNet;
import com.brabelia.client.net.JsonParseUtils;
import com.brabelia.client.net.RequestConfig;
import com.brabelia.client.net.ResponseResult;
import com.brabelia.client.net.URLConstant;
import com.brabelia.client.utils.CommToast;
import com.brabelia.client.utils.ScreenSwitch;
import com.brabelia.client.utils.Tools;

/**
 *订单详情
 */
public class OrderDetailsActivity extends BaseActivity {

	/**
	 * Points at this activity and is passed to CarNet, the toasts and the screen-switching
	 * helpers.
	 */
	private OrderDetailsActivity mContext;

	private CarNet netWork;
	private ImageView img_back, order_phone;
	private TextView tv_title;
	// 预约内容
	private TextView content, evaluate, address, order_num, txtOrderAmount,
			txtCreateDateTime, txtPaidAmount, txtDiscountAmount;
	/**
	 * Sent as the request parameter and forwarded to the rating screen under the same extras key.
	 */
	private String txtOrderID;
	/**
	 * Stays null until a reply with StatusCode 1 arrives, so onClick checks it before any use.
	 */
	private OrderDetails orderDetails;
	/**
	 * Starts true and becomes false once the rating screen returns RESULT_OK for request 1001, so
	 * the button cannot open a second rating from this screen.
	 */
	private boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		mContext = this;
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {

			ScreenSwitch.finish(mContext);
		} else {
			txtOrderID = bundle.getString("txtOrderID");
			if (Tools.isNull(txtOrderID)) {
				ScreenSwitch.finish(mContext);
			} else {
				// netWork is only created on this branch, which is why onDestroy checks it for
				// null.
				netWork = new CarNet(mContext, this);
				initView();
			}
		}

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("订单详情");

		content = (TextView) findViewById(R.id.content);
		address = (TextView) findViewById(R.id.address);
		order_num = (TextView) findViewById(R.id.order_num);
		txtOrderAmount = (TextView) findViewById(R.id.txtOrderAmount);
		txtPaidAmount = (TextView) findViewById(R.id.txtPaidAmount);
		txtDiscountAmount = (TextView) findViewById(R.id.txtDiscountAmount);
		txtCreateDateTime = (TextView) findViewById(R.id.txtCreateDateTime);
		evaluate = (TextView) findViewById(R.id.evaluate);
		evaluate.setOnClickListener(this);
		order_phone = (ImageView) findViewById(R.id.order_phone);
		order_phone.setOnClickListener(this);
		// The request is sent only after every view is bound, because response writes into those
		// views.
		netWork.OrderDetails(User.getInstance().userInfo.getAccountKey(),
				"" + txtOrderID);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.evaluate:
			// Rating opens only after the details have loaded, only while the review flag is "0"
			// and only until a rating made from here comes back (flag). Request code 1001 is
			// matched in onActivityResult.
			if (flag && orderDetails != null && orderDetails.getTxtReview().equals("0")) {
				Bundle bundle = new Bundle();
				bundle.putString("txtOrderID", txtOrderID);
				ScreenSwitch.switchActivity(mContext, EvaluateActivity.class,
						bundle, 1001);
			}
			break;
		// ACTION_DIAL only opens the dialer with the number filled in and does not place the call;
		// without loaded details a toast is shown instead.
		case R.id.order_phone:
			if (orderDetails == null) {
				CommToast.showToast(mContext, "电话号码不存在");
			} else {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + orderDetails.getTxtPhone()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			break;
		case R.id.img_back:
			// The list screen starts this screen with request code 1002 and reloads its first page
			// when it gets RESULT_OK back.
			ScreenSwitch.finish(mContext, null, Activity.RESULT_OK);

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the rating screen changes the label and blocks further
		// ratings.
		if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
			flag = false;
			evaluate.setText("已评价");// 设置按钮名
		}
	}

	@Override
	public void response(boolean isSuccess, RequestConfig rc,
			ResponseResult rt) {
		// Only replies for ORDERDETAILS are handled and others are ignored. Any exception while
		// parsing or casting the map, such as unboxing a missing StatusCode, falls through to the
		// generic server-error toast.
		if (isSuccess) {
			try {
				if (rc.url.equals(URLConstant.ORDERDETAILS)) {
					SimpleArrayMap<String, Object> map = JsonParseUtils
							.OrderDetails((rt.responseData.toString()).trim());
					int StatusCode = (Integer) (map.get("StatusCode"));
					// Prefixing with "" turns a missing message into the text "null" instead of
					// throwing.
					String Message = "" + (map.get("Message"));
					if (StatusCode == 1) {
						orderDetails = (OrderDetails) map.get("OrderDetails");
						setText();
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

	/**
	 * A review value of "0" shows the not-rated label and is also the only value that lets onClick
	 * open the rating screen. The amounts are inserted into the HTML as received, so a paid amount
	 * of "25.00" renders as ￥25.00 in orange.
	 */
	private void setText() {
		if (orderDetails != null) {
			if (orderDetails.getTxtReview().equals("0")) {
				evaluate.setText("未评价");// 设置按钮名
			} else {
				evaluate.setText("已评价");// 设置按钮名
			}
			content.setText(Html
					.fromHtml("实付金额：&nbsp;<font color='#ff8508'>￥"
							+ (orderDetails.getTxtPaidAmount()) + "</font>&nbsp;"));
			address.setText(orderDetails.getTxtAddress());
			order_num
					.setText(Html
							.fromHtml("<font color='#222222'>订&nbsp;单&nbsp;号："
									+ "</font>&nbsp;"
									+ (orderDetails.getTxtOrderID())));
			txtOrderAmount.setText(Html
					.fromHtml("<font color='#222222'>消费金额："
							+ "</font>&nbsp;￥"
							+ (orderDetails.getTxtOrderAmount())));
			txtPaidAmount.setText(Html
					.fromHtml("<font color='#222222'>实付金额："
							+ "</font>&nbsp;￥"
							+ (orderDetails.getTxtPaidAmount())));
			txtDiscountAmount.setText(Html
					.fromHtml("<font color='#222222'>优惠方案："
							+ "</font>&nbsp;商家优惠" + "&nbsp￥"
							+ (orderDetails.getTxtDiscountAmount())));
			// The creation time is shown exactly as the server sent it, without formatting.
			txtCreateDateTime.setText((orderDetails.getTxtCreateDateTime()));
		}
	}

	@Override
	protected void onDestroy() {
		// Detaching the listener keeps a late reply from writing into a destroyed screen.
		if (netWork != null) {
			netWork.setCallBackResponseListener(null);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is consumed and returns RESULT_OK like the back image, so the list screen
		// reloads whichever way the user leaves.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ScreenSwitch.finish(mContext, null, Activity.RESULT_OK);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
