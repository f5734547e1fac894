/*
 * Lays out a seven-day strip of reusable Label slots. setDateTime truncates a timestamp to local
 * midnight, puts today in slot registerDay % 7, and gives every other slot the midnight a whole
 * number of days before or after it. The checked flag is left for the caller to fill in.
 */
package com.cysalio.module.signin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignDate {

    private final int dayCount = 7;

    public long todayMillis;

    private List<Label> labels;
    private Calendar calendar;

    public SignDate() {
        labels = new ArrayList<>();
        for (int i = 0; i < dayCount; i++) {
            Label item = new Label();
            item.today = false;
            item.timeMillis = 0;
            labels.add(item);
        }

        calendar = Calendar.getInstance();
    }

    public List<Label> getList() {
        return labels;
    }

    public void setDateTime(long now, int registerDay) {
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        long baseTime = calendar.getTimeInMillis();

        todayMillis = baseTime;

        // With registerDay 10, todayPos is 3, so slots 0–2 fall one to three days before today and
        // slots 4–6 one to three days after.
        int todayPos = registerDay % dayCount;

        for (int i = 0; i < dayCount; i++) {
            Label item = labels.get(i);
            item.today = todayPos == i; // 刚好对上了

            int offDay = todayPos - i;
            item.timeMillis = baseTime - offDay * 86400 * 1000L;
        }
    }

    public static class Label {
        public boolean today;
        public boolean checked;
        public long timeMillis;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

}
