/*
 * Holds the filter state for an offer listing and lets Android components pass it around as a
 * Parcelable. FilterModel bundles the sort, location and category filters together with paging
 * counters. Its parcel code comes from @Parcelize, while each nested model writes and reads its
 * own fields by hand. Each hand-written constructor must therefore read fields in the same order
 * that its writeToParcel writes them.
 */
package com.raldevan.mobile.phase2.augeo.offer.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

class AugeoFilterModel {

  companion object {
    const val SORT_BY_FILTER = "SORT_BY_FILTER"
    const val SORT_BY_LOCATION = "SORT_BY_LOCATION"
    const val SORT_BY_CATEGORY = "SORT_BY_CATEGORY"
    /**
     * FilterModel.callAPIByType defaults to 0, the same value as CALL_API_BY_ZIP_CODE.
     */
    const val CALL_API_BY_ZIP_CODE = 0
    const val CALL_API_BY_LAT_LONG = 1
  }

  @Parcelize
  data class FilterModel(
    var sortByFilterModel: SortByFilterModel = SortByFilterModel(),
    var locationFilterModel: LocationFilterModel = LocationFilterModel(),
    var categoryFilterModel: CategoryFilterModel = CategoryFilterModel(),
    var currentPage: Int = 0,
    var totalPages: Int = 0,
    var callAPIByType: Int = 0,
    var totalElementCounts: Int = 0,
  ) : Parcelable

  /**
   * sortBy defaults to 1, the same value as SortByTypes.A_TO_Z.
   */
  data class SortByFilterModel(
    var sortBy: Int = 1,
  ) : Parcelable {
    constructor(parcel: Parcel) : this(
      parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeInt(sortBy)
    }

    override fun describeContents(): Int {
      return 0
    }

    companion object CREATOR : Parcelable.Creator<SortByFilterModel> {
      override fun createFromParcel(parcel: Parcel): SortByFilterModel {
        return SortByFilterModel(parcel)
      }

      override fun newArray(size: Int): Array<SortByFilterModel?> {
        return arrayOfNulls(size)
      }
    }
  }

  class SortByTypes {

    companion object {
      /**
       * Each int code has a string constant with the same name stem, and nothing in this file
       * converts between the two.
       */
      const val A_TO_Z = 1
      const val DISTANCE = 2
      const val BOOSTED_OFFER = 3
      const val A_TO_Z_VALUE = "NAME"
      const val DISTANCE_VALUE = "DISTANCE"
      const val BOOSTED_OFFER_VALUE = "BOOSTED_OFFERS"
    }
  }

  data class LocationFilterModel(
    var zipCode: String = "",
    var distance: Int = 50,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var isCurrentLocation: Boolean = false,
    var place: String = "Location",
    var zipCodeBilling: String = "",
    var billingPlace: String = "Location",
  ) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. A null string falls back to "",
     * so place and billingPlace would come back as "" rather than their default "Location".
     */
    constructor(parcel: Parcel) : this(
      parcel.readString() ?: "",
      parcel.readInt(),
      parcel.readDouble(),
      parcel.readDouble(),
      parcel.readByte() != 0.toByte(),
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(zipCode)
      parcel.writeInt(distance)
      parcel.writeDouble(latitude)
      parcel.writeDouble(longitude)
      // The Boolean travels as a single byte, and the reading constructor treats any nonzero byte
      // as true.
      parcel.writeByte(if (isCurrentLocation) 1 else 0)
      parcel.writeString(place)
      parcel.writeString(zipCodeBilling)
      parcel.writeString(billingPlace)
    }

    override fun describeContents(): Int {
      return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationFilterModel> {
      override fun createFromParcel(parcel: Parcel): LocationFilterModel {
        return LocationFilterModel(parcel)
      }

      override fun newArray(size: Int): Array<LocationFilterModel?> {
        return arrayOfNulls(size)
      }
    }
  }

  data class CategoryFilterModel(
    var categoryList: ArrayList<String> = arrayListOf(),
    var selectedCategoryList: ArrayList<String> = arrayListOf()
  ) : Parcelable {
    /**
     * Both lists are read in the order they are written, and a null list is replaced by an empty
     * ArrayList.
     */
    constructor(parcel: Parcel) : this(
      parcel.createStringArrayList() ?: arrayListOf(),
      parcel.createStringArrayList() ?: arrayListOf()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeStringList(categoryList)
      parcel.writeStringList(selectedCategoryList)
    }

    override fun describeContents(): Int {
      return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryFilterModel> {
      override fun createFromParcel(parcel: Parcel): CategoryFilterModel {
        return CategoryFilterModel(parcel)
      }

      override fun newArray(size: Int): Array<CategoryFilterModel?> {
        return arrayOfNulls(size)
      }
    }
  }
}
