/*
 * Stand-in for MultiStateView (com.kennyc.view), which no registry serves. Own code written from
 * this app's calls: a frame showing one view per state, fading between them.
 */
package com.kennyc.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import app.multistate.MultiStateSavedStateCreator;
import app.multistate.ViewFadeListener;

public class MultiStateView extends FrameLayout {
    private final SparseArray<View> views = new SparseArray<>();
    private int viewState;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the view shown in the given state. */
    public void setViewForState(View view, int state) {
        views.put(state, view);
        view.setVisibility(state == viewState ? VISIBLE : GONE);
        addView(view);
    }

    public View getView(int state) {
        return views.get(state);
    }

    public int getViewState() {
        return viewState;
    }

    /** Fades the current state's view out, then the new state's view in. */
    public void setViewState(int state) {
        View previous = views.get(viewState);
        viewState = state;
        if (previous == null) {
            View view = views.get(state);
            if (view != null) view.setVisibility(VISIBLE);
            return;
        }
        // This stub always fades the previous view out whenever one exists, whereas the
        // MultiStateView library animates only when view-change animation is turned on and
        // otherwise switches views at once.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(previous, "alpha", 1f, 0f).setDuration(250);
        fadeOut.addListener(new ViewFadeListener(this, previous));
        fadeOut.start();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.state = viewState;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        SavedState state = (SavedState) parcelable;
        super.onRestoreInstanceState(state.getSuperState());
        setViewState(state.state);
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new MultiStateSavedStateCreator();
        int state;

        SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            state = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(state);
        }
    }
}
