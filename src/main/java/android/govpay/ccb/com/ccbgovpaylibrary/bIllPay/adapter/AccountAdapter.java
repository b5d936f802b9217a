/*
 * ListView adapter over a caller-owned list of AccountEntity. Each position maps to one
 * pay_account_item row showing the account's name, number and address, and the item id is the
 * position itself.
 */
package android.govpay.ccb.com.ccbgovpaylibrary.bIllPay.adapter;

import android.content.Context;
import android.govpay.ccb.com.ccbgovpaylibrary.R;
import android.govpay.ccb.com.ccbgovpaylibrary.entity.AccountEntity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** One row per saved account: name, number and address. */
public class AccountAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference, not copied, so changes to the caller's list appear after
     * notifyDataSetChanged, and it must not be null.
     */
    private ArrayList<AccountEntity> list;

    public AccountAdapter(Context context, ArrayList<AccountEntity> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and all three texts are set again below so no earlier
        // account shows through.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pay_account_item, parent, false);
        }
        AccountEntity entity = list.get(position);
        ((TextView) convertView.findViewById(R.id.pay_account_name)).setText(entity.getAccountName());
        ((TextView) convertView.findViewById(R.id.pay_account_num)).setText(entity.getAccountNum());
        ((TextView) convertView.findViewById(R.id.pay_account_address)).setText(entity.getAccountAddress());
        return convertView;
    }
}
