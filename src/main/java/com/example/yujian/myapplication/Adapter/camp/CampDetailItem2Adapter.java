/*
 * Shows each course outline entry as a card with its name and study time span, plus one action
 * button per card. The click handler reads the button's label at the moment of the tap to choose
 * what to do. With one label it starts the video activity and passes the entry's id and study id
 * as string extras. With the other label it passes both ids as ints to the listener registered
 * through setOnItemClickListener.
 */
package com.example.yujian.myapplication.Adapter.camp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.OneCamplessVideoActivity;
import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.CampDetailOutLineModel;
import com.example.yujian.myapplication.utils.TimeUtil;

import java.util.List;

public class CampDetailItem2Adapter extends BaseAdapter<CampDetailOutLineModel.ListdataBean, CampDetailItem2Adapter.DetailHolder> {

    class DetailHolder extends BaseViewHolder {
        TextView nameText;
        RTextView taskButton;
        TextView timeText;
        LinearLayout timeLayout;

        public DetailHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
            nameText = (TextView) getView(R.id.tv_detail_name);
            TextView statusText = (TextView) getView(R.id.tv_detail_status);
            taskButton = (RTextView) getView(R.id.tv_detail_task);
            timeText = (TextView) getView(R.id.tv_detail_time);
            CardView cv = (CardView) getView(R.id.cv_detail);
            timeLayout = (LinearLayout) getView(R.id.time_ll);
        }
    }

    /**
     * Stays null until setOnItemClickListener is called, and the listener branch in the click
     * handler calls it directly, so a listener must be registered before that branch can run.
     */
    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only the three-argument constructor sets this; otherwise it keeps its default of false.
     */
    private boolean isend = false;

    public CampDetailItem2Adapter(Context c, List<CampDetailOutLineModel.ListdataBean> datas) {
        super(c, datas);
    }

    public CampDetailItem2Adapter(Context c, List<CampDetailOutLineModel.ListdataBean> datas, boolean isend) {
        super(c, datas);
        this.isend = isend;
    }

    @Override
    protected int getCustomViewType(int position) {
        // Every row returns the same view type, so createCustomViewHolder always inflates the one
        // item layout.
        return 0;
    }

    @Override
    public void bindCoustomViewHolder(final DetailHolder holder, final int position) {
        holder.nameText.setText(getItem(position).getOutlinename());
        holder.taskButton.setVisibility(View.VISIBLE);
        holder.taskButton.setText("立即学习");
        holder.taskButton.setTag(2);
        holder.taskButton.setBackgroundColor(c.getResources().getColor(R.color.campReplay));
        // The duration text is filled in, but the next step hides its container, so the text is
        // not shown.
        holder.timeText.setText(TimeUtil.timeCampDuration(getItem(position).getStudytimea(), getItem(position).getStudytimeb()));
        holder.timeLayout.setVisibility(View.GONE);
        holder.taskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This compares the label rather than the tag, so the action follows whatever text
                // the button shows when it is tapped.
                if (holder.taskButton.getText().toString().equals("立即学习")) {
                    Intent intent = new Intent(c, OneCamplessVideoActivity.class);
                    // Concatenating with an empty string turns the int ids into strings, so the
                    // receiving activity must read them as string extras.
                    intent.putExtra("id",""+getItem(position).getId());
                    intent.putExtra("studyid",""+getItem(position).getStudyid());
                    Log.e("yj",getItem(position).getId()+"===="+getItem(position).getStudyid());
                    c.startActivity(intent);
                } else if (holder.taskButton.getText().toString().equals("进入课堂")) {
                    onItemClickListener.onItemClick(getItem(position).getId(), getItem(position).getStudyid());
                }
            }
        });
    }

    @Override
    public DetailHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new DetailHolder(parent, R.layout.adapter_detail_camp_item);
    }

    public interface OnItemClickListener {
        void onItemClick(int id, int studyid);
    }
}
