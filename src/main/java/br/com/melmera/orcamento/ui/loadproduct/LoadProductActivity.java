package br.com.melmera.orcamento.ui.loadproduct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.repository.local.dao.DaoProduct;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.BaseActivity;
import br.com.melmera.orcamento.ui.FilePickerActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Imports products into My products from a CSV file picked with FilePickerActivity. The file has
 * the columns Export.exportProductToCSV writes: a header row, then name and GTIN, and in the long
 * form also owner, brand, package, category, country and price, every cell quoted and followed by
 * the delimiter (";" or ",").
 */
public class LoadProductActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();

    Context mContext = this;
    Activity mActivity = this;
    private DaoProduct daoProduct;
    private ProgressBar progressBar;
    private TextView textViewStatus;
    private int total, saved, failed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_product);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.action_file_import));

        progressBar = findViewById(R.id.progressBar);
        textViewStatus = findViewById(R.id.textViewStatus);
        findViewById(R.id.buttonSelectFile).setOnClickListener(v -> openFilePicker());

        daoProduct = new DaoProduct(mActivity, new DaoProduct.OnResult() {
            @Override
            public void onSave(Product produto) {
                saved++;
                runOnUiThread(() -> checkFinished());
            }

            @Override
            public void onError(String message, String codeEAN) {
                Log.d(TAG, "onError: " + message + " " + codeEAN);
                failed++;
                runOnUiThread(() -> checkFinished());
            }

            @Override
            public void onError(String message) {
                onError(message, null);
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinished(Product produto) {
            }

            @Override
            public void onQueryResult(List<Product> list) {
            }

            @Override
            public void onRemove() {
            }

            @Override
            public void onStop() {
            }
        });

        if (savedInstanceState == null) {
            openFilePicker();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openFilePicker() {
        Intent intent = new Intent(mContext, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false);
        intent.putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false);
        intent.putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_FILE);
        // Exported lists are saved in Downloads.
        intent.putExtra(FilePickerActivity.EXTRA_START_PATH, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
        startActivityForResult(intent, App.REQUEST_FILE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == App.REQUEST_FILE_CODE && resultCode == Activity.RESULT_OK && data != null) {
            importFile(data.getData());
        }
    }

    private void importFile(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            List<Product> products = readProducts(in);
            if (products.isEmpty()) {
                textViewStatus.setText(getString(R.string.msg_import_no_products));
                return;
            }
            total = products.size();
            saved = 0;
            failed = 0;
            progressBar.setVisibility(View.VISIBLE);
            for (Product product : products) {
                daoProduct.saveUserProduct(product, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            textViewStatus.setText(getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Once every row is answered, tells how many were saved and goes back with RESULT_OK so the
     * list reloads.
     */
    private void checkFinished() {
        if (saved + failed < total) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        if (saved == 0) {
            textViewStatus.setText(getString(R.string.msg_save_product_error));
            return;
        }
        Util.showShortToastMessage(mContext, getString(R.string.msg_import_products, saved));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The first row is the header; its first cell is quoted, so the character after that cell is
     * the delimiter. Rows without a GTIN are skipped.
     */
    private List<Product> readProducts(InputStream in) throws IOException {
        List<Product> products = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String header = reader.readLine();
        if (header == null) {
            return products;
        }
        int close = header.indexOf('"', 1);
        char delimiter = header.startsWith("\"") && close > 0 && close + 1 < header.length() ? header.charAt(close + 1) : ';';

        String line;
        while ((line = reader.readLine()) != null) {
            List<String> cells = splitLine(line, delimiter);
            if (cells.size() < 2 || Util.isNullOrEmpty(cells.get(1))) {
                continue;
            }
            Product product = new Product();
            product.setNome(cells.get(0));
            product.setCodigoBarra(cells.get(1));
            if (cells.size() >= 8) {
                product.setFabricante(cells.get(2));
                product.setMarca(cells.get(3));
                product.setTipo(cells.get(4));
                product.setCategoria(cells.get(5));
                product.setPais(cells.get(6));
                // The price is written with the decimal separator of the exporting device.
                product.setPreco(Util.isNullOrEmpty(cells.get(7)) ? 0 : Double.parseDouble(cells.get(7).replace(",", ".")));
            }
            product.setAtivo(true);
            product.setTimestamp(System.currentTimeMillis());
            products.add(product);
        }
        return products;
    }

    /** Splits a row at the delimiters outside quotes and drops the quotes. */
    private List<String> splitLine(String line, char delimiter) {
        List<String> cells = new ArrayList<>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
            } else if (c == delimiter && !quoted) {
                cells.add(cell.toString().trim());
                cell.setLength(0);
            } else {
                cell.append(c);
            }
        }
        cells.add(cell.toString().trim());
        return cells;
    }
}
