/*
 * Builds a list of every region the phone-number library supports, sorted by the region's country
 * name in the default locale, with each row showing that name and the region's area code. Tapping
 * a row sends that row's code back as the result and closes the screen. The codes list is filled
 * in the same loop and order as the rows, so a clicked position indexes both.
 */
package com.dalletor.login.activity;

import android.content.Intent;
import android.widget.ArrayAdapter;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.login.R;
import com.dalletor.login.databinding.ActivityCountryCodeBinding;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.CountryCodeUtil;

/** The regions and their area codes; picking one returns its code in the extra "show". */
public class CountryCodeActivity extends BaseActivity<ActivityCountryCodeBinding> {
    /**
     * One area code per list row, in the same order as the adapter's rows; initView fills it once
     * and the click listener reads it by position.
     */
    private final List<String> codes = new ArrayList<>();

    @Override
    public void initView() {
        setTitle(getString(R.string.country_code_title));
        List<String> regions = new ArrayList<>(PhoneNumberUtil.getInstance().getSupportedRegions());
        // displayName is called again for each comparison, and compareTo orders the names by their
        // characters.
        regions.sort((a, b) -> displayName(a).compareTo(displayName(b)));
        List<String> rows = new ArrayList<>();
        for (String region : regions) {
            String code = CountryCodeUtil.getAreaCode(region);
            // Codes and rows are added in the same step, so position 5 in the list always maps to
            // codes.get(5).
            codes.add(code);
            rows.add(displayName(region) + "  " + code);
        }
        mBinding.lvCountry.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private static String displayName(String region) {
        // An empty language with the region code gives that country's name in the default locale;
        // for example, "DE" reads "Germany" under an English locale.
        return new Locale("", region).getDisplayCountry();
    }

    @Override
    public void onEvent() {
        mBinding.lvCountry.setOnItemClickListener((parent, view, position, id) -> {
            // The caller has to read the code under the key "show" from the result intent.
            setResult(RESULT_OK, new Intent().putExtra("show", codes.get(position)));
            finish();
        });
    }
}
