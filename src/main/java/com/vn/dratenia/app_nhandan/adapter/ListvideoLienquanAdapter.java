/*
 * Shows related videos as cards in a RecyclerView, with no paging or loading rows; each card has
 * title, release date and view count, and its category label is hidden. A tap launches VideoPlayer
 * from the stored Context with new-task and clear-top flags. It then appends the tapped VideoInfo
 * to the shared Mysingleton choice list.
 */
package com.vn.dratenia.app_nhandan.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vn.dratenia.app_nhandan.R;
import com.vn.dratenia.app_nhandan.model.VideoInfo;
import com.vn.dratenia.app_nhandan.singleton.Mysingleton;
import com.vn.dratenia.app_nhandan.videoplay.VideoPlayer;

import java.util.List;

public class ListvideoLienquanAdapter extends RecyclerView.Adapter<ListvideoLienquanAdapter.ViewHolder> {
    List<VideoInfo> listvideo;
    Context context;
    private Mysingleton mysingleton;

    public ListvideoLienquanAdapter(Context context, List<VideoInfo> listvideo) {
        this.context = context;
        this.listvideo = listvideo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_video,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Every entry must be non-null: there is no loading view type here, so a null slot would
        // fail on the first getter.
        VideoInfo video=listvideo.get(position);
        holder.tenvideo.setText(video.getVideo_title()+"");
        holder.ngaydang.setText(video.getVideo_released()+"");
        holder.luot_xem.setText(video.getVideo_views()+"");
       // Each bind hides the label, so recycled cards never show it.
       holder.txtchuyenmuc.setVisibility(View.GONE);
        Glide.with(context)
                .load(video.getVideo_image())
                .placeholder(R.drawable.ic_video)
                .error(R.drawable.ic_video)
                .into(holder.img);
    }

    @Override
    public int getItemCount() {
        return listvideo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tenvideo, luot_xem, ngaydang, txtchuyenmuc;
        LinearLayout item;
        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.imgVideo);
            tenvideo = (TextView) itemView.findViewById(R.id.txtvideo_title);
            luot_xem = (TextView) itemView.findViewById(R.id.txtvideo_views);
            ngaydang = (TextView) itemView.findViewById(R.id.txtvideo_released);
            item = (LinearLayout)itemView.findViewById(R.id.item_video);
            txtchuyenmuc = (TextView) itemView.findViewById(R.id.txtchuyenmuc);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time so it matches the current list; NO_POSITION
                    // is rejected in xulychon.
                    xulychon(ViewHolder.this.getAdapterPosition());
                }
            });
        }

    }

    private void xulychon(int i){
        if (i == RecyclerView.NO_POSITION) return;
        Intent intent = new Intent(context, VideoPlayer.class);
        // NEW_TASK lets startActivity succeed when the stored context is not an Activity;
        // CLEAR_TOP closes whatever sits above an existing VideoPlayer in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
        // startActivity returns before the player starts, so this append still happens during the
        // same tap.
        VideoInfo videoInfo=listvideo.get(i);
        mysingleton = Mysingleton.getInstance();
        mysingleton.getmVideoChoose().add(videoInfo);
    }

}
