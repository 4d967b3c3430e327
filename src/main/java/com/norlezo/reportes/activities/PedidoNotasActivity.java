package com.norlezo.reportes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.NotesAdapter;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.model.entity.Nota;
import com.norlezo.reportes.model.entity.Pedido;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the notes of one order. The order arrives under "ORDER" and its notes under
 * "KEY_ORDER_NOTES" (BaseDetailActivity.goToNotes, request 105); nothing is fetched here. Back
 * returns the order under "ORDER" with RESULT_OK, as the other order screens do.
 */
public class PedidoNotasActivity extends BaseActivity {

    private RecyclerView mRecyclerNotes;
    private RelativeLayout mRelativeEmptyNotes;
    private TextView mTxtPedidoNro;
    private TextView mTxtTotalInfo;

    private Pedido mPedido;
    private List<Nota> mNotas;
    private NotesAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrientation();
        setContentView(R.layout.activity_pedido_notas);
        setupNavigationDrawer();

        mRecyclerNotes = findViewById(R.id.recyclerNotes);
        mRelativeEmptyNotes = findViewById(R.id.relativeEmptyNotes);
        mTxtPedidoNro = findViewById(R.id.txtPedidoNro);
        mTxtTotalInfo = findViewById(R.id.txtTotalInfo);
        mFrameWait = findViewById(R.id.frame_wait);

        mPedido = getIntent().getParcelableExtra("ORDER");
        mNotas = getIntent().getParcelableArrayListExtra("KEY_ORDER_NOTES");
        // A recreated screen keeps the order it was showing.
        if (savedInstanceState != null && savedInstanceState.getParcelable("ORDER") != null) {
            mPedido = savedInstanceState.getParcelable("ORDER");
        }
        if (mNotas == null) {
            mNotas = new ArrayList<>();
        }

        if (mPedido != null) {
            mTxtPedidoNro.setText(getString(R.string.pedido_notas_titulo, String.valueOf(mPedido.getId())));
        }

        showNotes();
    }

    private void showNotes() {
        if (mNotas.isEmpty()) {
            mRelativeEmptyNotes.setVisibility(View.VISIBLE);
            mRecyclerNotes.setVisibility(View.GONE);
        } else {
            mRelativeEmptyNotes.setVisibility(View.GONE);
            mRecyclerNotes.setVisibility(View.VISIBLE);
        }
        mTxtTotalInfo.setText(getString(R.string.pedido_notas_total, mNotas.size()));

        StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerNotes.setLayoutManager(slm);
        mAdapter = new NotesAdapter(mNotas, PedidoNotasActivity.this);
        mRecyclerNotes.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra("ORDER", mPedido);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPedido != null) {
            outState.putParcelable("ORDER", mPedido);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (ResourcesHelper.isTablet(this)) {
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }
        return true;
    }
}
