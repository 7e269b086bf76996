/*
 * Holds the choices made on a filter screen: an award usage index, a distance index, a sort index,
 * a list of selected category strings, and four flags for a reset and for changes to each of the
 * three indexes. Callers create it with newInstance, adjust it through setters, and pass it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the eight fields in the same order, because the Parcel holds only raw values with no field
 * names.
 */
package com.raldevan.mobile.phase2.augeo.offer.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CategoryAndFilterModel implements Parcelable {
    private int awardUsageSelectedIndex;
    private int distanceSelectedIndex;
    private int sortSelectedIndex;
    private List<String> selectedCategoryList;
    private boolean reset;
    private boolean awardUsageChange;
    private boolean distanceChange;
    private boolean sortSelectionChange;

    private CategoryAndFilterModel() {

    }

    /**
     * Creates the category list here so setSelectedCategoryList can clear and refill it in place;
     * the award usage index stays 0 and all four flags stay false.
     */
    private CategoryAndFilterModel(int sortIndex, int distanceIndex) {
        sortSelectedIndex = sortIndex;
        distanceSelectedIndex = distanceIndex;
        selectedCategoryList = new ArrayList<>();
    }

    public static CategoryAndFilterModel newInstance() {
        // Fresh state: sort index 2, distance index 4, award usage index 0, no categories and
        // every flag false.
        return new CategoryAndFilterModel(2, 4);
    }

    /**
     * Reads values back in the order writeToParcel wrote them; each flag comes back from a byte,
     * where any nonzero value means true. createStringArrayList builds a new list, so the restored
     * model does not share its categories with the sender.
     */
    private CategoryAndFilterModel(Parcel in) {
        awardUsageSelectedIndex = in.readInt();
        distanceSelectedIndex = in.readInt();
        sortSelectedIndex = in.readInt();
        selectedCategoryList = in.createStringArrayList();
        reset = in.readByte() != 0;
        awardUsageChange = in.readByte() != 0;
        distanceChange = in.readByte() != 0;
        sortSelectionChange = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CategoryAndFilterModel> CREATOR = new Parcelable.Creator<CategoryAndFilterModel>() {
        @Override
        public CategoryAndFilterModel createFromParcel(Parcel in) {
            return new CategoryAndFilterModel(in);
        }

        @Override
        public CategoryAndFilterModel[] newArray(int size) {
            return new CategoryAndFilterModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAwardUsageSelectedIndex() {
        return awardUsageSelectedIndex;
    }

    public int getDistanceSelectedIndex() {
        return distanceSelectedIndex;
    }

    /**
     * Returns the model's own list, not a copy, so a caller that adds or removes entries changes
     * the selection held here.
     */
    public List<String> getSelectedCategoryList() {
        return selectedCategoryList;
    }

    public int getSortSelectedIndex() {
        return sortSelectedIndex;
    }

    public boolean isAwardUsageChange() {
        return awardUsageChange;
    }

    public boolean isDistanceChange() {
        return distanceChange;
    }

    public boolean isReset() {
        return reset;
    }

    public boolean isSortSelectionChange() {
        return sortSelectionChange;
    }

    public void setAwardUsageChange(boolean awardUsageChange) {
        this.awardUsageChange = awardUsageChange;
    }

    public void setAwardUsageSelectedIndex(int awardUsageSelectedIndex) {
        this.awardUsageSelectedIndex = awardUsageSelectedIndex;
    }

    public void setDistanceChange(boolean distanceChange) {
        this.distanceChange = distanceChange;
    }

    public void setDistanceSelectedIndex(int distanceSelectedIndex) {
        this.distanceSelectedIndex = distanceSelectedIndex;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    /**
     * Copies the entries into the existing list instead of keeping the argument, so later edits to
     * the argument do not reach this model. Passing the list from getSelectedCategoryList leaves
     * it empty: clear runs first, then addAll copies from the same, now empty, list.
     */
    public void setSelectedCategoryList(@NonNull List<String> selectedCategoryList) {
        this.selectedCategoryList.clear();
        this.selectedCategoryList.addAll(selectedCategoryList);
    }

    public void setSortSelectedIndex(int sortSelectedIndex) {
        this.sortSelectedIndex = sortSelectedIndex;
    }

    public void setSortSelectionChange(boolean sortSelectionChange) {
        this.sortSelectionChange = sortSelectionChange;
    }

    @Override
    public String toString() {
        return "CategoryAndFilterModel{" +
                "awardUsageSelectedIndex=" + awardUsageSelectedIndex +
                ", distanceSelectedIndex=" + distanceSelectedIndex +
                ", sortSelectedIndex=" + sortSelectedIndex +
                ", selectedCategoryList=" + selectedCategoryList +
                ", reset=" + reset +
                ", awardUsageChange=" + awardUsageChange +
                ", distanceChange=" + distanceChange +
                ", sortSelectionChange=" + sortSelectionChange +
                '}';
    }

    /**
     * Each flag is written as one byte, 1 for true and 0 for false, matching the readByte checks
     * in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(awardUsageSelectedIndex);
        dest.writeInt(distanceSelectedIndex);
        dest.writeInt(sortSelectedIndex);
        dest.writeStringList(selectedCategoryList);
        dest.writeByte((byte) (reset ? 1 : 0));
        dest.writeByte((byte) (awardUsageChange ? 1 : 0));
        dest.writeByte((byte) (distanceChange ? 1 : 0));
        dest.writeByte((byte) (sortSelectionChange ? 1 : 0));
    }
}
