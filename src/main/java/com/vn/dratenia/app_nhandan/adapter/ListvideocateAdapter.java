/*
 * Shows video rows and a spinner row in a RecyclerView, asks for more data near the end of the
 * list and opens the player on a tap. A scroll listener added in the constructor calls the
 * OnLoadMoreListener once the last visible position is within visibleThreshold of the item count.
 * It then sets isLoading, so no further request fires until the owner calls setLoaded. The list is
 * kept by reference, and a null element marks the spinner row. A tap passes the row position to
 * VideoPlayer, finishes the current activity and stores the chosen VideoInfo in Mysingleton.
 */
package com.vn.dratenia.app_nhandan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class ListvideocateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<VideoInfo> listvideo;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    Mysingleton mysingleton;
    private boolean isLoading;
    /**
     * Distance from the end that triggers a load: with 20 items, loading starts once position 15
     * is the last visible one, because 20 <= 15 + 5.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem = 0, totalItemCount = 0;
    private int firstVisibleItem = 0, visibleItemCount = 0, previousTotal = 0;
    private OnLoadMoreListener onLoadMoreListener;
    private Activity activity;

    public ListvideocateAdapter(RecyclerView recyclerView, List<VideoInfo> list, final Activity activity) {
        super();
        listvideo = list;
        this.activity = activity;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                // Tablets are expected to use a GridLayoutManager and phones a
                // LinearLayoutManager, and any other manager makes the cast throw;
                // GridLayoutManager extends LinearLayoutManager, so both branches read the same
                // values.
                if (CheckTablet.isTablet(activity)) {
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                } else {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                }
                // The flag is set even when no listener is attached, so setLoaded is still needed
                // before another load can fire.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }


    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        return listvideo.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_video_cate, parent, false);
            viewHolder = new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            viewHolder = new LoadingViewHolder(view);
        } else
            viewHolder = null;
        // Null is returned for any view type other than the two above, and getItemViewType only
        // produces those two.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserViewHolder) {
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            VideoInfo videoInfo = listvideo.get(position);
            // Appending "" turns each getter result into text, so a null result is shown as the
            // word null.
            userViewHolder.tenvideo.setText(videoInfo.getVideo_title() + "");
            userViewHolder.ngaydang.setText(videoInfo.getVideo_released() + "");
            userViewHolder.luot_xem.setText(videoInfo.getVideo_views() + "");
            Glide.with(activity).load(videoInfo.getVideo_image()).placeholder(R.drawable.ic_video).error(R.drawable.ic_video).into( userViewHolder.img);
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }


    @Override
    public int getItemCount() {
        return listvideo == null ? 0 : listvideo.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tenvideo, tenchuyenmuc, luot_xem, ngaydang;
        LinearLayout item;

        public UserViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.imgVideo);
            tenvideo = (TextView) itemView.findViewById(R.id.txtvideo_title);
            luot_xem = (TextView) itemView.findViewById(R.id.txtvideo_views);
            ngaydang = (TextView) itemView.findViewById(R.id.txtvideo_released);
            item = (LinearLayout) itemView.findViewById(R.id.item_video);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows moves made after binding
                    // and may be NO_POSITION while the layout changes.
                    xulychon(getAdapterPosition());
                }
            });
        }
    }

    /**
     * The owner calls this after the requested rows arrive; until then scrolling never fires
     * onLoadMore again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    private void xulychon(int position) {
        // Ignores taps on a row that is being removed or not yet laid out.
        if (position == RecyclerView.NO_POSITION) return;
        Intent intent = new Intent(activity, VideoPlayer.class);
        // CLEAR_TOP closes any activities above an existing VideoPlayer in the task instead of
        // stacking another copy on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("position", position);
        activity.startActivity(intent);
        // The list screen is finished right after the start, so leaving the player does not return
        // to it.
        activity.finish();
        VideoInfo videoInfo = listvideo.get(position);
        mysingleton = Mysingleton.getInstance();
        // Appends to the singleton's shared list; nothing here clears the earlier choices.
        mysingleton.getmVideoChoose().add(videoInfo);
    }
}
