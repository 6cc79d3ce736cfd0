/*
 * Adds an animated avatar list to the live class screen. onCreate finds the RecyclerView, installs
 * a LiveItemAnimator with 100 ms add and remove times and this activity as its listener, and backs
 * an adapter with three drawable ids. Two seconds later, and again each time initViews runs, the
 * adapter inserts a copy of the avatar at position 1, which the animator shows as an add.
 */
package com.cytato.liveclass.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cytato.liveclass.R;
import com.cytato.liveclass.animator.LiveItemAnimator;
import com.cytato.liveclass.widget.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OnlineLiveClassActivity extends HLiveClassActivity implements LiveItemAnimator.AnimatorListener {
    private RecyclerView recyclerView;
    private AvatarAdapter avatarAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, where BaseActivity sets the content view; before that the
        // lookup finds nothing.
        recyclerView = findViewById(R.id.avatar_recycler_view);
        LiveItemAnimator animator = new LiveItemAnimator();
        animator.setAnimatorListener(this);
        recyclerView.setItemAnimator(animator);
        // Durations are set after setItemAnimator so they apply to the animator just installed.
        recyclerView.getItemAnimator().setAddDuration(100);
        recyclerView.getItemAnimator().setRemoveDuration(100);
        // The adapter keeps this list itself, so inserts made by addAvatar change it directly.
        avatarAdapter = new AvatarAdapter(initLayoutListener(), this);
        recyclerView.setAdapter(avatarAdapter);
        createMediaPlayer2();
    }

    private void createMediaPlayer2() {
        // Posting on the view runs the insert on the main thread after 2000 ms.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: [avatar_1, avatar_2, avatar_3] becomes [avatar_1, avatar_2, avatar_2,
                // avatar_3], and position 1 is animated in.
                avatarAdapter.addAvatar("", 1);
            }
        }, 2000);
    }

    /**
     * Returns a new mutable ArrayList each call, which the insert in addAvatar needs.
     */
    public List<Integer> initLayoutListener() {
        List<Integer> mLayoutData = new ArrayList<>();
        mLayoutData.add(R.drawable.avatar_1);
        mLayoutData.add(R.drawable.avatar_2);
        mLayoutData.add(R.drawable.avatar_3);
        return mLayoutData;
    }

    public void initViews() {
        createMediaPlayer2();
    }

    public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder> {

        Context context;
        List<Integer> avatars = Collections.emptyList();

        public AvatarAdapter(List<Integer> data, Context context) {
            this.avatars = data;
            this.context = context;
        }

        @NonNull
        @Override
        public AvatarViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return createAvatarHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(@NonNull AvatarViewHolder avatarViewHolder, int i) {
            bindAvatar(avatarViewHolder, i);
        }

        @NonNull
        public AvatarViewHolder createAvatarHolder(@NonNull ViewGroup viewGroup, int i) {
            // Every item view is a new CircleImageView sized to wrap its content; the view type
            // argument is not consulted.
            ImageView imageView = new CircleImageView(viewGroup.getContext());
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new AvatarViewHolder(imageView);
        }

        public void bindAvatar(@NonNull AvatarViewHolder avatarViewHolder, int i) {
            // Shows the drawable id stored at position i; the click listener only reports the
            // click to analytics tracking.
            avatarViewHolder.avatarImage.setImageResource(avatars.get(i));
            avatarViewHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return avatars.size();
        }

        public void addAvatar(String username, int index) {
            // index must be between 0 and size - 1, because get(index) is read before the insert;
            // the entry at index is duplicated in place.
            avatars.add(index, avatars.get(index));
            // Announcing one insert at index, rather than a full change, lets the item animator
            // run its add animation for that position alone.
            notifyItemInserted(index);
        }

        public class AvatarViewHolder extends RecyclerView.ViewHolder {
            ImageView avatarImage;
            TextView nameText;

            public AvatarViewHolder(ImageView itemView) {
                super(itemView);
                avatarImage = itemView;
            }
        }

    }

}
