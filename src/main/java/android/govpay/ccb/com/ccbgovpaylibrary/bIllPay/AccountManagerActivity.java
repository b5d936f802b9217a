/*
 * Shows a list of saved payment accounts and hands the chosen account number back to the screen
 * that opened it. initView fills a list with two fixed sample entries and binds it to the ListView
 * through AccountAdapter. Tapping a row returns that row's account number as the "accountNum"
 * extra with result code 2 and closes the screen; CheckBillActivity's onActivityResult checks for
 * exactly that code.
 */
package android.govpay.ccb.com.ccbgovpaylibrary.bIllPay;

import android.content.Intent;
import android.govpay.ccb.com.ccbgovpaylibrary.R;
import android.govpay.ccb.com.ccbgovpaylibrary.bIllPay.adapter.AccountAdapter;
import android.govpay.ccb.com.ccbgovpaylibrary.base.BaseActivity;
import android.govpay.ccb.com.ccbgovpaylibrary.base.PayApplication;
import android.govpay.ccb.com.ccbgovpaylibrary.entity.AccountEntity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class AccountManagerActivity extends BaseActivity {
    private ListView account_listview;
    private AccountAdapter adapter;
    /**
     * The adapter is built from this same list, so a clicked row's position indexes straight into
     * it.
     */
    private ArrayList<AccountEntity> accountEntityList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the PayApplication instance, as each screen in this payment flow does.
        PayApplication.getInstance().addActivity(this);
        setContentView(R.layout.account_manager_layout);
        RelativeLayout backGround = (RelativeLayout) findViewById(R.id.main_layout);
        backGround.setBackgroundColor(getResources().getColor(R.color.tittle_blue));
        setTitle("常用账户");
        initView();
    }
    private void initView(){
        accountEntityList = new ArrayList<AccountEntity>();
        account_listview = (ListView) findViewById(R.id.account_listview);
        AccountEntity accountEntity1=new AccountEntity();
        accountEntity1.setAccountAddress("示例小区1号楼一单元101");
        accountEntity1.setAccountNum("987654321");
        accountEntity1.setAccountName("张三");
        AccountEntity accountEntity2=new AccountEntity();
        accountEntity2.setAccountAddress("示例小区1号楼一单元102");
        accountEntity2.setAccountNum("666666666");
        accountEntity2.setAccountName("张三");
        accountEntityList.add(accountEntity1);
        accountEntityList.add(accountEntity2);
        adapter=new AccountAdapter(this,accountEntityList);
        account_listview.setAdapter(adapter);
        // Result code 2 must stay in step with the (requestCode 2, resultCode 2) check in
        // CheckBillActivity, or the chosen number is silently ignored there.
        account_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("accountNum",accountEntityList.get(position).getAccountNum());
                setResult(2, intent);
                finish();
            }
        });
    }
}
