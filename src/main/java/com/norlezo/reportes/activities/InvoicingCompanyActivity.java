/*
 * Loads an invoicing report by company and period from the server and draws it as a grid, with
 * company names down the left and periods across the top. getInvoicingCompany requests the report.
 * On success, on the UI thread, it fills the detail, period and company lists in that order, and
 * showInfo then turns those lists into views. The company column is inflated by hand, while the
 * period header and the cells use two RecyclerViews. Two scroll listeners keep the header and the
 * grid at the same horizontal offset, and tapping a cell opens purchase invoices filtered by that
 * cell's period and company.
 */
package com.norlezo.reportes.activities;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.InvoicingCompanyAdapter;
import com.norlezo.reportes.adapter.InvoicingCompanyPeriodoAdapter;
import com.norlezo.reportes.api.response.InvoicingCompanyResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.DetalleInvoicingCompany;
import com.norlezo.reportes.model.entity.InvoicingCompany;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.view.CustomTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InvoicingCompanyActivity extends BaseActivity
{
    /**
     * Made visible only when the server answers with an empty or missing report and no error text.
     */
    public  RelativeLayout mRelativeNoData;
    private LinearLayout mLinearCompanies;
    private RecyclerView mRecyclerPeriod,mRecyclerData;
    /**
     * createPeriodList replaces this list rather than clearing it, so it must run before showInfo
     * hands the reference to the period adapter.
     */
    private List<String> periodsList = new ArrayList<>();
    /**
     * Holds every company's details in company order, followed by the totals; createDetalleList
     * only appends to it.
     */
    private List<DetalleInvoicingCompany> mDetalleList = new ArrayList<>();
    private List<DetalleInvoicingCompany> mTotalList = new ArrayList<>();
    /**
     * One label per company plus a final TOTAL, so its size equals the number of rows drawn in the
     * left column.
     */
    private List<String> mCompanyList = new ArrayList<>();
    private InvoicingCompanyPeriodoAdapter mPeriodoAdapter;
    private InvoicingCompanyAdapter mAdapter;

    private HorizontalScrollView mHorizontalScrollPeriod, mHorizontalScrollGrid;
    /**
     * Created lazily and cached, so each watcher can remove and re-add the exact same instance on
     * the other view's observer.
     */
    private ViewTreeObserver.OnScrollChangedListener mHorizontalScrollPeriodWatcher, mHorizontalScrollGridWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setOrientation();
        setContentView(R.layout.activity_invoicing_company);

        mRelativeNoData = findViewById(R.id.relativeNoData);
        mLinearCompanies = findViewById(R.id.leftColumnLayout);
        mHorizontalScrollPeriod = findViewById(R.id.horizontalScrollHeader);
        mHorizontalScrollGrid = findViewById(R.id.horizontalScrollGrid);
        mFrameWait = findViewById(R.id.frame_wait);
        mRecyclerPeriod = findViewById(R.id.recyclerPeriodo);
        mRecyclerData = findViewById(R.id.recyclerData);

        // Returns after the views are looked up but before the drawer is set up and the report is
        // requested.
        if(shouldLogin())
        {
            return;
        }

        setupNavigationDrawer();
        getInvoicingCompany();
    }

    private void showInfo()
    {
        // The scroll sync is attached only once data has arrived, because showInfo runs from the
        // success path.
        mHorizontalScrollPeriod.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
        mHorizontalScrollGrid.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());
        mRecyclerPeriod.setHasFixedSize(true);
        // With 25 spans in a vertical grid, period items fill a row 25 across before wrapping.
        StaggeredGridLayoutManager slmperiodo = new StaggeredGridLayoutManager(25, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerPeriod.setLayoutManager(slmperiodo);

        mPeriodoAdapter = new InvoicingCompanyPeriodoAdapter(periodsList,this,false);
        mRecyclerPeriod.setAdapter(mPeriodoAdapter);


        View frameViewCompany;
        boolean isLastRow;
        CustomTextView txtCompanyTitle;
        // The value from the last loop pass is passed to the cell adapter below; it depends only
        // on the list size, so every pass computes the same number.
        int height = 0;
        int heightAjust = 0;

        if(ResourcesHelper.isTablet(this))
        {
            heightAjust = 15;
        }
        else
        {
            heightAjust = 21;
        }

        for (int i=0; i <mCompanyList.size(); i++)
        {
            isLastRow = false;
            // The last entry is the TOTAL that createCompanyList appends, so it gets the total row
            // layout.
            if (i == mCompanyList.size() - 1)
            {
                isLastRow = true;
            }
            String currentObject = mCompanyList.get(i);
            if (!isLastRow)
            {
                // Inflating with a null parent drops the root's layout_ attributes, and addView
                // then applies default LinearLayout params.
                frameViewCompany = this.getLayoutInflater().inflate(R.layout.item_invoicing_company, null);
            }
            else
            {
                frameViewCompany = this.getLayoutInflater().inflate(R.layout.item_invoicing_company_total, null);
            }
            txtCompanyTitle = frameViewCompany.findViewById(R.id.txtCompany);

            // Splits the free height evenly between rows using integer division. For example, free
            // height 1728 with six labels on a phone gives 1728/6 - 21 = 267. The loop body runs
            // only when the size is at least 1, so the divisor is never zero.
            height = (getScreenHeight() / mCompanyList.size()) - heightAjust;

            // Fixed row heights apply only when ResourcesHelper reports a screen size over 9.0 or
            // portrait mode; otherwise the label keeps its XML height.
            if(ResourcesHelper.getScreenSize(this) > 9.0 || !ResourcesHelper.isLandscape(this))
            {
                ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(
                        txtCompanyTitle.getLayoutParams().width,
                        height);
                txtCompanyTitle.setLayoutParams(params);
                txtCompanyTitle.setHeight(height);
                txtCompanyTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                txtCompanyTitle.setGravity(Gravity.CENTER);
            }
            txtCompanyTitle.setText(currentObject);
            mLinearCompanies.addView(frameViewCompany);
        }

        mRecyclerData.setHasFixedSize(true);
        // Cells fill rows of 24 in mDetalleList order, so a row lines up with one company label
        // only when each company contributes 24 details.
        StaggeredGridLayoutManager slmGrilla = new StaggeredGridLayoutManager(24, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerData.setLayoutManager(slmGrilla);

        mAdapter = new InvoicingCompanyAdapter(mDetalleList,this,height);
        mRecyclerData.setAdapter(mAdapter);

        // The period comes from the cell itself and the company from setEmpresa in
        // createDetalleList; total cells carry whatever company value the server sent.
        mAdapter.mCallBack = (data, view) ->
        {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_PERIOD_FILTERED", data.getPeriodo());
            bundle.putString("KEY_CLIENTE", data.getEmpresa());
            IntentHelper.goToPurchaseInvoice(this, bundle);
        };

        hideProgress();
    }

    /**
     * Copies the grid's scrollX to the header. The header's watcher is removed around scrollTo so
     * the header's own scroll event does not push back into the grid and start a loop.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollGridWatcher()
    {
        if(mHorizontalScrollGridWatcher == null)
        {
            mHorizontalScrollGridWatcher = new ViewTreeObserver.OnScrollChangedListener()
            {
                @Override
                public void onScrollChanged()
                {
                    int scrollX = mHorizontalScrollGrid.getScrollX();
                    mHorizontalScrollPeriod.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
                    mHorizontalScrollPeriod.scrollTo(scrollX, 0);
                    mHorizontalScrollPeriod.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
                }
            };
        }

        return mHorizontalScrollGridWatcher;
    }

    /**
     * Returns the display height minus the toolbar height, and in portrait also minus the period
     * header height. The layout-param heights are used as they are, so the result is right only
     * when the layout gives those views exact sizes.
     */
    public int getScreenHeight()
    {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Toolbar toolbar = this.findViewById(R.id.toolbar);

        ViewGroup.LayoutParams layoutToolbarParams= toolbar.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsPeriods = mRecyclerPeriod.getLayoutParams();

        int toolBarHeight = layoutToolbarParams.height;

        if(!ResourcesHelper.isLandscape(this))
        {
            toolBarHeight = layoutToolbarParams.height + layoutParamsPeriods.height;
        }

        return displayMetrics.heightPixels - toolBarHeight;
    }

    /**
     * Mirror of the grid watcher: it copies the header's scrollX to the grid while the grid's own
     * watcher is detached.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollPeriodWatcher()
    {
        if(mHorizontalScrollPeriodWatcher == null)
        {
            mHorizontalScrollPeriodWatcher = new ViewTreeObserver.OnScrollChangedListener()
            {
                @Override
                public void onScrollChanged()
                {
                    int scrollX = mHorizontalScrollPeriod.getScrollX();
                    mHorizontalScrollGrid.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollGridWatcher());
                    mHorizontalScrollGrid.scrollTo(scrollX, 0);
                    mHorizontalScrollGrid.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());
                }
            };
        }

        return mHorizontalScrollPeriodWatcher;
    }

    /**
     * Takes periods from one company's details; the caller passes the first company, so the header
     * assumes every company shares those periods in the same order.
     */
    public void createPeriodList(List<DetalleInvoicingCompany> list)
    {
        periodsList = new ArrayList<>();
        for (int i=0; i< list.size(); i++)
        {
            periodsList.add(list.get(i).getPeriodo());
        }
    }

    /**
     * Tags each detail with its parent company so a tapped cell can report it. The totals go last
     * to match the TOTAL row.
     */
    public void createDetalleList(List<InvoicingCompany> list, List<DetalleInvoicingCompany> listTotal)
    {
        for (InvoicingCompany ic: list)
        {
            for (int i=0; i< ic.getDetalle().size(); i++)
            {
                ic.getDetalle().get(i).setEmpresa(ic.getEmpresa());
                mDetalleList.add(ic.getDetalle().get(i));
            }
        }
        mDetalleList.addAll(listTotal);
    }

    public void createCompanyList(List<InvoicingCompany> list)
    {
        for (InvoicingCompany ic: list)
        {
            // Keeps only the text before the first space, so a name like "Acme Norte" becomes
            // "Acme".
            mCompanyList.add(ic.getEmpresa().split(" ")[0]);
        }
        mCompanyList.add("TOTAL");
    }

    /**
     * Shows the progress overlay, then handles the response off the UI thread and switches to it
     * with runOnUiThread for any view work.
     */
    public void getInvoicingCompany()
    {
        showProgress();
        UserController.getInstance().onInvoicingCompany(UserController.getInstance().getUser(), new SMResponse<InvoicingCompanyResponse>()
        {
            @Override
            public void onSuccess(InvoicingCompanyResponse response, int statusCode)
            {
                // An error that checkErrors flags sends the user to log in again and skips every
                // UI update, including hiding the progress.
                if(response != null && checkErrors(response.getError()))
                {
                    reLogin();
                    return;
                }

                runOnUiThread(() ->
                {
                    hideProgress();
                    // The order matters: showInfo reads all three lists, and periods come from the
                    // first company's details.
                    if(response != null && response.getReporte() != null && !response.getReporte().isEmpty())
                    {
                        createDetalleList(response.getReporte(), response.getTotales());
                        createPeriodList(response.getReporte().get(0).getDetalle());
                        createCompanyList(response.getReporte());
                        showInfo();
                    }
                    else
                    if(response != null && !StringHelper.isEmpty(response.getError()))
                    {
                        DialogHelper.showTopToast(InvoicingCompanyActivity.this, response.getError(), AlertType.ErrorType.getValue());
                    }
                    else if(response != null)
                    {
                        mRelativeNoData.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int statusCode)
            {
                runOnUiThread(() ->
                {
                    hideProgress();
                    // Retry repeats the whole request; note that it appends to the lists that are
                    // already filled.
                    DialogHelper.reintentar(InvoicingCompanyActivity.this, view -> getInvoicingCompany());
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Only tablets get the orientation menu; returning true still shows the (possibly empty)
        // menu.
        if(ResourcesHelper.isTablet(this))
        {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }
        return true;
    }
}
