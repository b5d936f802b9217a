/*
 * Lets the user enter a payment amount for the queried bill and requests a payment order. onCreate
 * titles the screen by the charge flag in PayDataCenter and shows the owed amount and message from
 * the intent. Next validates the entry and posts request 2 with the fee codes forwarded by
 * CheckBillActivity. A successful reply yields the order number and the MAC value, which are
 * passed to CheckDeskActivity.
 */
package android.govpay.ccb.com.ccbgovpaylibrary.bIllPay;

import android.content.Intent;
import android.govpay.ccb.com.ccbgovpaylibrary.R;
import android.govpay.ccb.com.ccbgovpaylibrary.base.BaseActivity;
import android.govpay.ccb.com.ccbgovpaylibrary.base.PayApplication;
import android.govpay.ccb.com.ccbgovpaylibrary.base.PayDataCenter;
import android.govpay.ccb.com.ccbgovpaylibrary.entity.ErrorBody;
import android.govpay.ccb.com.ccbgovpaylibrary.http.LogUtils;
import android.govpay.ccb.com.ccbgovpaylibrary.utils.MyDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ccb.ccbnetpay.util.CcbPayUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckBillComfirmActivity extends BaseActivity{
	private EditText input_edit;
	private TextView arrearage_ampunt;//欠费金额
	private TextView message_tv;
	private MyDialog myDialog;

	public static final String LETTER_NUMBER = "(?!^0$)(?!^[0]{2,})(?!^0[1-9]+)(?!^0\\\\.[0]*$)^\\\\d{1,14}$";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_bill_comfirm_layout);
		PayApplication.getInstance().addActivity(this);
		RelativeLayout backGround = (RelativeLayout) findViewById(R.id.main_layout);
		backGround.setBackgroundColor(getResources().getColor(R.color.tittle_blue));
		if ("01001".equals(PayDataCenter.getInstance().getChargeFlag())){//水费
			setTitle("水费");
		}else {
			setTitle("电费");
		}
		CcbPayUtil.getInstance().setmContext(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CcbPayUtil.getInstance().setmContext(this);
	}
	private void initView(){
		Button next = (Button) findViewById(R.id.next);
		// The checks run in order: non-empty, format through isEditRegex, then comparison with the
		// owed amount. parseDouble on the displayed owed amount expects the "amount" extra to be a
		// plain number. The dialog appears when owed exceeds entry: with 120.50 owed, an entry of
		// 100 is refused and 150 proceeds.
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("".equals(input_edit.getText().toString())){
					showDialog("缴费金额不能为空");
				}else if (!isEditRegex(input_edit.getText().toString())){
					showDialog("最多10位(小数点前最多8位数字、小数点后最多2位数字)且不能为0");
				}else if (Double.parseDouble(arrearage_ampunt.getText().toString())>Double.parseDouble(input_edit.getText().toString())){
					showDialog("缴费金额大于或等于欠费金额");
				}else {
					CcbPayUtil.getInstance().showLoadingDialog();
					getRequestData();
				}
			}
		});
		// The click listener is attached before these fields are set; this works because it reads
		// them only on a click, after initView has returned.
		arrearage_ampunt = (TextView) findViewById(R.id.arrearage_ampunt);
		message_tv = (TextView) findViewById(R.id.message_tv);
		input_edit = (EditText) findViewById(R.id.input_edit);
		message_tv.setText(getIntent().getStringExtra("message"));
		arrearage_ampunt.setText(getIntent().getStringExtra("amount"));
		input_edit.setEnabled(true);

	}
	private void showDialog(String string){
		myDialog=new MyDialog(this);
		myDialog.setMessage(string);
		myDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}
	/**
	 * Accepts 1 to 11 integer digits with an optional fraction of 1 to 2 digits, and rejects
	 * leading zeros such as "00.5" or "012". For example, "88.50" passes while "1.234" fails.
	 * matches() tests the whole string on its own, so the find() before it does not change the
	 * result.
	 */
	private boolean isEditRegex(String str) {
		String amountPattern = "(?!^[0]{2,})(?!^0[1-9]+)(?!^\\.[0]*$)^\\d{1,11}(\\.\\d{1,2})?$";
		Pattern pattern = Pattern.compile(amountPattern);
		Matcher m = pattern.matcher(str);
		m.find();
		return m.matches();
	}
	/**
	 * Posts request 2 with currency code 156, the ISO 4217 numeric code for the Chinese yuan, the
	 * entered amount, and the fee item code, user number and company code forwarded from
	 * CheckBillActivity.
	 */
	private void getRequestData(){
		try{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Ccy", "156");
			map.put("Fee_Itm_Cd", getIntent().getStringExtra("Fee_Itm_Cd"));
			map.put("Fee_Itm_Prj_Amt", input_edit.getText().toString());
			map.put("Fee_Itm_Prj_Usr_No", getIntent().getStringExtra("Fee_Itm_Prj_Usr_No"));
			map.put("PgFc_Ret_URL_Adr", "/manage/payment/paymentType.html");
			map.put("RvPyUnt_Cd", getIntent().getStringExtra("InsNo"));
			map.put("Usr_ID", "");
			mBaseP.post(2, url2, map);
		}catch (Exception e){
			Log.d("123455",e.toString());
		}
	}
	/**
	 * data becomes the "Py_Ordr_No" extra. The MAC is everything after the first "MAC=" in mac's
	 * text: for "A=1&MAC=ab12", the marker starts at index 4, so the substring starts at 8 and
	 * gives "ab12".
	 */
	@Override
	public void returnData(int requestCode, Object data, Object mac) {
		super.returnData(requestCode, data, mac);
		LogUtils.e(data.toString());
		CcbPayUtil.getInstance().dismissLoadingDialog();
		String str = data.toString().substring(1,data.toString().length() - 1);

		int begainIndex = mac.toString().indexOf("MAC=")+4;

		String macSring = mac.toString().substring(begainIndex,mac.toString().length());
		Intent intent=new Intent();
		intent.putExtra("Py_Ordr_No",data.toString());
		intent.putExtra("mac",macSring);
		intent.setClass(this,CheckDeskActivity.class);
		startActivity(intent);
	}

	@Override
	public void returnUrl(int requestCode, String url) {

		super.returnUrl(requestCode, url);


	}

	@Override
	public void returnErrorBody(int requestCode, ErrorBody errorBody) {
		// Only request 2, the order creation, is posted from this screen, so only its failures are
		// reported here.
		if (requestCode == 2) {
			showHttpDialog(this, "生成支付订单失败",errorBody);
		}
	}
}
