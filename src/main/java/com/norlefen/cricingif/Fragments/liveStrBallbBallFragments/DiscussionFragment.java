/*
 * Shows a list of discussion comments under sticky section headers, filled with generated sample
 * entries. onCreateView refills the shared groups list before the layout is inflated, and
 * onActivityCreated then hands that list to a GroupAdapter. It also attaches a header decoration,
 * a divider, a layout manager whose direction follows screen orientation, and swipe-to-delete.
 * Section headers are keyed by each entry's type. A swipe removes the entry and forces a full
 * refresh, and the data observer responds by clearing the cached headers.
 */
package com.norlefen.cricingif.Fragments.liveStrBallbBallFragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlefen.cricingif.DataModels.GroupInfo;
import com.norlefen.cricingif.DataModels.ShortScorecard;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.BaseGroupAdapter;
import com.norlefen.cricingif.adapters.DividerDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;

public class DiscussionFragment extends Fragment {

    /**
     * Kept as a field so the swipe behaviour stays attached to recyclerView for the life of the
     * view.
     */
    ItemTouchHelper touchHelper;
    private RecyclerView recyclerView;
    /**
     * Backing list for the adapter. loadSampleData empties and refills it, and the swipe handler
     * indexes it by adapter position, so its order must match the adapter's.
     */
    private ArrayList<GroupInfo> groups = new ArrayList<>();

    /**
     * The scorecard argument is not used, so this builds the same fragment as the no-argument
     * constructor.
     */
    public DiscussionFragment(ShortScorecard shortScorecard) {

    }

    public DiscussionFragment() {

    }

    /**
     * Only ORIENTATION_PORTRAIT maps to VERTICAL; landscape, square or undefined all fall to
     * HORIZONTAL, so a landscape screen scrolls the list sideways.
     */
    private int toLayoutOrientation(int settingOrintation) {

        switch (settingOrintation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return LinearLayoutManager.VERTICAL;
            default:
                return LinearLayoutManager.HORIZONTAL;
        }

    }

    private void loadSampleData() {
        groups.clear();
        populateGroups("Sample User", "http://images.example/Images/PlayerImages/12590.png", "What a bad a drop hta leasst they least they could have done waas to get it.");
    }

    /**
     * Appends 15 entries to groups, which loadSampleData empties first. Type is 1 for i 1-5,
     * 5 for 6-10 and 10 for 11-15. Names get the index as a suffix, e.g. creator "A" gives "A1" to
     * "A15".
     */
    private void populateGroups(String creator, String creatorImage, String content) {
        for (int i = 1; i <= 15; i++) {
            GroupInfo groupInfo = new GroupInfo();
            if ((i <= 5)) {
                groupInfo.setType(1);
            } else if ((i > 5) && (i <= 10)) {
                groupInfo.setType(5);
            } else if ((i > 10) && (i <= 15)) {
                groupInfo.setType(10);
            }
            groupInfo.setName(creator + i);
            groupInfo.setImage(creatorImage);
            groupInfo.setComment(content);
            groups.add(groupInfo);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // getView is not null here because onCreateView has already returned the inflated
        // fragment_discussioin layout.
        recyclerView = (RecyclerView) getView().findViewById(R.id.expandable_view);
        final GroupAdapter groupAdapter = new GroupAdapter();
        groupAdapter.setItems(groups);
        recyclerView.setAdapter(groupAdapter);

        // The decoration asks the adapter's getHeaderId for each position, so neighbouring entries
        // with equal type share one header: types 1, 5 and 10 give three sections of five.
        final StickyRecyclerHeadersDecoration headerAdapter = new StickyRecyclerHeadersDecoration(groupAdapter);
        recyclerView.addItemDecoration(headerAdapter);
        recyclerView.addItemDecoration(new DividerDecoration(getActivity()));

        // Read once when the view is built; the layout direction only changes when the fragment is
        // recreated.
        int orientation = toLayoutOrientation(getResources().getConfiguration().orientation);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), orientation, false);
        recyclerView.setLayoutManager(layoutManager);

        // Headers are cached by the decoration, so they are invalidated on onChanged; finer calls
        // such as notifyItemRemoved do not reach onChanged and would leave stale headers.
        groupAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                headerAdapter.invalidateHeaders();
            }
        });
        // Drag flags are 0, so items can't be dragged, only swiped left or right.
        ItemTouchHelper.SimpleCallback itemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT |
                ItemTouchHelper.RIGHT) {

            // Never called for reordering because no drag directions are enabled.
            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The adapter position indexes groups directly, so groups and the adapter's items
                // must stay in the same order.
                int pos = viewHolder.getAdapterPosition();
                groupAdapter.remove(groups.get(pos));
                // A full data-set change fires onChanged, which makes the observer above rebuild
                // the headers after each removal.
                groupAdapter.notifyDataSetChanged();
            }
        };
        touchHelper = new ItemTouchHelper(itemTouchCallback);
        touchHelper.attachToRecyclerView(recyclerView);


        // The base call comes last, after all wiring that depends on getView.
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation, so returning to this fragment with a new view shows the 15
        // sample entries again.
        loadSampleData();
        return inflater.inflate(R.layout.fragment_discussioin, container, false);
    }


    /**
     * Each entry is bound to a row and also, for its section, to a header. Both come from the
     * GroupInfo at that position, and the header id is the entry's type.
     */
    private class GroupAdapter extends BaseGroupAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {


        @Override
        public int getItemViewType(int groupPosition) {
            return super.getItemViewType(groupPosition);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated header view.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discussion_topic, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // The type argument is ignored; every row uses the same comment layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discussion_coment, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {

            TextView creatorTextView = (TextView) holder.itemView.findViewById(R.id.topic_creator);
            ImageView creatorImageView = (ImageView) holder.itemView.findViewById(R.id.profile_image);
            TextView commentTextView = (TextView) holder.itemView.findViewById(R.id.topic_title);
            creatorTextView.setText(getItem(groupPosition).getName());
            commentTextView.setText(getItem(groupPosition).getComment());
            Glide.with(getActivity())
                    .load(getItem(groupPosition).getImage())
                    .into(creatorImageView);

            // Stores the holder on its own view so code holding only the view can get back to it.
            holder.itemView.setTag(holder);

        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
            TextView creatorTextView = (TextView) holder.itemView.findViewById(R.id.topic_creator);
            ImageView creatorImageView = (ImageView) holder.itemView.findViewById(R.id.profile_image);
            TextView commentTextView = (TextView) holder.itemView.findViewById(R.id.topic_title);
            creatorTextView.setText(getItem(groupPosition).getName());
            commentTextView.setText(getItem(groupPosition).getComment());
            Glide.with(getActivity())
                    .load(getItem(groupPosition).getImage())
                    .into(creatorImageView);
        }


        @Override
        public long getHeaderId(int groupPosition) {
            return getItem(groupPosition).getType();
        }

    }
}
