/*
 * Lets the user look up a utility bill after the merchant signature has been verified. onCreate
 * copies the merchant, charge flag, city, timestamp and signature extras into fields and
 * PayDataCenter, shows a loading dialog and posts them as request 0. returnUrl builds the screen
 * only when the reply is "1"; otherwise a dialog closes the activity. The company and account
 * number come back from other screens through onActivityResult, and Next validates them before
 * posting request 1, whose reply in returnData opens CheckBillComfirmActivity.
 */
package android.govpay.ccb.com.ccbgovpaylibrary.bIllPay;

import android.content.Intent;
import android.govpay.ccb.com.ccbgovpaylibrary.R;
import android.govpay.ccb.com.ccbgovpaylibrary.base.BaseActivity;
import android.govpay.ccb.com.ccbgovpaylibrary.base.PayApplication;
import android.govpay.ccb.com.ccbgovpaylibrary.base.PayDataCenter;
import android.govpay.ccb.com.ccbgovpaylibrary.entity.ErrorBody;
import android.govpay.ccb.com.ccbgovpaylibrary.entity.TradeMessage;
import android.govpay.ccb.com.ccbgovpaylibrary.http.LogUtils;
import android.govpay.ccb.com.ccbgovpaylibrary.utils.MyDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ccb.ccbnetpay.util.CcbPayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CheckBillActivity extends BaseActivity {
    private ImageView select_account,chose_company_arrow;
    private TextView company_text;
    private EditText accountNum;
    private TextView meiyong;

    private String InsNo;//单位代码 长沙市电力局 bmjf614005001 //常德电力局 bmjf684005001 //长沙水务局 bmjf615001001
    private String Fee_Itm_Cd;//收费项目代码 长沙市电力局 430100000001 //常德电力局 430700000001 //长沙水务局 430100000002
    private Button next;
    private MyDialog myDialog;

    /**
     * These raw intent extras are kept so that requestSign can post them unchanged as the
     * verification request.
     */
    private String MrchCd;
    private String PyF_CLCd;
    private String Urbn_Cd;
    private String IttParty_Tms;
    private String Sgn_Inf;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_bill_layout);
        PayApplication.getInstance().addActivity(this);
        RelativeLayout backGround = (RelativeLayout) findViewById(R.id.main_layout);
        backGround.setBackgroundColor(getResources().getColor(R.color.tittle_blue));

        // Points the payment utility's dialogs at this screen; onResume repeats this so that
        // returning from a child screen restores it.
        CcbPayUtil.getInstance().setmContext(this);

        MrchCd=getIntent().getStringExtra("MrchCd");
        PyF_CLCd=getIntent().getStringExtra("charFlag");
        Urbn_Cd=getIntent().getStringExtra("cityCode");
        IttParty_Tms=getIntent().getStringExtra("IttParty_Tms");
        Sgn_Inf=getIntent().getStringExtra("Sgn_Inf");

        // Stored in PayDataCenter because initView, isWrongLength, returnUrl and the confirm
        // screen all read the charge flag from there rather than from this field.
        PayDataCenter.getInstance().setChargeFlag(PyF_CLCd);
        PayDataCenter.getInstance().setCityName(Urbn_Cd);
        PayDataCenter.getInstance().setMrchCd(MrchCd);

        // Dismissed in returnUrl when the verification reply arrives.
        CcbPayUtil.getInstance().showLoadingDialog();
        // the views are set up once the merchant signature has been verified (see returnUrl)
        requestSign();
    }
    /**
     * Called only from returnUrl after verification succeeds, so the view fields stay null until
     * then.
     */
    private void initView(){
        meiyong = (TextView) findViewById(R.id.meiyong);
        accountNum = (EditText) findViewById(R.id.accountNum);
        // Charge flag "01001" means a water account with 9 digits; any other flag is treated as
        // electricity with 10 digits. isWrongLength must use the same lengths.
        if ("01001".equals(PayDataCenter.getInstance().getChargeFlag())){//水费
            accountNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        }else {
            accountNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }


        company_text = (TextView) findViewById(R.id.company_text);
        select_account = (ImageView) findViewById(R.id.select_account);
        // Request code 2 pairs with the result code 2 that AccountManagerActivity sets.
        select_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(CheckBillActivity.this,AccountManagerActivity.class);
                startActivityForResult(intent,2);

            }
        });
        chose_company_arrow = (ImageView) findViewById(R.id.chose_company_arrow);
        // Request code 1 expects result code 3 carrying a "company" extra, which onActivityResult
        // maps to the company codes.
        chose_company_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(CheckBillActivity.this,SelectPopupWindowsActivity.class);
                startActivityForResult(intent,1);
            }
        });
        next = (Button) findViewById(R.id.next);
        // The checks run in order: company chosen, number non-blank, then exact length. For
        // example, under the water flag the 8-digit entry "12345678" fails the length check. Only
        // when every check passes is the loading dialog shown and the query posted.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(company_text.getText().toString())){
                    showNoCompanyDialog();
                }else if ("".equals(accountNum.getText().toString().trim())){
                    showNoNumberDialog();
                }else if (isWrongLength()){
                    showWrongNumberDialog();
                }
                else{
                    CcbPayUtil.getInstance().showLoadingDialog();
                    httprequest();
                }
            }
        });
    }
    /**
     * The chosen company name selects the InsNo and Fee_Itm_Cd pair sent with the query. A name
     * matching none of the three keeps the previous codes, which are still null if no company was
     * ever matched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if ((requestCode==2) && (resultCode==2)){
            accountNum.setText(data.getStringExtra("accountNum"));
        }
        //长沙市电力局 bmjf614005001 //常德电力局 bmjf684005001 //长沙水务局 bmjf615001001
        if ((requestCode==1) && (resultCode==3)){
            company_text.setText(data.getStringExtra("company"));
            if ("长沙市电力局".equals(data.getStringExtra("company"))){
                InsNo = "bmjf614005001";
                Fee_Itm_Cd = "430100000001";
            }else if ("常德市电力局".equals(data.getStringExtra("company"))){
                InsNo = "bmjf684005001";
                Fee_Itm_Cd = "430700000001";
            }else if ("长沙市水务局".equals(data.getStringExtra("company"))){
                InsNo = "bmjf615001001";
                Fee_Itm_Cd = "430100000002";
            }
        }

    }


    /**
     * Posts the bill query as request 1 with the fee item code, the entered account number and the
     * company code; the reply comes back through returnData or returnErrorBody under that code.
     */
    private void httprequest(){
        try{
            Map map = new HashMap();
            map.put("Fee_Itm_Cd", Fee_Itm_Cd);
            map.put("Fee_Itm_Prj_Usr_No", accountNum.getText().toString());
            map.put("InsNo", InsNo);
            mBaseP.post(1, baseurl+url1, map);
        }catch (Exception e){
            Log.d("123455",e.toString());
        }
    }
    /**
     * Request 0 is the signature check and request 1 the bill query; each failure gets its own
     * message and its own dialog helper from BaseActivity.
     */
    @Override
    public void returnErrorBody(int requestCode, ErrorBody errorBody) {
        if (requestCode == 0) {
            showHttpDialogFinish(this,"商户签名认证失败",errorBody);
        }
        if (requestCode == 1) {
            showHttpDialog(this, "账单查询失败",errorBody);
        }
    }

    /**
     * data is the amount owed and is forwarded as its toString. list must hold at least one
     * TradeMessage, whose custom-field text becomes the "message" extra. The fee item code,
     * account number and company code are forwarded so that the confirm screen can build the order
     * without this activity.
     */
    @Override
    public void returnData(int requestCode, Object data, Object list) {
        super.returnData(requestCode, data,list);
        LogUtils.e(data.toString());
        CcbPayUtil.getInstance().dismissLoadingDialog();
        ArrayList<TradeMessage> arrayList = (ArrayList<TradeMessage>) list;
        String str = data.toString().substring(1,data.toString().length() - 1);
        Intent intent=new Intent();
        intent.putExtra("amount",data.toString());
        intent.putExtra("message",arrayList.get(0).getUDF_Fld_CntnT());
        intent.putExtra("Fee_Itm_Cd",Fee_Itm_Cd);
        intent.putExtra("Fee_Itm_Prj_Usr_No",accountNum.getText().toString());
        intent.putExtra("InsNo",InsNo);
        intent.setClass(this,CheckBillComfirmActivity.class);
        startActivity(intent);
    }

    /**
     * Only the reply "1" counts as approval: the title is then chosen by charge flag and the views
     * are built. Any other reply leaves the views unbuilt and shows a dialog whose button closes
     * the screen.
     */
    @Override
    public void returnUrl(int requestCode, String url) {
        CcbPayUtil.getInstance().dismissLoadingDialog();
        if ("1".equals(url)) {
            if ("01001".equals(PayDataCenter.getInstance().getChargeFlag())){//水费
                setTitle("水费");
            }else {
                setTitle("电费");
            }
            initView();
        }else{
            showSignRefusedDialog();
        }
    }

    /**
     * Each dialog helper creates a new MyDialog in the shared myDialog field; of these helpers,
     * only showSignRefusedDialog also finishes the activity.
     */
    private void showNoNumberDialog(){
        myDialog=new MyDialog(this);
        myDialog.setMessage("请输入缴费号码");
        myDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }
    private void showNoCompanyDialog(){
        myDialog=new MyDialog(this);
        myDialog.setMessage("请选择缴费单位");
        myDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }
    private void showWrongNumberDialog(){
        myDialog=new MyDialog(this);
        myDialog.setMessage("您输入的缴费号码有误");
        myDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }
    private void showSignRefusedDialog(){
        myDialog=new MyDialog(this);
        myDialog.setMessage("商户签名认证未通过");
        myDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                myDialog.dismiss();
                finish();
            }
        });
        myDialog.show();
    }

    /**
     * Water accounts (flag "01001") must be exactly 9 characters long and all others exactly 10,
     * matching the input filters set in initView. Because the filter already caps length, this
     * check catches short entries, such as 9 digits under the electricity flag.
     */
    private boolean isWrongLength(){
        boolean flag = false ;
        if ("01001".equals(PayDataCenter.getInstance().getChargeFlag())){//水费
            if (accountNum.getText().length() != 9){
                flag = true;
            }
        }else {
                if (accountNum.getText().length() != 10){
                    flag = true;
                }
        }
        return flag;
    }


    @Override
    protected void onResume() {
        super.onResume();
        CcbPayUtil.getInstance().setmContext(this);
    }

    /**
     * Posts the five caller-supplied values as request 0; the reply arrives in returnUrl, which
     * decides whether the screen is built.
     */
    private void requestSign(){
        try{
            Map map = new HashMap();
            map.put("MrchCd", MrchCd);
            map.put("PyF_CLCd", PyF_CLCd);
            map.put("Urbn_Cd", Urbn_Cd);
            map.put("IttParty_Tms", IttParty_Tms);
            map.put("Sgn_Inf", Sgn_Inf);
            mBaseP.post(0, baseurl+url0, map);
        }catch (Exception e){
            Log.d("123455",e.toString());
        }
    }
    @Override
    public void returnDataNew(int requestCode, Object data) {
        Log.d("zhangsan",data.toString());
    }
}
