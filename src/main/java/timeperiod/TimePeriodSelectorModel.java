package timeperiod;

import common.result.ListItem;

/**
 * The time period row at the top of a transaction list (row type 11): "Since last statement" or
 * "Statement ending - <date>". Tapping it opens the statement period sheet.
 */
public class TimePeriodSelectorModel extends ListItem {
    private final String timePeriodSelected;

    public TimePeriodSelectorModel(String timePeriodSelected) {
        this.timePeriodSelected = timePeriodSelected;
    }

    @Override
    public int getItemType() {
        return 11;
    }

    public String getTimePeriodSelected() { return timePeriodSelected; }
}
