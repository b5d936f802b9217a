/*
 * Checkout screen for one payment order. It reads the order number and mac from the starting
 * Intent and posts them as request 3 to list the sub-orders. A tap on the pay button posts the
 * same body as request 4. returnData rebuilds the bill rows, returnUrl opens the returned address
 * in a browser, and returnErrorBody picks a dialog by request code. The loading dialog is shown
 * before each post and hidden when data or a url arrives.
 */
package android.govpay.ccb.com.ccbgovpaylibrary.bIllPay;

import android.content.Intent;
import android.govpay.ccb.com.ccbgovpaylibrary.R;
import android.govpay.ccb.com.ccbgovpaylibrary.base.BaseActivity;
import android.govpay.ccb.com.ccbgovpaylibrary.base.PayApplication;
import android.govpay.ccb.com.ccbgovpaylibrary.base.PayDataCenter;
import android.govpay.ccb.com.ccbgovpaylibrary.entity.ErrorBody;
import android.govpay.ccb.com.ccbgovpaylibrary.entity.TradeBillMessage;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ccb.ccbnetpay.util.CcbPayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Checkout desk: shows the order's sub-orders (request 3) and, on the user's tap, asks for the
 * bank's payment page (request 4) and opens it.
 */
public class CheckDeskActivity extends BaseActivity {
    private TextView order_tv;
    private TextView bank_tv;
    private LinearLayout bill_list;
    /**
     * Taken from the Intent extra Py_Ordr_No, stored in PayDataCenter and sent in every request
     * body; it stays null if the extra is missing.
     */
    private String Py_Ordr_No;
    private String mac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_check_desk_layout);
        PayApplication.getInstance().addActivity(this);
        RelativeLayout backGround = (RelativeLayout) findViewById(R.id.main_layout);
        backGround.setBackgroundColor(getResources().getColor(R.color.tittle_blue));
        setTitle("收银台");
        // Done before the first showLoadingDialog call below, and again in onResume for when this
        // screen returns to the front.
        CcbPayUtil.getInstance().setmContext(this);

        Py_Ordr_No = getIntent().getStringExtra("Py_Ordr_No");
        mac = getIntent().getStringExtra("mac");
        PayDataCenter.getInstance().setPy_Ordr_No(Py_Ordr_No);

        order_tv = (TextView) findViewById(R.id.pay_desk_order);
        bank_tv = (TextView) findViewById(R.id.pay_desk_bank);
        bill_list = (LinearLayout) findViewById(R.id.pay_desk_list);
        order_tv.setText(Py_Ordr_No);
        Button pay = (Button) findViewById(R.id.pay_desk_pay);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CcbPayUtil.getInstance().showLoadingDialog();
                mBaseP.post(4, baseurl + url4, orderMap());
            }
        });

        CcbPayUtil.getInstance().showLoadingDialog();
        mBaseP.post(3, baseurl + url3, orderMap());
    }

    @Override
    protected void onResume() {
        super.onResume();
        CcbPayUtil.getInstance().setmContext(this);
    }

    /**
     * Builds a new body on each call with the keys Py_Ordr_No and MAC, and requests 3 and 4 both
     * send it unchanged.
     */
    private Map<String, Object> orderMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("Py_Ordr_No", Py_Ordr_No);
        map.put("MAC", mac);
        return map;
    }

    @Override
    public void returnData(int requestCode, Object title, Object list) {
        super.returnData(requestCode, title, list);
        CcbPayUtil.getInstance().dismissLoadingDialog();
        // title is cast to String for the bank line, so a title of another type throws here before
        // the rows are touched.
        bank_tv.setText(isNullChange((String) title));
        // Old rows are cleared first so a second reply replaces the list instead of adding to it,
        // and a null list leaves it empty.
        bill_list.removeAllViews();
        if (list == null) {
            return;
        }
        // The unchecked cast means an element that is not a TradeBillMessage fails only when the
        // loop reaches it.
        for (TradeBillMessage bill : (ArrayList<TradeBillMessage>) list) {
            // Inflated against bill_list without attaching, so the row takes the list's layout
            // params, and then it is added once below.
            View row = LayoutInflater.from(this).inflate(R.layout.pay_desk_item, bill_list, false);
            ((TextView) row.findViewById(R.id.pay_desk_company)).setText(isNullChange(bill.getRvPyUnt_Nm()));
            ((TextView) row.findViewById(R.id.pay_desk_item_name)).setText(isNullChange(bill.getFee_Itm_Prj_Nm()));
            ((TextView) row.findViewById(R.id.pay_desk_user_no)).setText(isNullChange(bill.getFee_Itm_Prj_Usr_No()));
            ((TextView) row.findViewById(R.id.pay_desk_amount)).setText(isNullChange(bill.getFee_Itm_Prj_Amt()));
            ((TextView) row.findViewById(R.id.pay_desk_state)).setText(isNullChange(billStatue.get(bill.getSub_Ordr_StCd())));
            bill_list.addView(row);
        }
    }

    @Override
    public void returnUrl(int requestCode, String url) {
        CcbPayUtil.getInstance().dismissLoadingDialog();
        // the bank's page opens in the browser
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void returnErrorBody(int requestCode, ErrorBody errorBody) {
        // A failed order lookup (3) and a failed pay-address request (4) get different dialogs,
        // and any other code shows nothing here.
        if (requestCode == 3) {
            showHttpDialogFinish(this, "订单查询失败", errorBody);
        }
        if (requestCode == 4) {
            showHttpDialog(this, "获取支付地址失败", errorBody);
        }
    }
}
