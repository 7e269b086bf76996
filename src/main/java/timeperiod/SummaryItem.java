package timeperiod;

import android.view.View;

import common.result.ListItem;

/**
 * The purchases / cash advances summary row (row type 7): average daily balance, monthly periodic
 * rate and APR as display strings. avgDailyBalance, dailyBalance and balance are the average daily
 * balance, periodicRate is the monthly periodic rate, and viewType is the divider's visibility.
 */
public class SummaryItem extends ListItem {
    private String title;
    private String averageDailyBalance;
    private String monthlyPeriodicRate;
    private String apr;
    private int dividerVisibility = View.VISIBLE;

    @Override
    public int getItemType() {
        return 7;
    }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public void setAverageDailyBalance(String value) { this.averageDailyBalance = value; }

    public String getAvgDailyBalance() { return averageDailyBalance; }

    public void setAvgDailyBalance(String value) { this.averageDailyBalance = value; }

    public String getDailyBalance() { return averageDailyBalance; }

    public String getBalance() { return averageDailyBalance; }

    public String getMonthlyPeriodicRate() { return monthlyPeriodicRate; }

    public void setMonthlyPeriodicRate(String value) { this.monthlyPeriodicRate = value; }

    public String getPeriodicRate() { return monthlyPeriodicRate; }

    public String getApr() { return apr; }

    public void setApr(String apr) { this.apr = apr; }

    public int getDividerVisibility() { return dividerVisibility; }

    public void setDividerVisibility(int dividerVisibility) { this.dividerVisibility = dividerVisibility; }

    public int getViewType() { return dividerVisibility; }

    public void setViewType(int viewType) { setDividerVisibility(viewType); }
}
