/*
 * Backs a paged RecyclerView of videos from several categories: a null list entry renders as a
 * spinner row, and every other entry renders as a card with title, release date, view count and
 * parent category name. The constructor attaches a scroll listener that calls the
 * OnLoadMoreListener when the end of the list comes within visibleThreshold rows of the last
 * visible one. The isLoading flag then holds off repeat calls until setLoaded. Tapping a card
 * opens VideoPlayer and records the chosen VideoInfo in the Mysingleton list.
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

public class ListvideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<VideoInfo> listvideo;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    Mysingleton mysingleton;

    private boolean isLoading;
    private int visibleThreshold = 5;
    /**
     * Overwritten on each scroll event; the load-more check reads only totalItemCount and
     * lastVisibleItem.
     */
    private int lastVisibleItem = 0, totalItemCount = 0, firstVisibleItem = 0, visibleItemCount = 0, previousTotal = 0;
    private Activity activity;
    public OnLoadMoreListener onLoadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * The layout manager cast in onScrolled follows CheckTablet, so the RecyclerView must use a
     * GridLayoutManager on tablets and a LinearLayoutManager on phones.
     */
    public ListvideoAdapter(RecyclerView recyclerView, List<VideoInfo> listvideo, final Activity activity) {
        this.listvideo = listvideo;
        this.activity = activity;

        Log.e("CHECK_TOTAL_1", "totalItemCount" + totalItemCount + "/lastVisibleItem:" + lastVisibleItem + "/visibleThreshold:" + visibleThreshold);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                //ne bi xem là máy bang hay dienthoai
                if (CheckTablet.isTablet(activity)) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    totalItemCount = gridLayoutManager.getItemCount();// tong so  item của units
                    lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();//Item sau cung khi load xong
                    firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();// Vi tri đâu tien
                } else {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                }
                // Example: 30 items with last visible position 25 gives 30 <= 30, so one request
                // fires and isLoading blocks the rest; with position 24 nothing happens yet.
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
        // Null slots map to the loading type, which is how the spinner row gets into the list.
        return listvideo.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_video, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        // Unreachable for the two types getItemViewType produces.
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
                    // Reading the adapter position at click time keeps the tap pointed at the
                    // right entry after list changes; xulychon ignores NO_POSITION.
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
            // Unlike the category adapter, the category label stays visible here and shows the
            // video's parent name.
            holderUser.tenchuyenmuc.setText(video.getVideo_parent_name() + "");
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
        // A null list counts as empty rather than failing.
        return listvideo == null ? 0 : listvideo.size();
    }

    /**
     * Re-arms the scroll trigger, so the caller should invoke this once newly loaded items are in
     * place.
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
        new com.vn.dratenia.app_nhandan.videolive.VideoPlayer().pausePlay();
        // No extras or flags are set, so the player gets the choice only through the singleton
        // list filled below.
        activity.startActivity(intent);
        VideoInfo videoInfo = listvideo.get(i);
        mysingleton = Mysingleton.getInstance();
        mysingleton.getmVideoChoose().add(videoInfo);
        // Logs the title and parent of the tapped entry as read back from the list.
        Log.e("CHECK_CHOOSE", "CHon:" + listvideo.get(i).getVideo_title() + listvideo.get(i).getVideo_parent());
    }
}
