/*
 * Rebuilds MultiStateView.SavedState objects from a Parcel for Android's Parcelable machinery, and
 * allocates arrays of empty slots for them.
 */
package app.multistate

import android.os.Parcel
import android.os.Parcelable
import com.kennyc.view.MultiStateView

class MultiStateSavedStateCreator : Parcelable.Creator<MultiStateView.SavedState> {
    override fun createFromParcel(parcel: Parcel): MultiStateView.SavedState {
        return MultiStateView.SavedState(parcel)
    }

    override fun newArray(size: Int): Array<MultiStateView.SavedState?> {
        return arrayOfNulls(size)
    }
}
