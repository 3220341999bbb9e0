/*
 * Lists the seven gallery screens, followed by two store entries, in one RecyclerView and routes a
 * tap by its row position. Rows within GALLERIES start that gallery's activity, the row just after
 * them runs Market264179, and any later row runs Market267608. TITLES must hold the gallery titles
 * in GALLERIES order and then the two store titles, because both arrays are read with the same
 * position. The base class calls setContentView from onCreate, and that call builds the list.
 */
package com.mivorio.dev733677.app831342;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The launcher screen (activity 000): the seven galleries, then the two store links.
 */
public class MainActivity extends MivorioActivity {

    /**
     * Entry i here must match TITLES[i]; open uses this array's length to tell gallery rows from
     * store rows.
     */
    private static final Class<?>[] GALLERIES = {
            Photogallery_1598018781_134502d959_Content.class,
            Photogallery_1598021539_76ba4a3503_Content.class,
            Photogallery_1598013389_ddbbfc0344_Content.class,
            Photogallery_1598013924_42d25438f9_Content.class,
            Photogallery_1598020936_80be1a815c_Content.class,
            Photogallery_1598022178_54a49a8c10_Content.class,
            Photogallery_1598023478_7a9ff4c366_Content.class};

    /**
     * Holds nine entries, the seven gallery titles and then the two store titles, and its length
     * sets the row count.
     */
    private static final int[] TITLES = {
            R.string.Photogallery_1598018781_134502d959_activity_title,
            R.string.Photogallery_1598021539_76ba4a3503_activity_title,
            R.string.Photogallery_1598013389_ddbbfc0344_activity_title,
            R.string.Photogallery_1598013924_42d25438f9_activity_title,
            R.string.Photogallery_1598020936_80be1a815c_activity_title,
            R.string.Photogallery_1598022178_54a49a8c10_activity_title,
            R.string.Photogallery_1598023478_7a9ff4c366_activity_title,
            R.string.Market264179_title,
            R.string.Market267608_title};

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row is the platform's one-line list item, whose root is a TextView, which
                // is why onBindViewHolder casts itemView.
                View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(TITLES[position]);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's position at click time rather than the position it
                        // was bound at.
                        open(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return TITLES.length;
            }
        });
    }

    /**
     * With seven galleries, positions 0 to 6 open a gallery, position 7 runs Market264179 and
     * position 8 runs Market267608.
     */
    private void open(int position) {
        if (position < GALLERIES.length) {
            startActivity(new Intent(this, GALLERIES[position]));
        } else if (position == GALLERIES.length) {
            new Market264179().runIntent(this);
        } else {
            new Market267608().runIntent(this);
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Main";
    }
}
