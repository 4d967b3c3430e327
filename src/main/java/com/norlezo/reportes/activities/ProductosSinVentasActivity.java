/*
 * Shows a list of products without sales, fetched through UserController, and filters it by
 * period, category, order and product code. Every filter control writes into one shared
 * FilterSinVentas and then calls getProductos, which sends the whole filter again. The reply is
 * shown by showRecycler. The first item of each reply only carries the total count. The
 * userIsInteracting flag keeps the spinners from sending requests while they are set up in code.
 * The filter survives recreation through the saved instance state.
 */
package com.norlezo.reportes.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.ProductosSinVentasAdapter;
import com.norlezo.reportes.api.response.ProductosSinVentasResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.FilterSinVentas;
import com.norlezo.reportes.model.entity.ProductoSinVenta;
import com.norlezo.reportes.model.entity.ProductosCategoria;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.utils.Constantes;
import com.norlezo.reportes.view.CustomEditText;
import com.norlezo.reportes.view.DrawableClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The first request in onCreate uses whatever filter was restored, or null on a fresh start. Later
 * requests use the same mFilter, updated by the controls.
 */
public class ProductosSinVentasActivity extends BaseActivity
{
    private Spinner mSpinnerPeriod;
    private ProductosSinVentasAdapter mAdapter;
    private RelativeLayout mRelativeNoSales;
    private RecyclerView mRecyclerData;
    /**
     * Starts false and is set true on the first user interaction. It is never reset. While false,
     * the spinner listeners ignore selection events, such as those caused by setAdapter or
     * setSelection during initialize.
     */
    private boolean userIsInteracting;
    /**
     * Shared request filter. Each handler creates it lazily if it is still null, then changes only
     * its own field, so earlier choices stay in effect.
     */
    private FilterSinVentas mFilter;
    private List<String> mVendedoresList = new ArrayList<>();
    private Spinner mSpnOrden;
    private Spinner mSpnCategoria;
    private List<String> mProductosCategoriasString;
    private Map<String, String> mStockMap;
    private CustomEditText mEdtCodProduct;
    private TextWatcher mCodigoTextWatcher;
    private LinkedHashMap<String, String> mCategoriesMap;
    private TextView mTxtTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set the orientation from the low level
        setOrientation();

        setContentView(R.layout.activity_productos_sin_ventas);

        mSpinnerPeriod = findViewById(R.id.spnPeriodos);
        mRelativeNoSales = findViewById(R.id.relativeNoSales);
        mRecyclerData = findViewById(R.id.recyclerData);
        mSpnOrden = findViewById(R.id.spnOrden);
        mSpnCategoria = findViewById(R.id.spnCategoria);
        // The views are looked up before the login check, so they are assigned even when onCreate
        // returns early.
        mFrameWait = findViewById(R.id.frame_wait);
        mEdtCodProduct = findViewById(R.id.edtCodProduct);
        mTxtTotal = findViewById(R.id.txtTotal);

        if (shouldLogin())
            return;

        // The filter is read here as well as in onRestoreInstanceState, because that method runs
        // only after onCreate. The first request below needs the restored filter.
        if (savedInstanceState != null)
            mFilter = savedInstanceState.getParcelable("FILTER");

        setupNavigationDrawer();
        initialize();

        // The filter may still be null here; it is passed through to UserController unchanged.
        getProductos(true, mFilter);
    }

    /**
     * The spinners are built before any user interaction, so the guarded listeners do not send
     * requests for their initial selections.
     */
    public void initialize()
    {
        buildPeriodSpinner();
        buildCategoriaSpinner();
        buildOrdenSpinner();

        if (mEdtCodProduct != null)
        {
            ResourcesHelper.disableFullscreenKeyboard(mEdtCodProduct);
            mEdtCodProduct.addTextChangedListener(getCodigoProductoWatcher());
            // The right drawable is the close icon that enableClearSearch sets, so tapping it
            // clears the search. The left drawable submits the typed code.
            mEdtCodProduct.setDrawableClickListener(new DrawableClickListener()
            {
                public void onClick(DrawablePosition target)
                {
                    switch (target)
                    {
                        case RIGHT:
                            // Close
                            clearCodigoSearch();
                            break;

                        case LEFT:
                            // Search Submit
                            if (mFilter == null)
                                mFilter = new FilterSinVentas();

                            mFilter.setCodigo(mEdtCodProduct.getText().toString());
                            mFilter.setCategoria(null);
                            mSpnCategoria.setSelection(0);
                            getProductos(true, mFilter);
                            break;

                        default:
                            break;
                    }
                }
            });

            // The keyboard Done action submits the same way as the left drawable. Returning true
            // marks the action as handled.
            mEdtCodProduct.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    if (actionId == EditorInfo.IME_ACTION_DONE)
                    {
                        // Submit

                        if (mFilter == null)
                            mFilter = new FilterSinVentas();

                        mFilter.setCodigo(mEdtCodProduct.getText().toString());
                        mFilter.setCategoria(null);
                        mSpnCategoria.setSelection(0);
                        getProductos(true, mFilter);

                        return true;
                    }
                    return false;
                }

            });
        }
    }

    /**
     * The list must be non-empty. Item 0 is a header that supplies the total and is removed from
     * the list passed in. For example, a reply with 4 items shows a total taken from item 0 and
     * lists the other 3. A reply with only the header shows the empty view.
     */
    public void showRecycler(List<ProductoSinVenta> sales)
    {
        mTxtTotal.setText("TOTAL : " + sales.get(0).getTotal() + " Productos sin rotación");
        sales.remove(0);

        if (sales.size() == 0)
        { //No se trajo ningún resultado
            setVisibilityIfExist(mRelativeNoSales, View.VISIBLE);
            setVisibilityIfExist(mRecyclerData, View.GONE);
            hideProgress();
        }
        else
        { // Hay productos
            setVisibilityIfExist(mRelativeNoSales, View.GONE);
            setVisibilityIfExist(mRecyclerData, View.VISIBLE);

            mRecyclerData.setHasFixedSize(true);
            StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
            mRecyclerData.setLayoutManager(slm);
            // The adapter gets the period as the selected item's text up to its first space. This
            // is the same value the period listener sends in the filter.
            mAdapter = new ProductosSinVentasAdapter(sales, this, mSpinnerPeriod.getSelectedItem().toString().split(" ")[0]);
            mRecyclerData.setAdapter(mAdapter);
            // Tapping a row opens the price lookup for that product's unique code.
            mAdapter.mCallBack = detalleProducto -> goToPriceByCode(detalleProducto.getCodigo_unico());
            hideProgress();
        }
    }

    /**
     * Sends the current filter with the current user. Results are handled on the UI thread. An
     * error that checkErrors accepts leads to reLogin and returns before any UI work. A null
     * result shows the retry dialog. An empty report with an error message shows a toast. An empty
     * report with no message only hides the progress indicator.
     */
    private void getProductos(boolean shouldShowProgress, FilterSinVentas filter)
    {
        if (shouldShowProgress) showProgress();

        UserController.getInstance().onProductosSinVentas(UserController.getInstance().getUser(), filter, new SMResponse<ProductosSinVentasResponse>()
        {
            @Override
            public void onSuccess(ProductosSinVentasResponse result, int statusCode)
            {
                if (result != null)
                {
                    if (checkErrors(result.getError()))
                    {
                        reLogin();
                        return;
                    }
                }

                runOnUiThread(() ->
                {
                    if (result != null && result.getReporte() != null && !result.getReporte().isEmpty())
                    {
                        // This check repeats the null test in the enclosing condition, so it
                        // always passes here.
                        if (result != null)
                            showRecycler(result.getReporte());

                        hideProgress();
                    }
                    else
                    {
                        hideProgress();
                        if (result == null)
                            DialogHelper.reintentar(ProductosSinVentasActivity.this, view -> goToSales());
                        else if (!StringHelper.isEmpty(result.getError()))
                            DialogHelper.showTopToast(ProductosSinVentasActivity.this, result.getError(), AlertType.ErrorType.getValue());
                    }
                });
            }

            // A network failure shows the same retry dialog as a null result, and its action also
            // leads to goToSales.
            @Override
            public void onFailure(IOException exception, int statusCode)
            {
                runOnUiThread(() ->
                {
                    hideProgress();
                    DialogHelper.reintentar(ProductosSinVentasActivity.this, view -> goToSales());
                });
            }
        });
    }

    public void buildPeriodSpinner()
    {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media,getResources().getStringArray(R.array.sin_ventas_periodo_filter));
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpinnerPeriod.setAdapter(adapter);

        // The period spinner opens at index 2. Because userIsInteracting is still false, this
        // selection sends no request and is not copied into the filter.
        mSpinnerPeriod.setSelection(2);

        mSpinnerPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (userIsInteracting)
                {
                    showProgress();

                    if (mFilter == null)
                        mFilter = new FilterSinVentas();

                    // Crear y llenar el filtro
                    mFilter.setPeriodo(mSpinnerPeriod.getSelectedItem().toString().split(" ")[0]);

                    getProductos(true, mFilter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    }

    private void buildCategoriaSpinner()
    {
        //Obtenemos las categorias de stock y sus respectivos id para mandarlas al server y filtrar el resultado del stock por categoría si lo desea el vendedor.
        mStockMap = new HashMap<>();
        // If the user's solo_herrajes permission equals "1", the category list is replaced by a
        // copy of the herrajes category list. Any other value keeps the general list.
        List<ProductosCategoria> productosCategorias = UserController.getInstance().getConfig().getProductos_categorias();
        // if el user tiene asignado los permisos de "solo herrajes"
        if (UserController.getInstance().getUserPermission().getSolo_herrajes().compareTo("1") == 0)
            productosCategorias = new ArrayList<>(UserController.getInstance().getConfig().getProductos_categorias_herrajes());

        if (productosCategorias != null && productosCategorias.size() > 0)
        {
            mProductosCategoriasString = new ArrayList<>();
            mStockMap.put("TODOS", "TODOS");
            mProductosCategoriasString.add("TODOS");
            for (ProductosCategoria pc : productosCategorias)
            {
                if (pc != null)
                {
                    // Entries with an empty name or id are skipped. If two entries have the same
                    // label, the later id overwrites the earlier one in mStockMap, but both labels
                    // still appear in the spinner.
                    if (!StringHelper.isEmpty(pc.getNombre()) && !StringHelper.isEmpty( pc.getId()))
                    {
                        String nombre = pc.getNombre();

                        // The first category is never indented. Any later entry with a numeric
                        // parent greater than 0 gets three leading spaces, so subcategories appear
                        // nested. A parent that is not a number makes Integer.valueOf throw.
                        if (!pc.equals(productosCategorias.get(0)))
                        {
                            if (!StringHelper.isEmpty(pc.getParent()) && Integer.valueOf(pc.getParent()) > 0)
                            {
                                // Agregar espacios al nombre
                                nombre = "   " + nombre;
                            }
                        }

                        // The label is stored with its indent, so the lookup by selected text in
                        // the listener finds the right id.
                        mStockMap.put(nombre, pc.getId());
                        mProductosCategoriasString.add(nombre);
                    }
                }
            }
            if (mProductosCategoriasString != null && mProductosCategoriasString.size() > 0)
            {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, mProductosCategoriasString);
                adapter.setDropDownViewResource(R.layout.item_spinner_media);
                mSpnCategoria.setAdapter(adapter);
                mSpnCategoria.setSelection(0);
            }
        }

        mSpnCategoria.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
            {
                if (userIsInteracting)
                {
                    if (mFilter == null)
                        mFilter = new FilterSinVentas();

                    if (position != 0)
                        // Si la categoria seleccionada no es "TODOS" obtenemos el id del Map de categorias
                        mFilter.setCategoria(mStockMap.get(mSpnCategoria.getSelectedItem().toString()));
                    else
                        mFilter.setCategoria(null);

                    getProductos(true, mFilter);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView)
            {
            }

        });
    }

    private void buildOrdenSpinner()
    {
        // During onCreate, userIsInteracting is false, so the check below always selects the first
        // order.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getBaseContext(), R.layout.item_spinner_media, getResources().getStringArray(R.array.sin_ventas_orden_filter));
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnOrden.setAdapter(adapter);
        if (!userIsInteracting)
        {
            // Se selecciona por defecto el primer orden
            mSpnOrden.setSelection(0);
        }

        mSpnOrden.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
            {
                if (userIsInteracting)
                {
                    if (mFilter == null)
                        mFilter = new FilterSinVentas();

                    // Obtenemos el orden seleccionado. El mismo tiene que ser lowercase.
                    mFilter.setOrden(mSpnOrden.getSelectedItem().toString().split(" ")[0].toLowerCase());
                    getProductos(true, mFilter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {}
        });
    }

    /**
     * Devuelve el textwatcher que muestra el icono de borrado y limpia el código del filtro al vaciar el campo.
     *
     * @return el Watcher iniciado que reacciona a la escritura en el campo de búsqueda.
     */
    private TextWatcher getCodigoProductoWatcher()
    {
        // The watcher is created once and cached, so clearCodigoSearch can remove and re-add the
        // same instance.
        if (mCodigoTextWatcher == null)
        {
            mCodigoTextWatcher = new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    // Updates the close icon on every keystroke. Emptying the field clears the
                    // code in the filter but sends no request. The next request made by another
                    // control will then have no code filter.
                    enableClearSearch(mEdtCodProduct);
                    if (StringHelper.isEmpty(s.toString())){
                        if (mFilter == null)
                            mFilter = new FilterSinVentas();

                        mFilter.setCodigo(null);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    // Only refreshes the current adapter. Typing alone never starts a new request.
                    update();
                }

            };
        }
        return mCodigoTextWatcher;
    }

    /**
     * Does nothing if no results have been shown yet, because mAdapter is created only in
     * showRecycler.
     */
    public void update()
    {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the close icon on the right only while the field has text, and removes every compound
     * drawable when it is empty.
     */
    public void enableClearSearch(EditText edt)
    {
        boolean isReady = edt.getText().toString().length() > 0;

        if (isReady)
            edt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_black, 0);
        else
            edt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Acts only when the field has text, so tapping close on an empty field sends no request.
     */
    public void clearCodigoSearch()
    {
        // Verificar si tiene texto
        if (!StringHelper.isEmpty(mEdtCodProduct.getText().toString()))
        {
            // Reiniciar el filtro y traer todos los productos
            mEdtCodProduct.removeTextChangedListener(getCodigoProductoWatcher());
            mEdtCodProduct.setText(Constantes.EMPTY);
            enableClearSearch(mEdtCodProduct);
            mEdtCodProduct.addTextChangedListener(getCodigoProductoWatcher());
            if (mFilter == null)
                mFilter = new FilterSinVentas();
            mFilter.setCodigo(null);
            // The request keeps the period, category and order already set in the filter.
            getProductos(true, mFilter);
        }
    }

    /**
     * Called for any touch or key event in this activity. It enables the spinner listeners from
     * then on.
     */
    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
        userIsInteracting = true;
    }

    /**
     * The orientation menu is inflated only on tablets. The method returns true even when nothing
     * was inflated.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (ResourcesHelper.isTablet(this))
        {
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // The filter is saved only if some control or restore has created it. Otherwise the next
        // onCreate starts from null.
        if (mFilter != null)
            outState.putParcelable("FILTER", mFilter);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        // This reassigns the filter that onCreate already read from the same bundle. It sends no
        // request by itself, and the spinners are not reset to match the filter.
        if (savedInstanceState != null)
            mFilter = savedInstanceState.getParcelable("FILTER");
    }
}
