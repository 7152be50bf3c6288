/*
 * Lays a transparent, full-size overlay over the map view of SupportMapFragment that reports each
 * touch-down and touch-up to an optional MapTouchListener, then passes every event on unchanged.
 */
package com.fenvaro.air.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.SupportMapFragment;

public class AqiSupportMapFragment extends SupportMapFragment {
    private MapTouchListener mListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rawView = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout layout = new TouchableWrapper(getActivity());
        layout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Added as the last child, so the overlay receives touches before the map's own views.
        if (rawView != null) {
            ((ViewGroup) rawView).addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return rawView;
    }

    public void setListener(MapTouchListener listener) {
        mListener = listener;
    }

    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(@NonNull Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            int action = event.getAction();
            // Move events are not reported; only the press and the release reach the listener.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                if (mListener != null) {
                    mListener.onTouch();
                }
            }
            // The event is always forwarded, so the listener observes touches without consuming
            // them.
            return super.dispatchTouchEvent(event);
        }
    }

    public interface MapTouchListener {
        void onTouch();
    }
}
