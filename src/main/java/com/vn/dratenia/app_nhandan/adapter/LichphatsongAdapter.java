/*
 * Binds broadcast schedule entries (LichPhatSong) into ListView rows that show start, end, program
 * name and description. Rows with status 1 get an icon beside the name and a highlight color on
 * all four texts, and the first such row to be bound scrolls the ListView to itself once. That
 * one-time scroll is tracked by a flag shared across getView calls. Views are reused through a
 * holder kept in each view's tag.
 */
package com.vn.dratenia.app_nhandan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vn.dratenia.app_nhandan.R;
import com.vn.dratenia.app_nhandan.model.LichPhatSong;

import java.util.List;

public class LichphatsongAdapter extends BaseAdapter {
    List<LichPhatSong> list;
    Context context;
    ListView listView;
    /**
     * Set once the list has been moved to a status-1 row; nothing in this class clears it, so the
     * jump happens at most once per adapter.
     */
    boolean selected;

    public LichphatsongAdapter(Context context, List<LichPhatSong> list, ListView listView) {
        this.context = context;
        this.list = list;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_lichphatsong, null);

            holder.txtbatdau = (TextView) view.findViewById(R.id.txtbatdau);
            holder.txtketthuc = (TextView) view.findViewById(R.id.txtketthuc);
            holder.txtTenCT = (TextView) view.findViewById(R.id.txttenct);
            holder.txtmota = (TextView) view.findViewById(R.id.txtmota);
            holder.layout = (LinearLayout) view.findViewById(R.id.item);

            // With the holder stored in the tag, a recycled view skips the five findViewById
            // lookups on later binds.
            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();
        final LichPhatSong lichPhatSong = list.get(i);
        // Concatenating with an empty string turns each value into text, so a null field shows as
        // the word null instead of throwing.
        holder.txtbatdau.setText("" + lichPhatSong.getBatdau());
        holder.txtketthuc.setText("" + lichPhatSong.getKetthuc());
        holder.txtTenCT.setText("" + lichPhatSong.getTenchuongtrinh());
        holder.txtmota.setText("" + lichPhatSong.getMota());

        // Both branches set the drawable and all four colors because a recycled row may still
        // carry the look of whatever row it showed before; without the else branch, old highlights
        // and icons would stay on plain rows.
        if (lichPhatSong.getStatus() == 1) {
            holder.txtTenCT.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_youtube, 0);
            holder.txtTenCT.setTextColor(0xffC1272D);
            holder.txtbatdau.setTextColor(0xffC1272D);
            holder.txtketthuc.setTextColor(0xffC1272D);
            holder.txtmota.setTextColor(0xffC1272D);
            // The list is brought to this row on its first bind only; later binds (scrolling back,
            // a refresh) leave the user's position alone.
            if (!selected) {
                listView.setSelection(i);
                selected = true;
            }
        } else {
            holder.txtTenCT.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.txtTenCT.setTextColor(0xff000000);
            holder.txtbatdau.setTextColor(0xff000000);
            holder.txtketthuc.setTextColor(0xff000000);
            holder.txtmota.setTextColor(0xff000000);
        }

        return view;
    }

    private class ViewHolder {
        TextView txtbatdau, txtketthuc, txtTenCT, txtmota;
        LinearLayout layout;
    }
}
