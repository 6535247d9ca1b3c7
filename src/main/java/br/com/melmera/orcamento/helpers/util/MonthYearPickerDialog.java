package br.com.melmera.orcamento.helpers.util;

import android.app.Activity;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.databinding.DatePickerDialogBinding;

/**
 * Dialog with a month picker and a year picker (layout date_picker_dialog). The years run from
 * minYear to the current year. Months are numbered from firstMonth, so firstMonth 1 hands the
 * listener 1 for January and 12 for December. The initial month is a Calendar.MONTH value
 * (January = 0).
 */
public class MonthYearPickerDialog {

    private final Activity mActivity;
    private final int minYear, firstMonth, year, month;
    private OnDateSetListener listener;

    public MonthYearPickerDialog(Activity activity, int minYear, int firstMonth, int year, int month) {
        mActivity = activity;
        this.minYear = minYear;
        this.firstMonth = firstMonth;
        this.year = year;
        this.month = month;
    }

    public void setListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    /** Builds the dialog; OK reports the picked year and month to the listener. */
    public AlertDialog build() {
        final DatePickerDialogBinding binding = DatePickerDialogBinding.inflate(mActivity.getLayoutInflater());

        NumberPicker pickerMonth = binding.pickerMonth;
        pickerMonth.setMinValue(firstMonth);
        pickerMonth.setMaxValue(firstMonth + 11);
        pickerMonth.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        pickerMonth.setValue(firstMonth + month);

        NumberPicker pickerYear = binding.pickerYear;
        pickerYear.setMinValue(minYear);
        pickerYear.setMaxValue(Math.max(year, Calendar.getInstance().get(Calendar.YEAR)));
        pickerYear.setValue(year);

        return new AlertDialog.Builder(mActivity)
                .setView(binding.getRoot())
                .setPositiveButton(mActivity.getString(R.string.ok), (dialog, which) -> {
                    if (listener != null) {
                        listener.onDateSet(pickerYear.getValue(), pickerMonth.getValue());
                    }
                })
                .setNegativeButton(mActivity.getString(R.string.btn_cancel), null)
                .create();
    }

    public interface OnDateSetListener {
        void onDateSet(int year, int month);
    }
}
