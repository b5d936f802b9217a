/*
 * ListView adapter over a caller-owned list of company names, with one pay_company_item row per
 * entry and the position used as the item id.
 */
package android.govpay.ccb.com.ccbgovpaylibrary.bIllPay.adapter;

import android.content.Context;
import android.govpay.ccb.com.ccbgovpaylibrary.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** One row per billing company name. */
public class CompanyAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so it must not be null, and edits to it show after notifyDataSetChanged.
     */
    private List<String> list;

    public CompanyAdapter(Context context, List<String> list) {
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
        // A recycled row is reused and only its name text is rewritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pay_company_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.pay_company_name)).setText(list.get(position));
        return convertView;
    }
}
