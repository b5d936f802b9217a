/*
 * A popup-style activity that offers one company name, chosen from the shared PayDataCenter's
 * charge flag and city code, and hands the tapped name back to the caller. The result uses result
 * code 3 and the extra "company". Text typed in the search box only shows or hides a clear button
 * and does not filter the list. The close image, or a touch that no view consumes, finishes the
 * activity without setting a result.
 */
package android.govpay.ccb.com.ccbgovpaylibrary.bIllPay;

import android.app.Activity;
import android.content.Intent;
import android.govpay.ccb.com.ccbgovpaylibrary.R;
import android.govpay.ccb.com.ccbgovpaylibrary.bIllPay.adapter.CompanyAdapter;
import android.govpay.ccb.com.ccbgovpaylibrary.base.PayDataCenter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class SelectPopupWindowsActivity extends Activity {
    private CompanyAdapter adapter;
    private ListView listView;
    private ImageView close_image;
    private EditText search_text;
    private ImageView delete_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupwindow_dialog);
        initView();

    }

    private void initView() {
        close_image = (ImageView) findViewById(R.id.close_image);
        listView = (ListView) findViewById(R.id.listView);
        search_text = (EditText) findViewById(R.id.search_text);
        delete_edit = (ImageView) findViewById(R.id.delete_edit);
        // The field starts empty, so the clear button starts hidden; afterTextChanged shows it
        // again once text is typed.
        delete_edit.setVisibility(View.GONE);
        close_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //搜索
        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    delete_edit.setVisibility(View.VISIBLE);
                } else {
                    delete_edit.setVisibility(View.GONE);
                }
            }
        });
        delete_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged, which hides this clear button again.
                // Focus is then pulled back to the field so the user can retype.
                search_text.setText("");
                search_text.setFocusable(true);
                search_text.setFocusableInTouchMode(true);
                search_text.requestFocus();
                search_text.findFocus();
            }
        });
        // Final so the item click listener can index into it. The list holds at most one entry,
        // and if no flag and city pair matches it stays empty and nothing can be picked.
        final List<String> arrayList = new ArrayList<>();
        // The literals come first, so a null charge flag or city code just fails the match instead
        // of throwing.
        if("01001".equals(PayDataCenter.getInstance().getChargeFlag())&&"430100".equals(PayDataCenter.getInstance().getCityName())){
            arrayList.add("长沙市水务局");
        }
        else if("01002".equals(PayDataCenter.getInstance().getChargeFlag())&&"430100".equals(PayDataCenter.getInstance().getCityName())){
            arrayList.add("长沙市电力局");
        }
        else if("01002".equals(PayDataCenter.getInstance().getChargeFlag())&&"430700".equals(PayDataCenter.getInstance().getCityName())){
            arrayList.add("常德市电力局");
        }
        adapter = new CompanyAdapter(SelectPopupWindowsActivity.this, arrayList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent =new Intent();
                // The position indexes arrayList directly, because the adapter was built from this
                // same list.
                intent.putExtra("company",arrayList.get(position));
                // The caller must check for result code 3 and read the "company" extra from the
                // returned intent.
                setResult(3, intent);
                finish();
            }
        });
    }

    /**
     * Activity.onTouchEvent runs only for touches no view handled, such as taps outside the popup
     * content, and each one closes the screen.
     */
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

}
