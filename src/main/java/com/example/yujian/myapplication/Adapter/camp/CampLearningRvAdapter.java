/*
 * Renders each camp entry as a card with several parts. A time line is chosen from the entry's
 * outline start, current time and study window. A join button is visible only while the current
 * time lies strictly inside that window. The card also shows the course date range and teacher and
 * assistant avatars, which Picasso loads and CircleTransform crops. The more button opens the camp
 * detail screen with the entry's id, and the join button passes the outline id and camp id to the
 * listener set through setOnItemClickListener.
 */
package com.example.yujian.myapplication.Adapter.camp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.camp.LearningCampDetailActivity;
import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.CampListModel;
import com.example.yujian.myapplication.utils.CircleTransform;
import com.example.yujian.myapplication.utils.TimeUtil;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxTimeTool;

import java.util.List;

public class CampLearningRvAdapter extends BaseAdapter<CampListModel.ListdataBean, CampLearningRvAdapter.LearningHolder> {

    class LearningHolder extends BaseViewHolder {
        TextView timeText;
        RTextView joinButton;
        TextView nameText;
        TextView ctimeText;
        RTextView moreButton;
        ImageView teacherHead;
        TextView teacherName;
        TextView teacherDuty;
        LinearLayout teacherLayout;
        ImageView assistantHead;
        TextView assistantName;
        TextView assistantDuty;
        LinearLayout assistantLayout;

        public LearningHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
            CardView cv = (CardView) getView(R.id.cv_camp);
            timeText = (TextView) getView(R.id.tv_camp_time);
            joinButton = (RTextView) getView(R.id.tv_camp_join);
            nameText = (TextView) getView(R.id.tv_camp_name);
            ctimeText = (TextView) getView(R.id.tv_camp_ctime);
            moreButton = (RTextView) getView(R.id.tv_camp_more);
            teacherHead = (ImageView) getView(R.id.iv_camp_teacherhead);
            teacherName = (TextView) getView(R.id.tv_camp_teachername);
            teacherDuty = (TextView) getView(R.id.tv_camp_duty);
            teacherLayout = (LinearLayout) getView(R.id.layout_camp_teacher);
            assistantHead = (ImageView) getView(R.id.iv_camp_assistant1head);
            assistantName = (TextView) getView(R.id.tv_camp_assistant1name);
            assistantDuty = (TextView) getView(R.id.tv_camp_duty1);
            assistantLayout = (LinearLayout) getView(R.id.layout_camp_assistant1);
            ImageView assistantHead2 = (ImageView) getView(R.id.iv_camp_assistant2head);
            TextView assistantName2 = (TextView) getView(R.id.tv_camp_assistant2name);
            TextView assistantDuty2 = (TextView) getView(R.id.tv_camp_duty2);
            LinearLayout assistant2Layout = (LinearLayout) getView(R.id.layout_camp_assistant2);
        }
    }

    /**
     * Stays null until setOnItemClickListener is called, and the join handler calls it without
     * checking, so a listener must be registered before a visible join button can be tapped.
     */
    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CampLearningRvAdapter(Context c, List<CampListModel.ListdataBean> datas) {
        super(c, datas);
    }

    @Override
    protected int getCustomViewType(int position) {
        return 0;
    }

    @Override
    public void bindCoustomViewHolder(LearningHolder holder, final int position) {
        // A zero outline start time selects the replay line, which shows the end timestamp in
        // "yy年MM月dd日" form. Otherwise the study window is formatted as "MM-dd", and the final flag
        // is the result of TimeUtil.isSameData on the current time and the study start, both
        // passed as strings.
        if (getItem(position).getStarttimeoutline() == 0) {
            holder.timeText.setText("回放有效期至 " + RxTimeTool.getDate("" + getItem(position).getEndtime(), "yy年MM月dd日"));
        } else {
            if (TimeUtil.isSameData("" + getItem(position).getNowtime(), "" + getItem(position).getStudytimea())) {
                holder.timeText.setText(TimeUtil.timeCampListDuration(getItem(position).getStudytimea(), getItem(position).getStudytimeb(), "MM-dd", true));
            } else {
                holder.timeText.setText(TimeUtil.timeCampListDuration(getItem(position).getStudytimea(), getItem(position).getStudytimeb(), "MM-dd", false));
            }
        }
        // Both bounds are strict. For a study window from 1000 to 2000, a current time of 1000 or
        // 2000 hides the button, while 1500 shows it.
        if (getItem(position).getNowtime() > getItem(position).getStudytimea()
                && getItem(position).getNowtime() < getItem(position).getStudytimeb()) {
            // Visibility is set explicitly in both branches, so a holder bound again never keeps
            // the value left by an earlier entry.
            holder.joinButton.setVisibility(View.VISIBLE);
        } else {
            holder.joinButton.setVisibility(View.GONE);
        }
        holder.nameText.setText(getItem(position).getStudytitle());
        // The course range uses the overall start and end times in "MM月dd日" form, separate from
        // the study window above.
        holder.ctimeText.setText(TimeUtil.timeDuration(getItem(position).getStarttime(), getItem(position).getEndtime(), "MM月dd日"));
        // TextUtils.isEmpty is true for both null and an empty name. In that case the block is
        // hidden with INVISIBLE, not GONE, so it still takes up its space and the card layout does
        // not shift.
        if (!TextUtils.isEmpty(getItem(position).getTeachname())) {
            holder.teacherLayout.setVisibility(View.VISIBLE);
            holder.teacherName.setText(getItem(position).getTeachname());
            holder.teacherDuty.setText("授课");
            // The stored image path is appended to a fixed host prefix. The placeholder avatar is
            // shown until the load finishes, and the result is cropped to a circle before it goes
            // into the view.
            Picasso.with(c).load("http://api.learning.example" + getItem(position).getTeachimg())
                    .placeholder(R.mipmap.avatar_nologo)
                    .transform(new CircleTransform())
                    .into(holder.teacherHead);
        } else {
            holder.teacherLayout.setVisibility(View.INVISIBLE);
        }

        // Follows the same rules as the teacher block: a null or empty assistant name hides the
        // layout but keeps its space.
        if (!TextUtils.isEmpty(getItem(position).getAssistantname())) {
            holder.assistantLayout.setVisibility(View.VISIBLE);
            holder.assistantName.setText(getItem(position).getAssistantname());
            holder.assistantDuty.setText("助教");
            Picasso.with(c).load("http://api.learning.example" + getItem(position).getAssistantimg())
                    .placeholder(R.mipmap.avatar_nologo)
                    .transform(new CircleTransform())
                    .into(holder.assistantHead);
        } else {
            holder.assistantLayout.setVisibility(View.INVISIBLE);
        }
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(c, LearningCampDetailActivity.class);
                // The id is sent as a string, so the detail activity must read it as a string
                // extra.
                intent.putExtra("id", "" + getItem(position).getId());
                c.startActivity(intent);
            }
        });
        holder.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("cc======1", "111");
                // The outline id comes first and the camp id second, matching the parameter order
                // of OnItemClickListener.onItemClick.
                onItemClickListener.onItemClick(getItem(position).getOutlineid(), getItem(position).getId());
            }
        });
        // This check runs last, so for entries with status 1 and isshelf 1 it overwrites whichever
        // time line was chosen above with a fixed two-year validity text.
        if (getItem(position).getStatus() == 1 && getItem(position).getIsshelf() == 1) {
            holder.timeText.setText("课程有效期限：2年");
        }
    }

    @Override
    public LearningHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        // Only one view type exists, so viewType is ignored and every holder uses the same item
        // layout.
        return new LearningHolder(parent, R.layout.adapter_camp_item);
    }

    public interface OnItemClickListener {
        /**
         * The first argument is the outline id and the second is the camp's own id.
         */
        void onItemClick(int outlineid, int id);
    }
}
