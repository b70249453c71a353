package com.xiaomi.passport.ui;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.xiaomi.passport.R;
import com.xiaomi.passport.helper.AreaCode;
import com.xiaomi.passport.helper.AreaCodeHelper;

import java.util.List;

/**
 * The regions to pick the phone number's calling code from; the pick goes back to the sign-in
 * form as "country_iso".
 */
public class AreaCodeFragment extends ListFragment {
    private List<AreaCode> areaCodes;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AreaCodeHelper.init(getActivity().getApplicationContext());
        areaCodes = AreaCodeHelper.getAreaCodes();
        setListAdapter(new ArrayAdapter<AreaCode>(getActivity(), 0, areaCodes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                AreaCodePickerListItem item = (AreaCodePickerListItem) (convertView != null ? convertView
                        : getActivity().getLayoutInflater().inflate(R.layout.passport_area_code_list_item, parent, false));
                // the first letter of the region code heads each group
                String section = areaCodes.get(position).iso.substring(0, 1);
                boolean first = position == 0 || !areaCodes.get(position - 1).iso.startsWith(section);
                item.bind(areaCodes.get(position), first ? section : null);
                return item;
            }
        });
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        Activity activity = getActivity();
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("country_iso", areaCodes.get(position).iso));
        activity.finish();
    }
}
