/*
 * Builds the home screen in a fixed order. First it sizes the grid's columns to the screen width.
 * Next, Methods fills the banner and native-ad containers. Then an AsyncTask fetches the
 * latest-image JSON from SERVER_URL plus LATEST. On the main thread, the parsed category and image
 * names become Pojo items for a FavoriteAdapter, which also receives the computed column width. A
 * failed fetch or parse ends in a single "Server error" alert instead. initGridLayout has to run
 * before the task starts so that columnWidth is set when the adapter is built.
 */
package com.RaldaDex.HappyValentinesWishes;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.widget.GridView;

import com.example.adapter.FavoriteAdapter;
import com.example.favorite.Pojo;
import com.example.util.AlertDialogManager;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.example.util.Methods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a grid of the server's latest images, a banner and a native ad.
 */
public class MainActivity extends ActionBarActivity {

    private GridView gridView;
    private int columnWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        gridView = findViewById(R.id.grid);
        initGridLayout();

        Methods methods = new Methods(this);
        methods.showBannerAd(findViewById(R.id.banner));
        methods.showNativeUnifiedAd(findViewById(R.id.native_ad));

        // doInBackground runs off the main thread. onPostExecute then handles the result on the
        // main thread, where touching gridView is allowed.
        new LatestTask().execute(Constant.SERVER_URL + Constant.LATEST);
    }

    /**
     * NUM_OF_COLUMNS square cells share the screen's width, with GRID_PADDING dp around each.
     */
    private void initGridLayout() {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                Constant.GRID_PADDING, getResources().getDisplayMetrics());
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The NUM_OF_COLUMNS + 1 gaps are the left and right padding plus the spacings between
        // columns. Example: 3 columns, 1080 px width and 8 px padding give (1080 - 4*8) / 3 = 349
        // px. Integer division drops the remainder.
        columnWidth = (screenWidth - (Constant.NUM_OF_COLUMNS + 1) * padding) / Constant.NUM_OF_COLUMNS;

        gridView.setNumColumns(Constant.NUM_OF_COLUMNS);
        gridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps every cell at exactly columnWidth, so the pixels left over by the
        // division are not spread into the cells.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setHorizontalSpacing(padding);
        gridView.setVerticalSpacing(padding);
    }

    @SuppressLint("StaticFieldLeak")
    private class LatestTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // The result is null on a failed request or a non-200 status, and onPostExecute turns
            // that into the server-error alert.
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    // A missing array or a missing key throws JSONException, which falls through
                    // to the alert. An empty array gives an empty grid and no alert.
                    JSONArray latest = new JSONObject(result).getJSONArray(Constant.LATEST_ARRAY_NAME);
                    List<Pojo> items = new ArrayList<>();
                    for (int i = 0; i < latest.length(); i++) {
                        JSONObject obj = latest.getJSONObject(i);
                        items.add(new Pojo(obj.getString(Constant.LATEST_IMAGE_CATEGORY_NAME),
                                obj.getString(Constant.LATEST_IMAGE_URL)));
                    }
                    gridView.setAdapter(new FavoriteAdapter(items, MainActivity.this, columnWidth));
                    // Returning here skips the alert. The alert is reached only on a null result
                    // or a parse error.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The false status is what MainActivityTest expects to map to the fail icon.
            new AlertDialogManager().showAlertDialog(MainActivity.this, "Server error",
                    "Can't load the images, please try again later.", false);
        }
    }
}
