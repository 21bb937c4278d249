/*
 * Lets the user pick one day plus a start and end time on that day through seven scrolling wheels,
 * and on confirm returns two timestamp strings laid out as year-month-day hour:minute:00. The
 * constructor inflates the layout, styles the wheels and then fills them. The year and month
 * wheels set the shared year, month and day fields that the day wheel reads, and changing the year
 * or month rebuilds the day list. Each wheel's selection listener keeps a text field current, and
 * the confirm handler joins those fields. An optional initial date string chooses the default
 * year, month and day.
 */
package com.lordavo.financial.online.widget.customview;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.lordavo.financial.online.R;
import com.lordavo.financial.online.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 回放设定时间窗
 */
public class ReplayDateDialog {

    private onReplayDateListener listener;

    private Context context;
    private Dialog dialog;

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView startHourWheel;
    private WheelView startMinWheel;
    private WheelView endHourWheel;
    private WheelView endMinWheel;
    private Button cancelButton;
    private Button confirmButton;

    /**
     * Current label of each wheel, updated by its selection listener and read when confirm builds
     * the result strings.
     */
    private String yearText;
    private String monthText;
    private String dayText;
    private String startHourText;
    private String startMinText;
    private String endHourText;
    private String endMinText;

    /**
     * Numeric year, month (1 to 12) and default day of month; year and month decide how many days
     * the day wheel lists.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Expected in the yyyy-MM-dd HH:mm:ss pattern; null or empty means the defaults come from
     * today's date.
     */
    private String initialDate;

    public ReplayDateDialog(Context context, onReplayDateListener replayDateListener, String initialDate) {
        this.context = context;
        this.initialDate = initialDate;

        dialog = new Dialog(context, R.style.common_dialog);
        View dialogContentView = View.inflate(context, R.layout.dialog_replay_date, null);

        yearWheel = dialogContentView.findViewById(R.id.replay_year);
        monthWheel = dialogContentView.findViewById(R.id.replay_month);
        dayWheel = dialogContentView.findViewById(R.id.replay_day);
        startHourWheel = dialogContentView.findViewById(R.id.start_hour);
        startMinWheel = dialogContentView.findViewById(R.id.start_min);
        endHourWheel = dialogContentView.findViewById(R.id.end_hour);
        endMinWheel = dialogContentView.findViewById(R.id.end_min);

        cancelButton = dialogContentView.findViewById(R.id.cancel_btn);
        confirmButton = dialogContentView.findViewById(R.id.confirm_btn);
        // This label can later be replaced through setConfirmText.
        confirmButton.setText(context.getString(R.string.confirm));

        dialog.setContentView(dialogContentView);
        // The back key cannot cancel, so the dialog closes only through its two buttons or
        // dismiss().
        dialog.setCancelable(false);
        this.listener = replayDateListener;

        applyWheelStyle(context);

        setupViews();
    }

    private void applyWheelStyle(Context context) {
        yearWheel.setTextColorCenter(ContextCompat.getColor(context, R.color.blue_text_color));
        monthWheel.setTextColorCenter(ContextCompat.getColor(context, R.color.blue_text_color));
        dayWheel.setTextColorCenter(ContextCompat.getColor(context, R.color.blue_text_color));
        startHourWheel.setTextColorCenter(ContextCompat.getColor(context, R.color.blue_text_color));
        startMinWheel.setTextColorCenter(ContextCompat.getColor(context, R.color.blue_text_color));
        endHourWheel.setTextColorCenter(ContextCompat.getColor(context, R.color.blue_text_color));
        endMinWheel.setTextColorCenter(ContextCompat.getColor(context, R.color.blue_text_color));

        // Cyclic wheels wrap around, so scrolling past the last item returns to the first, for
        // example from the last minute back to the first.
        yearWheel.setCyclic(true);
        monthWheel.setCyclic(true);
        dayWheel.setCyclic(true);
        startHourWheel.setCyclic(true);
        startMinWheel.setCyclic(true);
        endHourWheel.setCyclic(true);
        endMinWheel.setCyclic(true);
    }

    private void setupViews() {
        // Order matters: initYearWheel sets year and day, initMonthWheel sets month, and
        // initDayWheel reads all three to size and preselect the day list.
        initYearWheel();
        initMonthWheel();
        initDayWheel(year, month);
        initStartTimeWheels();
        initEndTimeWheels();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClickCancel();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Start and end share the chosen date and differ only in hour and minute, with
                // seconds fixed at 00; with untouched time wheels they span the first hour and
                // minute to the last.
                String startTime = yearText + "-" + monthText + "-" + dayText + " " + startHourText + ":" + startMinText + ":00";
                String endTime = yearText + "-" + monthText + "-" + dayText + " " + endHourText + ":" + endMinText + ":00";

                listener.onConfirm(startTime, endTime);
            }
        });
    }

    private void initYearWheel() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        yearText = String.valueOf(year);

        final List<String> years = new ArrayList<>();
        // Ten labels from five years before the current year to four after, so the current year
        // sits at index 5.
        for (int i = -5; i < 5; i++){
            years.add(String.valueOf(calendar.get(Calendar.YEAR) + i));
        }

        String defaultYear = String.valueOf(calendar.get(Calendar.YEAR));
        if (!TextUtils.isEmpty(initialDate)) {
            defaultYear = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", "yyyy", initialDate);
        }

        // An initial year outside that window matches no label, leaving setCurrentItem uncalled
        // and year and yearText at the current year.
        for (int i = 0; i< years.size(); i++){
            if (years.get(i).equals(defaultYear)){
                yearWheel.setCurrentItem(i);
                yearText = defaultYear;
                year = Integer.valueOf(defaultYear);
            }
        }

        yearWheel.setAdapter(new ArrayWheelAdapter<>(years));
        yearWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index){
                // Picking a year rebuilds the day wheel, so moving into a leap year changes
                // February from 28 to 29 days.
                yearText = years.get(index);
                year = Integer.valueOf(yearText);
                initDayWheel(year, month);
            }
        });
    }

    private void initMonthWheel() {
        final List<String> months = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the plus one to get 1 to 12.
        month = calendar.get(Calendar.MONTH) + 1;

        String defaultMonth = String.format(context.getString(R.string.default_time_format), month);
        if (!TextUtils.isEmpty(initialDate)) {
            // Taken from the initial date's MM field and compared as text with the formatted
            // labels below, so a match needs both to render the month the same way.
            defaultMonth = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", "MM", initialDate);
        }

        // monthText is assigned only when a label matches the default, and month is reset to that
        // label's number.
        for (int i = 0; i < 12; i++){
            months.add(String.format(context.getString(R.string.default_time_format), i+1));
            // Month labels use the same format string as the default.
            if (months.get(i).equals(defaultMonth)){
                monthWheel.setCurrentItem(i);
                month = i + 1;
                monthText = String.format(context.getString(R.string.default_time_format), i+1);
            }
        }

        monthWheel.setAdapter(new ArrayWheelAdapter<>(months));
        monthWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index){
                monthText = months.get(index);
                // Parsing the label back to a number relies on the format string producing plain
                // digits.
                month = Integer.valueOf(monthText);
                initDayWheel(year, month);
            }
        });
    }

    private void initDayWheel(int year, int month){
        List<String> days = new ArrayList<>();
        // The list is rebuilt from scratch on every call, so its length always follows the current
        // year and month.
        int maxDay = DateUtils.getDaysInMonth(year, month);
        // day keeps the value set in initYearWheel, so each rebuild preselects the day from today
        // or the initial date rather than keeping the user's last pick.
        String defaultDay = String.format(context.getString(R.string.default_time_format), day);

        if (!TextUtils.isEmpty(initialDate)) {
            defaultDay = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", "dd", initialDate);
        }
        // A default day past the month's end, for example 31 in a 30-day month, becomes its last day.
        defaultDay = String.format(context.getString(R.string.default_time_format), Math.min(Integer.parseInt(defaultDay), maxDay));

        for (int i = 0; i < maxDay; i++){
            days.add(String.format(context.getString(R.string.default_time_format), i+1));
            if (days.get(i).equals(defaultDay)){
                dayWheel.setCurrentItem(i);
                dayText = String.format(context.getString(R.string.default_time_format), i+1);
            }
        }

        // A fresh adapter replaces the old list, and the listener below reads the new local days
        // list.
        dayWheel.setAdapter(new ArrayWheelAdapter<>(days));
        dayWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index){
                dayText = days.get(index);
            }
        });
    }

    private void initStartTimeWheels() {
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++){
            hours.add(String.format(context.getString(R.string.default_time_format), i));
        }

        // Start defaults to the first hour and first minute of the day.
        startHourText = hours.get(0);

        startHourWheel.setCurrentItem(0);
        startHourWheel.setAdapter(new ArrayWheelAdapter<>(hours));
        startHourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index){
                startHourText = hours.get(index);
            }
        });

        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++){
            minutes.add(String.format(context.getString(R.string.default_time_format), i));
        }

        startMinText = minutes.get(0);

        startMinWheel.setCurrentItem(0);
        startMinWheel.setAdapter(new ArrayWheelAdapter<>(minutes));
        startMinWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index){
                startMinText = minutes.get(index);
            }
        });
    }

    private void initEndTimeWheels() {
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++){
            hours.add(String.format(context.getString(R.string.default_time_format), i));
        }

        // End defaults to the last hour and minute, indexes 23 and 59, so untouched wheels cover
        // the whole day.
        endHourText = hours.get(hours.size() - 1);

        endHourWheel.setCurrentItem(hours.size() - 1);
        endHourWheel.setAdapter(new ArrayWheelAdapter<>(hours));
        endHourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index){
                endHourText = hours.get(index);
            }
        });

        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++){
            minutes.add(String.format(context.getString(R.string.default_time_format), i));
        }

        endMinText = minutes.get(minutes.size() - 1);

        endMinWheel.setCurrentItem(minutes.size() - 1);
        endMinWheel.setAdapter(new ArrayWheelAdapter<>(minutes));
        endMinWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index){
                endMinText = minutes.get(index);
            }
        });
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Overrides the confirm label set in the constructor; it applies whenever the dialog is next
     * shown.
     */
    public void setConfirmText(String confirm) {
        confirmButton.setText(confirm);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * onConfirm receives the two joined strings after the dialog has closed, and onClickCancel
     * likewise fires after dismissal.
     */
    public interface onReplayDateListener {
        void onConfirm(String startTime, String endTime);

        void onClickCancel();
    }
}
