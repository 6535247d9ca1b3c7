package br.com.melmera.orcamento.helpers.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;

/**
 * Keeps an EditText formatted as money while the user types: the digits are read as cents and
 * shown with two decimals after a dot, e.g. typing 1, 2, 5 gives "0.01", "0.12", "1.25". Text set
 * with a comma, like "12,50", becomes "12.50". An empty field stays empty. After each change the
 * listener gets the formatted text.
 */
public class MoneyTextWatcher implements TextWatcher {

    private final EditText editText;
    private final OnMoneyTextWatcher listener;
    private boolean updating = false;

    public MoneyTextWatcher(EditText editText, OnMoneyTextWatcher listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // setText below calls this method again; that inner call is skipped.
        if (updating) {
            return;
        }
        String digits = editable.toString().replaceAll("[^0-9]", "");
        String formatted = digits.isEmpty() ? "" : new BigDecimal(digits).movePointLeft(2).toPlainString();
        if (!formatted.equals(editable.toString())) {
            updating = true;
            editText.setText(formatted);
            editText.setSelection(editText.getText().length());
            updating = false;
        }
        if (listener != null) {
            listener.afterTextChanged(formatted);
        }
    }

    public interface OnMoneyTextWatcher {
        void afterTextChanged(String text);
    }
}
