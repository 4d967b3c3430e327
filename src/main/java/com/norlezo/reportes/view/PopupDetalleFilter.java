/*
 * Shows a dialog of checkbox rows, one for each category that the cached config lists for the
 * chosen product type. Each box starts with the state stored under the text before " - " in its
 * label. Filtrar saves every box's state and passes two lists to the callback: checked entries
 * whose label contains none of four code strings, and checked entries whose label contains any of
 * them. If the config has no list for the type, the wait frame is shown and the config is fetched,
 * and a successful fetch rebuilds the rows on the UI thread.
 */
package com.norlezo.reportes.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PopupDetalleFilter extends Dialog implements View.OnClickListener {


    private ImageView mImgClose;
    private LinearLayout mMainLayout;
    private Button mBtnCancel, mBtnClear, mBtnTodo, mBtnFiltrar;
    private TextView mTxtTitle;
    private ProgressBar mProgress;
    private FrameLayout mFrameWait;
    private ScrollView mScrollView;
    /**
     * Pixel cap for the scroll view, set again by each setMaxHeightScroll call and read by its
     * layout listener.
     */
    private int maxHeightScroll;

    /**
     * Keyed by the category's index in the config list, so valueAt order follows the on-screen row
     * order; every read, save and load goes through this map rather than through the views in
     * mMainLayout.
     */
    private SparseArray<Pair<CheckBox, TextView>> checkBoxTextViewPairs;

    private Activity mActivity;

    /**
     * Used both in the title and to pick which config list is shown.
     */
    private String mProductType;

    /**
     * Set before getConfig runs, so if a rebuild after a successful reply still finds no list it
     * does not request again.
     */
    private boolean mConfigRequested;

    public PopupDetalleFilter(Activity activity, String producto) {
        super(activity);
        this.mActivity = activity;
        this.mProductType = producto;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_decorativas_anual_filter);

        mImgClose = findViewById(R.id.imgClose);
        mMainLayout = findViewById(R.id.mainLayout);
        mBtnCancel = findViewById(R.id.btnCancel);
        mBtnClear = findViewById(R.id.btnClear);
        mBtnTodo = findViewById(R.id.btnTodo);
        mBtnFiltrar = findViewById(R.id.btnFiltrar);
        mTxtTitle = findViewById(R.id.txtTitle);
        mFrameWait = findViewById(R.id.frame_wait);
        mScrollView = findViewById(R.id.scrollItems);

        mImgClose.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnClear.setOnClickListener(this);
        mBtnTodo.setOnClickListener(this);
        mBtnFiltrar.setOnClickListener(this);

        checkBoxTextViewPairs = new SparseArray<>();

        mTxtTitle.setText("Filtros de " + mProductType);

        showDetails();
    }

    private void showDetails() {

        // When the config is null no rows are built and the wait frame is not touched, but the
        // state load and the scroll cap below still run.
        ConfigResponse config = UserController.getInstance().getConfig();

        List<String> mCategoriesList = null;
        if (config != null) {

            mCategoriesList =  new ArrayList<>();
            // Each comparison ignores case and a later match overwrites an earlier one; a type
            // that matches none keeps the empty list and takes the wait path below.
            if (mProductType.compareToIgnoreCase(mActivity.getResources().getString(R.string.telas)) == 0)
                mCategoriesList = config.getDecorativas_detalle();
            if (mProductType.compareToIgnoreCase(mActivity.getResources().getString(R.string.blackout)) == 0)
                mCategoriesList = config.getBlackout_detalle();
            if (mProductType.compareToIgnoreCase(mActivity.getResources().getString(R.string.screen)) == 0)
                mCategoriesList = config.getScreen_detalle();
            if (mProductType.compareToIgnoreCase(mActivity.getResources().getString(R.string.herrajes)) == 0)
                mCategoriesList = config.getHerraje_detalles();

            if (mCategoriesList != null && !mCategoriesList.isEmpty()) {
                for (int i = 0; i < mCategoriesList.size(); i++) {
                    String category = mCategoriesList.get(i);

                    LinearLayout rowLayout = new LinearLayout(mActivity);
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    rowLayout.setLayoutParams(rowParams);
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);

                    CheckBox checkBox = new CheckBox(mActivity);
                    // This default is replaced by the stored value in loadCheckBoxStates once all
                    // rows exist.
                    checkBox.setChecked(true);

                    LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    checkBox.setLayoutParams(checkBoxParams);

                    TextView textView = new TextView(mActivity);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    textView.setLayoutParams(textViewParams);
                    textView.setText(category);

                    // Keys run 0..n-1 in list order, so a rebuild with the same list replaces the
                    // existing entries instead of adding new keys.
                    checkBoxTextViewPairs.put(i, new Pair<>(checkBox, textView));

                    rowLayout.addView(checkBox);
                    rowLayout.addView(textView);

                    mMainLayout.addView(rowLayout);
                }

                // The rows are in place, so the wait frame is hidden.
                mFrameWait.setVisibility(View.GONE);
            } else {
                mFrameWait.setVisibility(View.VISIBLE);
                // Shows the wait frame and asks for the config again, once per dialog. A successful
                // reply re-runs showDetails, and a failed one leaves the wait frame visible.
                if (!mConfigRequested) {
                    mConfigRequested = true;
                    getConfig();
                }
            }
        }
        // Must run after the rows are built; with no rows it loops over nothing and leaves the
        // boxes at their checked default.
        loadCheckBoxStates();
        setMaxHeightScroll();
    }

    /**
     * Caps the scroll view at the display height minus 200 dp, so the buttons outside it stay on
     * screen when the list is long.
     */
    public void setMaxHeightScroll () {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;

        int ajusteDP = 200;
        // For example, a 1920-pixel-tall display with dpToPx(200) returning 600 gives a cap of
        // 1320 px.
        maxHeightScroll = screenHeight - ResourcesHelper.dpToPx(ajusteDP);

        // Runs on every layout pass and only shrinks the view when it is taller than the cap; a
        // shorter list keeps its natural height, and a clamped height is never raised again.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {

            int maxHeightActualScroll = mScrollView.getHeight();

            if (maxHeightActualScroll > maxHeightScroll) {

                ViewGroup.LayoutParams params = mScrollView.getLayoutParams();
                params.height = maxHeightScroll;
                mScrollView.setLayoutParams(params);
            }
        });
    }

    public void getConfig() {
        // Asks for the config for the current user; the reply arrives through the SMResponse
        // callbacks.
        UserController.getInstance().onConfig(UserController.getInstance().getUser(), new SMResponse<ConfigResponse>() {
            @Override
            public void onSuccess(ConfigResponse configResponse, int httpCode) {
                // The reply object is not read, because showDetails gets the config from
                // UserController again; the rebuild is posted to the UI thread because it creates
                // and changes views.
                mActivity.runOnUiThread(() -> showDetails());
            }
            @Override public void onFailure(IOException e, int i) {
            }
        });
    }



    /**
     * Together with getCheckBoxStatesCodigo this splits the checked rows: a row whose label
     * contains any of the four code strings goes only to the codes list, and every other checked
     * row goes here. Unchecked rows go to neither list.
     */
    private List<String> getCheckBoxStatesProductos() {
        List<String> activatedProductsChecks = new ArrayList<>();

        for (int i = 0; i < checkBoxTextViewPairs.size(); i++) {
            Pair<CheckBox, TextView> pair = checkBoxTextViewPairs.valueAt(i);
            CheckBox checkBox = pair.first;
            TextView textView = pair.second;

            boolean isChecked = checkBox.isChecked();
            String Text = textView.getText().toString();

            if (isChecked && !Text.contains( mActivity.getResources().getString(R.string.screen_normal_code))   &&
                             !Text.contains( mActivity.getResources().getString(R.string.screen_discontinuos_code)) &&
                             !Text.contains( mActivity.getResources().getString(R.string.blackout_normal_code)) &&
                             !Text.contains( mActivity.getResources().getString(R.string.blackout_discontinuos_code)))
                activatedProductsChecks.add(Text.split(" - ")[0]);
        }
        return activatedProductsChecks;
    }

    private List<String> getCheckBoxStatesCodigo() {
        List<String> activatedCodesChecks = new ArrayList<>();

        for (int i = 0; i < checkBoxTextViewPairs.size(); i++) {
            Pair<CheckBox, TextView> pair = checkBoxTextViewPairs.valueAt(i);
            CheckBox checkBox = pair.first;
            TextView textView = pair.second;

            boolean isChecked = checkBox.isChecked();
            String Text = textView.getText().toString();

            // The same four-string test as the products list, negated, so no checked row lands in
            // both lists.
            if (isChecked && (Text.contains(mActivity.getResources().getString(R.string.screen_normal_code))   ||
                              Text.contains(mActivity.getResources().getString(R.string.screen_discontinuos_code)) ||
                              Text.contains(mActivity.getResources().getString(R.string.blackout_normal_code)) ||
                              Text.contains(mActivity.getResources().getString(R.string.blackout_discontinuos_code))))
                               activatedCodesChecks.add(Text.split(" - ")[0]);
        }
        return activatedCodesChecks;
    }

    private void setOnOffChxbx(boolean bool) {
        for (int i = 0; i < checkBoxTextViewPairs.size(); i++) {
            Pair<CheckBox, TextView> pair = checkBoxTextViewPairs.valueAt(i);
            CheckBox checkBox = pair.first;

            checkBox.setChecked(bool);
        }
    }

    private void saveCheckBoxStates() {
        for (int i = 0; i < checkBoxTextViewPairs.size(); i++) {
            Pair<CheckBox, TextView> pair = checkBoxTextViewPairs.valueAt(i);
            CheckBox checkBox = pair.first;
            TextView textView = pair.second;

            // The key is the label prefix, so two rows with the same prefix share one stored value
            // and the later row wins.
            StorageHelper.getInstance().putBoolPreferences(textView.getText().toString().split(" - ")[0], checkBox.isChecked());
        }
    }

    private void loadCheckBoxStates() {
        for (int i = 0; i < checkBoxTextViewPairs.size(); i++) {
            Pair<CheckBox, TextView> pair = checkBoxTextViewPairs.valueAt(i);
            CheckBox checkBox = pair.first;
            TextView textView = pair.second;

            // Reads with the same prefix key that saveCheckBoxStates writes, so states carry over
            // between dialogs for the same category.
            boolean isChecked = StorageHelper.getInstance().getBoolPreferencesDefaultTrue(textView.getText().toString().split(" - ")[0]);
            checkBox.setChecked(isChecked);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnFiltrar:
                // Saving comes first so the next dialog opens with these states; the dialog stays
                // open after the callback.
                saveCheckBoxStates();
                onEvent(getCheckBoxStatesProductos(), getCheckBoxStatesCodigo());
                break;
            case R.id.btnTodo:
                setOnOffChxbx(true);
                break;
            case R.id.btnClear:
                setOnOffChxbx(false);
                break;
            case R.id.imgClose:
            // Both close without saving, so unsaved toggles are lost and the next dialog shows the
            // last saved states.
            case R.id.btnCancel:
                dismiss();
                break;
        }
    }

    void onEvent(List<String> productos, List<String> items) {
        // callback must be assigned by the caller before Filtrar is clicked, since it is called
        // directly here.
        callback.callbackCall(productos, items);
    }

    public PopupCallBack callback;

    public interface PopupCallBack {
        public void callbackCall(List<String> productos, List<String> items);
    }

}
