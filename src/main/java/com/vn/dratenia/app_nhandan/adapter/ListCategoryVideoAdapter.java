/*
 * Feeds a paged RecyclerView of videos: null entries in the list become spinner rows, and other
 * entries become cards with title, release date and view count, with the category label hidden. A
 * scroll listener set up in the constructor asks the OnLoadMoreListener for more items once the
 * last visible position comes within visibleThreshold of the end. It then blocks further requests
 * until setLoaded is called. A tap on a card starts VideoPlayer with the tapped position and
 * appends that VideoInfo to the shared Mysingleton choice list.
 */
package com.vn.dratenia.app_nhandan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vn.dratenia.app_nhandan.R;
import com.vn.dratenia.app_nhandan.baseadapter.OnLoadMoreListener;
import com.vn.dratenia.app_nhandan.library.CheckTablet;
import com.vn.dratenia.app_nhandan.model.VideoInfo;
import com.vn.dratenia.app_nhandan.singleton.Mysingleton;
import com.vn.dratenia.app_nhandan.videoplay.VideoPlayer;

import java.util.List;

public class ListCategoryVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<VideoInfo> listvideo;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private Mysingleton mysingleton;

    private boolean isLoading;
    private int visibleThreshold = 5;
    /**
     * Refreshed from the layout manager on every scroll callback; only totalItemCount and
     * lastVisibleItem take part in the load-more test.
     */
    private int lastVisibleItem = 0, totalItemCount = 0, firstVisibleItem = 0, visibleItemCount = 0, previousTotal = 0;
    private Activity activity;
    public OnLoadMoreListener onLoadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * The RecyclerView needs its layout manager before scrolling starts, and it must match what
     * onScrolled casts to: a GridLayoutManager when CheckTablet reports a tablet, a
     * LinearLayoutManager otherwise.
     */
    public ListCategoryVideoAdapter(RecyclerView recyclerView, List<VideoInfo> listvideo, final Activity activity) {
        this.listvideo = listvideo;
        this.activity = activity;
        Log.e("CHECK_TOTAL_1", "totalItemCount" + totalItemCount + "/lastVisibleItem:" + lastVisibleItem + "/visibleThreshold:" + visibleThreshold);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                if (CheckTablet.isTablet(activity)) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    totalItemCount = gridLayoutManager.getItemCount();
                    lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                    firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                } else {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                }
                // Example: with 20 items and last visible position 15, 20 <= 15 + 5 fires a
                // request, while at position 14 it waits. isLoading is set even when no listener
                // is registered, so no later request fires until setLoaded runs.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }

                    isLoading = true;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // A null slot in the list is what marks the spinner row, so the item at that position must
        // never be dereferenced as a video.
        return listvideo.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only these two view types exist, because getItemViewType returns nothing else.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_video, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tenvideo, luot_xem, ngaydang, tenchuyenmuc;
        LinearLayout item;

        public UserViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.imgVideo);
            tenvideo = (TextView) itemView.findViewById(R.id.txtvideo_title);
            luot_xem = (TextView) itemView.findViewById(R.id.txtvideo_views);
            ngaydang = (TextView) itemView.findViewById(R.id.txtvideo_released);
            item = (LinearLayout) itemView.findViewById(R.id.item_video);
            tenchuyenmuc = (TextView) itemView.findViewById(R.id.txtchuyenmuc);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens, not at bind time, so items
                    // inserted or removed since binding still map to the right entry; NO_POSITION
                    // is filtered out in xulychon.
                    xulychon(UserViewHolder.this.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserViewHolder) {
            UserViewHolder holderUser = (UserViewHolder) holder;
            VideoInfo video = listvideo.get(position);
            holderUser.tenvideo.setText(video.getVideo_title() + "");
            holderUser.ngaydang.setText(video.getVideo_released() + "");
            holderUser.luot_xem.setText(video.getVideo_views() + "");
            holderUser.tenchuyenmuc.setVisibility(View.GONE);
            Glide.with(activity)
                    .load(video.getVideo_image())
                    .placeholder(R.drawable.ic_video)
                    .error(R.drawable.ic_video)
                    .into(holderUser.img);

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return listvideo.size();
    }

    /**
     * Call after the requested items are in the list and the adapter is notified; until then,
     * scrolling cannot trigger another load.
     */
    public void setLoaded() {
        isLoading = false;
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    private void xulychon(int i) {
        if (i == RecyclerView.NO_POSITION) return;
        Intent intent = new Intent(activity, VideoPlayer.class);
        intent.putExtra("position", i);
        // NEW_TASK lets the launch work from a non-activity context, and CLEAR_TOP closes
        // activities sitting above an existing VideoPlayer in the task instead of stacking another
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        new VideoPlayer().killPlayer();

        // startActivity only schedules the launch and returns, so the selection below is appended
        // during this same click handler.
        activity.startActivity(intent);
        VideoInfo videoInfo = listvideo.get(i);
        mysingleton = Mysingleton.getInstance();
        // Each tap appends one entry; nothing in this adapter removes entries from the shared
        // list.
        mysingleton.getmVideoChoose().add(videoInfo);
    }
}
