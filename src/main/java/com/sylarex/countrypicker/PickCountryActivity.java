/*
 * Reads the country_dial_codes array, splits each entry into an ISO code and a dialling code, adds
 * the country name for the default locale, and sorts by that name. countries holds the full sorted
 * list. filter rebuilds shown and shownNames together, so one list position indexes both, and the
 * ArrayAdapter displays shownNames. Typing in the search box refilters the list; tapping an entry
 * returns it as JSON and finishes the screen.
 */
package com.sylarex.countrypicker;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Lists the countries and regions by name in the phone's language, with a search box. The chosen
 * one goes back as "country": JSON {code: dialling code, name, locale: ISO country code}.
 */
public class PickCountryActivity extends AppCompatActivity {
    /**
     * Each element is {ISO code, dialling code, display name}.
     */
    private final List<String[]> countries = new ArrayList<>();
    /**
     * shown and shownNames run in parallel and must always be cleared and filled together, or a
     * tap will pick the wrong country.
     */
    private final List<String[]> shown = new ArrayList<>();
    private final List<String> shownNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.sylarex.newthinker.R.layout.activity_pick_country);
        // Each entry is the ISO code followed by the dialling code, e.g. "CN86".
        for (String entry : getResources().getStringArray(com.sylarex.newthinker.R.array.country_dial_codes)) {
            String iso = entry.substring(0, 2);
            // Locale("", iso).getDisplayCountry() names the country in the phone's default
            // language, e.g. iso "DE" gives "Germany" on an English phone.
            countries.add(new String[]{iso, entry.substring(2), new Locale("", iso).getDisplayCountry()});
        }
        // Collator.getInstance() compares by the default locale's rules, so accented and non-Latin
        // names sort the way that language expects instead of by raw char codes.
        final Collator collator = Collator.getInstance();
        Collections.sort(countries, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return collator.compare(a[2], b[2]);
            }
        });

        ListView listView = findViewById(com.sylarex.newthinker.R.id.country_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shownNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is valid in shown because shownNames, the list the adapter displays,
                // was filled in the same order.
                pick(shown.get(position));
            }
        });
        EditText searchEdit = findViewById(com.sylarex.newthinker.R.id.country_search_et);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search text is trimmed and lower-cased, and filter lower-cases each name, so
                // name matching ignores case.
                filter(s.toString().trim().toLowerCase());
            }
        });
        // The initial empty query matches every country, since every name contains "" and every
        // code starts with "", which fills the list.
        filter("");
    }

    /**
     * Keeps the countries whose name contains the text or whose dialling code starts with it.
     */
    private void filter(String text) {
        shown.clear();
        shownNames.clear();
        for (String[] country : countries) {
            // A query matches the name, the "+"-prefixed code or the bare code: "+44" and "44"
            // both match code "44", and "4" matches every code that starts with 4.
            if (country[2].toLowerCase().contains(text) || ("+" + country[1]).startsWith(text) || country[1].startsWith(text)) {
                shown.add(country);
                shownNames.add(country[2] + "  +" + country[1]);
            }
        }
        // Notify only after both lists are rebuilt, so the adapter never sees them half-filled.
        adapter.notifyDataSetChanged();
    }

    private void pick(String[] country) {
        JSONObject object = new JSONObject();
        try {
            // The dialling code goes out as a JSON number, e.g. 86, not as the string "86".
            object.put("code", Integer.parseInt(country[1]));
            object.put("name", country[2]);
            object.put("locale", country[0]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent data = new Intent();
        data.putExtra("country", object.toString());
        // The caller reads the JSON string from the "country" extra of an OK result.
        setResult(RESULT_OK, data);
        finish();
    }
}
