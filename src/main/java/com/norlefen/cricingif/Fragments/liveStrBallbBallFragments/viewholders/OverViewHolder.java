/*
 * Holds one over's row in a list of overs and reports taps on it. Both constructors bind the same
 * views and a 10-pixel margin on every side. Each keeps either an OverBallsAdapter or an
 * OverSummaryAdapter, so only one of the two adapter fields is set. On a tap the row is shaded
 * grey and the BallByBallFragment is asked for the tapped over's detail. The adapter's remembered
 * position then moves to this row, and the earlier row is refreshed.
 */
package com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.BallByBallFragment;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.adapters.OverBallsAdapter;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.adapters.OverSummaryAdapter;
import com.norlefen.cricingif.R;

public class OverViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public LinearLayout ballContainer;
    public TextView overText;
    public View rootView;
    private OverBallsAdapter overAdapter;
    private OverSummaryAdapter overDetailAdapter;
    private BallByBallFragment ballFragment;
    public Context context;

    public OverViewHolder(View itemView, Context context, OverBallsAdapter adapter, BallByBallFragment fragment) {
        super(itemView);
        ballFragment = fragment;
        this.context = context;
        itemView.setOnClickListener(this);
        ballContainer = (LinearLayout) itemView.findViewById(R.id.ballInOverView);
        overText = (TextView) itemView.findViewById(R.id.over);
        try {
            // setMargins takes pixels, so the 10 gives a different on-screen gap on each screen
            // density; a failure to set the params is printed and leaves the row's own params.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 10, 10, 10);
            itemView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        rootView = itemView;
        this.overAdapter = adapter;
    }

    public OverViewHolder(View itemView, Context context, OverSummaryAdapter adapter, BallByBallFragment fragment) {
        super(itemView);
        ballFragment = fragment;
        this.context = context;
        itemView.setOnClickListener(this);
        ballContainer = (LinearLayout) itemView.findViewById(R.id.ballInOverView);
        overText = (TextView) itemView.findViewById(R.id.over);
        try {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 10, 10, 10);
            itemView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        rootView = itemView;
        this.overDetailAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int prevPosition;
        // The tapped row is shaded at once. The previously chosen row is then refreshed through
        // refreshOverItem, so the adapter can rebind it with the position it now holds.
        v.setBackgroundColor(context.getResources().getColor(R.color.greylight));
        ballFragment.getSelectedOverDetailByPosition(getAdapterPosition(), -1, true);
        if (overAdapter != null) {
            prevPosition = overAdapter.selectedPosition;
            overAdapter.selectedPosition = getAdapterPosition();
            // -1 means no row was chosen before, so nothing is refreshed; e.g. tapping row 3 after
            // row 1 sets the position to 3 and refreshes row 1.
            if (prevPosition != -1)
                overAdapter.refreshOverItem(prevPosition);
        } else if (overDetailAdapter != null) {
            prevPosition = overDetailAdapter.pendingPosition;
            overDetailAdapter.pendingPosition = getAdapterPosition();
            if (prevPosition != -1)
                overDetailAdapter.refreshOverItem(prevPosition);
        }
    }
}
